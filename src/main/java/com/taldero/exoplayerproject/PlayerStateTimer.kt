/*
 * One-shot timer whose ticks do nothing; when its countdown ends it taps the half play button, if
 * the listener's parent small layout is visible.
 */
package com.taldero.exoplayerproject

import android.os.CountDownTimer
import android.view.View

internal class PlayerStateTimer(private val listener: PlayerEventListener,
								millisInFuture: Long,
								countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

	override fun onTick(millisUntilFinished: Long) {}
	override fun onFinish() {
		//auto click play while the small layout is showing
		if (listener.parent.smallLayout.visibility == View.VISIBLE) {
			// performClick runs the button's click listener as a real tap would.
			listener.parent.halfPlayButton.element.performClick()
		}
	}
}
