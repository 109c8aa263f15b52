/*
 * Toggles a video player's control overlay on each tap. When the controls are shown, the button
 * bar, time bar and karartı fade out over 150 ms and are then set to GONE. When they are hidden,
 * they fade in over 400 ms and are made visible straight away. The başlıkLayout view takes part
 * only when full is true.
 */
package com.taldero.exoplayerproject

import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.LinearLayout

import kotlin.jvm.internal.Ref

/**
 * Each view is reached through a Ref cell and read with !!, so every cell must hold a view by the
 * time a click arrives, or onClick throws.
 */
internal class ControlsClickListener constructor(private val buttonBar: Ref.ObjectRef<LinearLayout>, private val timeBar: Ref.ObjectRef<LinearLayout>, private val karartı: Ref.ObjectRef<ImageView>, private val full: Boolean, private val başlıkLayout: Ref.ObjectRef<ConstraintLayout>) : View.OnClickListener {
    override fun onClick(view: View?) {
        // buttonBar alone decides which way to toggle, so the other views are taken to share its
        // visibility.
        if (buttonBar.element!!.visibility == View.VISIBLE) {
            val fadeOut = AlphaAnimation(1f, 0f)
            fadeOut.duration = 150L
            buttonBar.element!!.animation = fadeOut
            timeBar.element!!.animation = fadeOut
            karartı.element!!.animation = fadeOut
            fadeOut.start()
            // Hide the controls once the fade-out has finished.
            object : CountDownTimer(fadeOut.duration, fadeOut.duration) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    buttonBar.element!!.visibility = View.GONE
                    timeBar.element!!.visibility = View.GONE
                    karartı.element!!.visibility = View.GONE
                    if (full) başlıkLayout.element!!.visibility = View.GONE
                }
            }.start()
        } else {
            val fadeIn = AlphaAnimation(0f, 1f)
            fadeIn.duration = 400L
            buttonBar.element!!.animation = fadeIn
            timeBar.element!!.animation = fadeIn
            karartı.element!!.animation = fadeIn
            if (full) başlıkLayout.element!!.animation = fadeIn
            fadeIn.start()
            buttonBar.element!!.visibility = View.VISIBLE
            timeBar.element!!.visibility = View.VISIBLE
            karartı.element!!.visibility = View.VISIBLE
            if (full) başlıkLayout.element!!.visibility = View.VISIBLE
        }
    }

}
