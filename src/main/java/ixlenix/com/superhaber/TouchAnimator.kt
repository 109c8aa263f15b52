/*
 * Attaches touch listeners that give views press feedback and a drag effect. The two press
 * variants shrink a view on ACTION_DOWN. On release they poll with a short CountDownTimer until
 * the shrink has reached its target, then animate back, so a quick tap still plays the whole
 * press. setFunAnimation instead makes a view follow a finger on another view and spring back when
 * the gesture ends. The companion holds the shared durations and the enableFun switch that the
 * drag listener reads.
 */
package ixlenix.com.superhaber

import android.os.CountDownTimer
import android.util.Log
import android.view.MotionEvent
import android.view.View
import ixlenix.com.ixlenix.superhaber.BilgiMenüsüDüzenleyici

class TouchAnimator {
    companion object {

        /**
         * Read on each ACTION_MOVE in setFunAnimation; when false the view stays put during a drag
         * but still animates back on release.
         */
        var enableFun = true

        /**
         * Length in ms of each shrink and restore animation; doubled to set how long the release
         * timer keeps checking.
         */
        val touchAnimDuration = 175L
        val clickDelayDuration = 350L

        fun setTouchAnimationDeprecated(itemView: View, scale: Float, developerOnly: Boolean = false){
            itemView.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean{

                    // With developerOnly set, the listener does nothing unless
                    // BilgiMenüsüDüzenleyici.isDeveloper() is true.
                    if(!developerOnly || BilgiMenüsüDüzenleyici.isDeveloper()) {

                        if (event!!.action == MotionEvent.ACTION_DOWN) {
                            // Only starts from full size, so a repeated DOWN while the view is
                            // already shrunk or shrinking does not restart the animation.
                            if (itemView.scaleX == 1f)
                                itemView.animate().scaleX(scale).scaleY(scale).setDuration(touchAnimDuration)
                        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {

                            var timer: CountDownTimer? = null

                            // Scales back once the press animation has reached its target; retried by the timer below
                            val doAnim = {

                                if (itemView.scaleX == scale) {
                                    itemView.animate().scaleX(1f).scaleY(1f).setDuration(touchAnimDuration)
                                    // On the first, immediate call timer has not been assigned
                                    // yet, so this only stops ticks that come later.
                                    timer?.cancel()
                                }
                            }

                            doAnim.invoke()

                            // Re-checks every 17 ms for 350 ms (touchAnimDuration * 2), about 20
                            // tries; the restore only happens if scaleX equals scale exactly at
                            // one of these checks.
                            timer = object : CountDownTimer(touchAnimDuration * 2, 17L) {
                                override fun onFinish() {
                                }

                                override fun onTick(millisUntilFinished: Long) {
                                    doAnim.invoke()
                                }
                            }.start()

                        }
                    }
                    // Returning false leaves the event unconsumed, so the view's own click and
                    // press handling still run.
                    return false
                }

            })
        }

        fun setTouchAnimation(itemView: View, scale: Float, translationY: Float, customAnimationReceiver: View? = null){

            // Touches are read on itemView, but the animation can be played on another view.
            val animationReceiver = customAnimationReceiver?:itemView

            itemView.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean{
                    if (event!!.action == MotionEvent.ACTION_DOWN) {
                        if (animationReceiver.scaleX == 1f)
                            animationReceiver.animate()
                                    .scaleX(scale)
                                    .scaleY(scale)
                                    .translationY(translationY)
                                    .setDuration(touchAnimDuration)
                    } else if (event.action == MotionEvent.ACTION_UP) {

                        var timer: CountDownTimer? = null

                        // Restores the view once the press animation has reached its target; retried by the timer below
                        val doAnim = {

                            if (animationReceiver.scaleX == scale && animationReceiver.translationY == translationY) {
                                animationReceiver.animate()
                                        .scaleX(1f)
                                        .scaleY(1f)
                                        .translationY(0f)
                                        .setDuration(touchAnimDuration)
                                timer?.cancel()
                            }
                        }

                        doAnim.invoke()

                        // Same polling as the deprecated variant, 350 ms at 17 ms intervals,
                        // restoring only once both scale and translationY have reached their
                        // targets.
                        timer = object : CountDownTimer(touchAnimDuration * 2, 17L) {
                            override fun onFinish() {
                            }

                            override fun onTick(millisUntilFinished: Long) {
                                doAnim.invoke()
                            }
                        }.start()

                    } else if (event.action == MotionEvent.ACTION_CANCEL) {
                        // A cancelled gesture restores at once, without waiting for the press
                        // animation to finish.
                        animationReceiver.animate()
                                .scaleX(1f)
                                .scaleY(1f)
                                .translationY(0f)
                                .setDuration(touchAnimDuration)
                    }
                    return false
                }

            })
        }


        fun setFunAnimation(itemView: View, touchReceiver: View){

            // Touch position at ACTION_DOWN in touchReceiver's coordinates; the drag offset is
            // measured from here.
            var beginX = 0f
            var beginY = 0f

            // Captured once when the listener is set and used as the rest position the view
            // returns to.
            val initialTranslationX = itemView.translationX
            val initialTranslationY = itemView.translationY

            touchReceiver.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean{
                    if (event!!.action == MotionEvent.ACTION_DOWN) {
                        beginX = event.getX()
                        beginY = event.getY()
                    } else if (event.action == MotionEvent.ACTION_MOVE) {
                        val diffX = event.getX() - beginX
                        val diffY = event.getY() - beginY

                        Log.i("diffX", diffX.toString())

                        if(enableFun) {
                            // E.g. a finger moved 40 px right and 10 px up from the DOWN point
                            // places the view at initialTranslationX + 40 and initialTranslationY
                            // - 10.
                            itemView.translationX = (diffX + initialTranslationX)
                            itemView.translationY = (diffY + initialTranslationY)
                        }

                    } else {
                        // Every other action, including UP and CANCEL, springs the view back to
                        // its rest position over 300 ms.
                        itemView.animate().withLayer().translationX(initialTranslationX).translationY(initialTranslationY).setDuration(300)
                    }

                    // Consuming every event keeps the MOVE stream coming after DOWN and stops
                    // touchReceiver's own click handling.
                    return true
                }

            })
        }
    }
}
