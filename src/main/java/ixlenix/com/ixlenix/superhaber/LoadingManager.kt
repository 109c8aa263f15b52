/*
 * Shows and hides a full-screen loading modal on MainActivity, using state kept in a companion
 * object. setAction records the current action's identifier and whether it may be dismissed. It
 * then locks the drawer, sets the title, fades the modal in and spins the icon. forceDismiss
 * reverses this: it clears the identifier, fades the modal out, and hides the view 500 ms later.
 * Callers keep their identifier and ask isActionDismissed whether their action has since ended or
 * been replaced.
 */
package ixlenix.com.ixlenix.superhaber

import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

class LoadingManager {

    companion object {
        private var identifier = ""
        private var dismissable = true
        var hasAction = false
        // The pending hide of the last dismissal; a new action cancels it.
        private var gizlemeZamanlayıcısı: CountDownTimer? = null

        /**
         * Returns true once the modal was dismissed or another setAction replaced the identifier;
         * for example, "a" after setAction("t", "b", true) gives true.
         */
        fun isActionDismissed(identifier: String): Boolean {
            return identifier != this.identifier
        }

        fun tryToDismiss(): Boolean {
            // An empty identifier means no action is showing, so there is nothing to dismiss.
            if (identifier.isEmpty()) return false

            if (!dismissable) return false

            forceDismiss()

            return true
        }

        fun setAction(title: String, identifier: String, dismissable: Boolean) {
            gizlemeZamanlayıcısı?.cancel()
            startLoadingIcon()

            this.dismissable = dismissable
            this.identifier = identifier
            hasAction = true

            MainActivity.activity.setDrawerLocked(true) //Disable Drawer

            MainActivity.activity.findViewById<TextView>(R.id.loadingModalTextView).text = title //Set text

            MainActivity.activity.findViewById<ConstraintLayout>(R.id.loadingModalView).visibility = View.VISIBLE //Show View
            MainActivity.activity.findViewById<ConstraintLayout>(R.id.loadingModalView).animate().alpha(1F).setDuration(500) //Animate show

            MainActivity.activity.findViewById<ConstraintLayout>(R.id.loadingModalMiddle).setOnClickListener {} //Remove click through

            // The lambda reads the setAction parameter, which shadows the field, so it keeps the
            // flag from this call; each setAction replaces the listener.
            MainActivity.activity.findViewById<View>(R.id.loadingModalBack).setOnClickListener {
                if (dismissable) {
                    //Back click, if dismissable, remove it
                    forceDismiss()
                }
            }
        }

        /**
         * Unlike tryToDismiss, this ignores dismissable and runs even when no action is showing.
         */
        fun forceDismiss(animated: Boolean = true) {
            MainActivity.activity.setDrawerLocked(false) //Enable Drawer

            stopLoadingIcon()

            hasAction = false
            identifier = ""

            MainActivity.activity.findViewById<ConstraintLayout>(R.id.loadingModalView).animate().alpha(0F).setDuration(500) //Animate hide

            // Hides the view only after 500 ms, matching the fade-out duration, so the fade can
            // finish before the view becomes invisible; a setAction before then keeps it shown.
            gizlemeZamanlayıcısı = object : CountDownTimer(500, 500) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    MainActivity.activity.findViewById<ConstraintLayout>(R.id.loadingModalView).visibility = View.INVISIBLE //Hide View
                }
            }.start()
        }

        private fun startLoadingIcon() {
            MainActivity.activity.findViewById<ImageView>(R.id.loadingModalIcon).visibility = View.VISIBLE

            // Loads a fresh animation on each call, restarting the spin from its beginning.
            MainActivity.activity.findViewById<ImageView>(R.id.loadingModalIcon).startAnimation(
                AnimationUtils.loadAnimation(
                    MainActivity.activity,
                    R.anim.loading_animation
                )
            )
        }

        private fun stopLoadingIcon() {
            MainActivity.activity.findViewById<ImageView>(R.id.loadingModalIcon).clearAnimation()

            MainActivity.activity.findViewById<ImageView>(R.id.loadingModalIcon).visibility = View.INVISIBLE
        }
    }
}
