package com.taldero.exoplayerproject

import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import ixlenix.com.ixlenix.superhaber.Focus
import kotlin.jvm.internal.Ref

internal class PlaybackTicker(private val outer: PlayerLayoutBinder,
							  private val cancelled: Ref.BooleanRef,
							  private val full: Boolean,
							  private val positionText: Ref.ObjectRef<*>,
							  private val seekBar: Ref.ObjectRef<*>,
							  private val timeBar: Ref.ObjectRef<*>,
							  private val openTicks: Ref.IntRef,
							  private val buttonBar: Ref.ObjectRef<*>,
							  private val karartı: Ref.ObjectRef<*>,
							  private val başlıkLayout: Ref.ObjectRef<*>,
							  millisInFuture: Long,
							  countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

	override fun onTick(millisUntilFinished: Long) {
		if (!cancelled.element) {
			// Controls for only the layout that is currently showing are updated; the other
			// instance of this ticker skips the whole block, end handling included.
			if (outer.isFullscreen.element && full || !outer.isFullscreen.element && !full) {
				//set position text
				(positionText.element as TextView).text = ExoFuncLib.textFromMilliseconds(ExoFuncLib.player.currentPosition)
				try {
					//build progressbar
					val seekPos = ExoFuncLib.player.currentPosition.toDouble() / ExoFuncLib.player.duration.toDouble()
					(seekBar.element as SeekBar).progress = (seekPos * 1000.0).toInt()
				} catch (e: Exception) {
					//progress bar might fail
					Log.e("Exo", "Progress bar error: ${e}")
				}

				//hide controls
				if (ExoFuncLib.player.playWhenReady) {
					if ((timeBar.element as LinearLayout).visibility == View.VISIBLE) {
						// Counts ticks, not seconds; with a one-second interval, controls left
						// visible during playback fade out after six ticks.
						openTicks.element++
						if (openTicks.element > 5) {
							// Reset before fading so the next fade needs another full run of open
							// ticks.
							openTicks.element = 0
							val inv = AlphaAnimation(1.0f, 0.0f)
							inv.duration = 800
							(buttonBar.element as LinearLayout).animation = inv
							(timeBar.element as LinearLayout).animation = inv
							(karartı.element as ImageView).animation = inv
							if (full) (başlıkLayout.element as ConstraintLayout).animation = inv
							object : CountDownTimer(inv.duration, inv.duration) {
								override fun onTick(millisUntilFinished: Long) {}
								override fun onFinish() {
									(buttonBar.element as LinearLayout).visibility = View.GONE
									(timeBar.element as LinearLayout).visibility = View.GONE
									(karartı.element as ImageView).visibility = View.GONE
									if (full) (başlıkLayout.element as ConstraintLayout).visibility = View.GONE
								}
							}.start()
							inv.start()
						}

					} else openTicks.element = 0
				} else openTicks.element = 0

				//player ended
				if (ExoFuncLib.player.currentPosition >= ExoFuncLib.player.duration && ExoFuncLib.player.duration > 0 && ExoFuncLib.player.playWhenReady) {
					Log.i("exoend","stopped")
					ExoFuncLib.player.playWhenReady = false
					// Rewinds so the next play starts from the beginning, and restores both
					// layouts' controls to full alpha after the earlier fades.
					ExoFuncLib.player.seekTo(0)
					(positionText.element as TextView).text = ExoFuncLib.textFromMilliseconds(0)
					(outer.fullPlaceholderView.element as ImageView).visibility = View.VISIBLE
					(outer.halfPlaceholderView.element as ImageView).visibility = View.VISIBLE
					outer.fullPlayButton.element.visibility = View.VISIBLE
					outer.halfPlayButton.element.visibility = View.VISIBLE
					(outer.fullPauseButton.element as ImageButton).visibility = View.GONE
					(outer.halfPauseButton.element as ImageButton).visibility = View.GONE

					(outer.halfButtonBar.element as LinearLayout).visibility = View.VISIBLE
					(outer.halfTimeBar.element as LinearLayout).visibility = View.VISIBLE
					(outer.halfKarartı.element as ImageView).visibility = View.VISIBLE
					(outer.fullButtonBar.element as LinearLayout).visibility = View.VISIBLE
					(outer.fullTimeBar.element as LinearLayout).visibility = View.VISIBLE
					(outer.fullKarartı.element as ImageView).visibility = View.VISIBLE
					(outer.fullBaşlıkLayout.element as ConstraintLayout).visibility = View.VISIBLE

					(outer.halfButtonBar.element as LinearLayout).alpha = 1f
					(outer.halfTimeBar.element as LinearLayout).alpha = 1f
					(outer.halfKarartı.element as ImageView).alpha = 1f
					(outer.fullButtonBar.element as LinearLayout).alpha = 1f
					(outer.fullTimeBar.element as LinearLayout).alpha = 1f
					(outer.fullKarartı.element as ImageView).alpha = 1f
					(outer.fullBaşlıkLayout.element as ConstraintLayout).alpha = 1f

					(seekBar.element as SeekBar).progress =0
				}

			}
			//cancel when the post is no longer focused
			if (!Focus.isFocusedToNew(outer.post.id)) {
				cancel()
				cancelled.element = true
			}
		}
	}

	override fun onFinish() {}
}
