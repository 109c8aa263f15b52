/*
 * Repeating tick that keeps one player layout, full or half as chosen by full, in step with the
 * shared player. It updates the position text and the seek bar, fades out the controls once they
 * have stayed visible for more than five ticks while playing, and resets both layouts to the start
 * when playback ends. When the post loses focus it cancels itself and sets the shared cancelled
 * flag, after which every tick does nothing.
 */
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

internal class PlaybackTicker(private val binder: PlayerLayoutBinder,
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
		// cancelled is a shared Ref, so once it is set below, any later tick returns at once.
		if (!cancelled.element) {
			// && binds tighter than ||, so this is true only when isFullscreen equals full. For
			// example, with full=true and isFullscreen=false the view updates are skipped.
			if (binder.isFullscreen.element && full || !binder.isFullscreen.element && !full) {
				//set position text
				(positionText.element as TextView).text = ExoFuncLib.textFromMilliseconds(ExoFuncLib.player.currentPosition)
				// Progress uses a 0–1000 scale: position 30 000 ms of 120 000 ms gives 0.25, so
				// progress 250.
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
					// openTicks counts ticks in a row with the time bar visible while playing. Any
					// other tick resets it, so the fade starts on the sixth such tick.
					if ((timeBar.element as LinearLayout).visibility == View.VISIBLE) {
						openTicks.element++
						if (openTicks.element > 5) {
							openTicks.element = 0
							// The 800 ms fade is shared by every control of this layout.
							val fadeOut = AlphaAnimation(1.0f, 0.0f)
							fadeOut.duration = 800
							(buttonBar.element as LinearLayout).animation = fadeOut
							(timeBar.element as LinearLayout).animation = fadeOut
							(karartı.element as ImageView).animation = fadeOut
							if (full) (başlıkLayout.element as ConstraintLayout).animation = fadeOut
							// Setting the views GONE after the fade keeps them from showing again
							// when the animation ends.
							object : CountDownTimer(fadeOut.duration, fadeOut.duration) {
								override fun onTick(millisUntilFinished: Long) {}
								override fun onFinish() {
									(buttonBar.element as LinearLayout).visibility = View.GONE
									(timeBar.element as LinearLayout).visibility = View.GONE
									(karartı.element as ImageView).visibility = View.GONE
									if (full) (başlıkLayout.element as ConstraintLayout).visibility = View.GONE
								}
							}.start()
							fadeOut.start()
						}

					} else openTicks.element = 0
				} else openTicks.element = 0

				//player ended
				if (ExoFuncLib.player.currentPosition >= ExoFuncLib.player.duration && ExoFuncLib.player.duration > 0 && ExoFuncLib.player.playWhenReady) {
					// End is detected only for a positive duration while playWhenReady is true.
					// Clearing playWhenReady below stops this block from running again on later
					// ticks.
					Log.i("exoend","stopped")
					ExoFuncLib.player.playWhenReady = false
					// Every control of both half and full layouts is made visible and fully
					// opaque, whatever full is.
					ExoFuncLib.player.seekTo(0)
					(positionText.element as TextView).text = ExoFuncLib.textFromMilliseconds(0)
					(binder.fullPlaceholderView.element as ImageView).visibility = View.VISIBLE
					(binder.halfPlaceholderView.element as ImageView).visibility = View.VISIBLE
					binder.fullPlayButton.element.visibility = View.VISIBLE
					binder.halfPlayButton.element.visibility = View.VISIBLE
					(binder.fullPauseButton.element as ImageButton).visibility = View.GONE
					(binder.halfPauseButton.element as ImageButton).visibility = View.GONE

					(binder.halfButtonBar.element as LinearLayout).visibility = View.VISIBLE
					(binder.halfTimeBar.element as LinearLayout).visibility = View.VISIBLE
					(binder.halfKarartı.element as ImageView).visibility = View.VISIBLE
					(binder.fullButtonBar.element as LinearLayout).visibility = View.VISIBLE
					(binder.fullTimeBar.element as LinearLayout).visibility = View.VISIBLE
					(binder.fullKarartı.element as ImageView).visibility = View.VISIBLE
					(binder.fullBaşlıkLayout.element as ConstraintLayout).visibility = View.VISIBLE

					(binder.halfButtonBar.element as LinearLayout).alpha = 1f
					(binder.halfTimeBar.element as LinearLayout).alpha = 1f
					(binder.halfKarartı.element as ImageView).alpha = 1f
					(binder.fullButtonBar.element as LinearLayout).alpha = 1f
					(binder.fullTimeBar.element as LinearLayout).alpha = 1f
					(binder.fullKarartı.element as ImageView).alpha = 1f
					(binder.fullBaşlıkLayout.element as ConstraintLayout).alpha = 1f

					(seekBar.element as SeekBar).progress =0
				}

			}
			//cancel when the post is no longer focused
			if (!Focus.isFocusedToNew(binder.post.id)) {
				// This check runs on every tick, even when the layout check above skipped the view
				// updates.
				cancel()
				cancelled.element = true
			}
		}
	}

	/**
	 * The countdown end does no work; stopping comes from cancel() above.
	 */
	override fun onFinish() {}
}
