/*
 * Starts playback when a play button is tapped: it sets the shared player playing, swaps play for
 * pause buttons in both half and full layouts, hides placeholders and fades out the given
 * controls.
 */
package com.taldero.exoplayerproject

import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

internal class PlayClickListener(private val binder: PlayerLayoutBinder,
								 private val buttonBar: Ref.ObjectRef<*>,
								 private val timeBar: Ref.ObjectRef<*>,
								 private val karartı: Ref.ObjectRef<*>,
								 private val full: Boolean,
								 private val başlıkLayout: Ref.ObjectRef<*>) : View.OnClickListener {

	override fun onClick(view: View?) {
		// Both half and full button sets are switched so the two layouts stay in step.
		ExoFuncLib.player.playWhenReady = true
		binder.fullPlayButton.element.visibility = View.GONE
		binder.halfPlayButton.element.visibility = View.GONE
		(binder.fullPauseButton.element as ImageButton).visibility = View.VISIBLE
		(binder.halfPauseButton.element as ImageButton).visibility = View.VISIBLE
		(binder.halfPlaceholderView.element as ImageView).visibility = View.GONE
		(binder.fullPlaceholderView.element as ImageView).visibility = View.GONE
		(buttonBar.element as LinearLayout).visibility = View.INVISIBLE

		// One animation instance drives every faded view so they fade together over 1500 ms.
		val fadeOut = AlphaAnimation(1.0f, 0.0f)
		fadeOut.duration = 1500
		(timeBar.element as LinearLayout).animation = fadeOut
		(karartı.element as ImageView).animation = fadeOut
		// başlıkLayout is faded only when full is true.
		if (full) (başlıkLayout.element as ConstraintLayout).animation = fadeOut

		fadeOut.start()
		// An AlphaAnimation restores the view's look when it ends, so this timer fires once after
		// the same 1500 ms and makes the views INVISIBLE to keep them hidden.
		object : CountDownTimer(fadeOut.duration, fadeOut.duration) {
			override fun onTick(millisUntilFinished: Long) {}
			override fun onFinish() {
				(timeBar.element as LinearLayout).visibility = View.INVISIBLE
				(karartı.element as ImageView).visibility = View.INVISIBLE
				if (full) (başlıkLayout.element as ConstraintLayout).visibility = View.INVISIBLE
			}
		}.start()
	}
}
