/*
 * Once the shared flag is clear, the first tick recomputes the detail height, sets the flag and
 * cancels the timer, so the rest runs only once. It then posts work to the binder's bigLayout that
 * swaps its width and height and rotates it 90 degrees about its top-left corner, skipped if it is
 * already rotated.
 */
package com.taldero.exoplayerproject

import android.graphics.Rect
import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import ixlenix.com.ixlenix.superhaber.MainActivity
import ixlenix.com.ixlenix.superhaber.R
import ixlenix.com.ixlenix.superhaber.ThisApp
import kotlin.jvm.internal.Ref

class FullscreenRotateTimer(private val parent: FullscreenToggleClickListener, private val isCancelled: Ref.BooleanRef, millisInFuture: Long, countDownInterval: Long): CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {

    }

    override fun onTick(millisUntilFinished: Long) {
        if(!isCancelled.element){
            MainActivity.activity.setDetayHeight()
            isCancelled.element = true
            this.cancel()
            parent.parent.bigLayout.post(object : Runnable {
                override fun run() {
                    if(parent.parent.bigLayout.rotation != 90f){
                        // Swap the layout's width and height before rotating it by 90 degrees
                        val height = parent.parent.bigLayout.width
                        // When the navigation bar sits in the details screen, the rotated layout's
                        // width also spans the custom nav bar's height.
                        var width = parent.parent.bigLayout.height
                        if(ThisApp.bar_in_details) {
                            width += MainActivity.activity.findViewById<ConstraintLayout>(R.id.customNavBar).height
                        }
                        parent.parent.bigLayout.layoutParams.height = height
                        parent.parent.bigLayout.layoutParams.width = width

                        val r = Rect()
                        MainActivity.activity.window.decorView.getWindowVisibleDisplayFrame(r)
                        // Adding 0 makes this ratio 1 for any nonzero height, so the scale set
                        // below leaves the size unchanged.
                        val scaleFactor = (parent.parent.bigLayout.height.toFloat() + 0.toFloat()) / parent.parent.bigLayout.height.toFloat()

                        parent.parent.bigLayout.pivotX = 0f
                        parent.parent.bigLayout.pivotY = 0f
                        parent.parent.bigLayout.rotation = 90f

                        parent.parent.bigLayout.scaleX = scaleFactor
                        parent.parent.bigLayout.scaleY = scaleFactor
                        // 75f/0f is infinity, so the added term is 0 and the shift equals the new
                        // height, which moves the view back into place after the rotation about
                        // the top-left corner swings it left of its origin.
                        parent.parent.bigLayout.translationX = height.toFloat() + 22.toFloat() / (75.toFloat() / 0.toFloat())
                    }
                }
            })
        }
    }
}
