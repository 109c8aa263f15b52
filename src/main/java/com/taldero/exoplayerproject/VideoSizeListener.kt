/*
 * Fits layouts to a new video size: the small layout gets the aspect ratio once, and the big
 * layout has it reapplied every 100 ms for 10 seconds.
 */
package com.taldero.exoplayerproject

import android.os.CountDownTimer
import android.util.Log
import com.google.android.exoplayer2.video.VideoListener
import com.google.android.exoplayer2.video.VideoSize

internal class VideoSizeListener(private val binder: PlayerLayoutBinder) : VideoListener {
	// The timer of the last size; a new size replaces it.
	private var oranZamanlayıcısı: CountDownTimer? = null

	override fun onVideoSizeChanged(videoSize: VideoSize) {
		// Width is converted to Float before dividing; for example 1920 by 1080 gives about 1.78.
		val ratio = videoSize.width.toFloat() / videoSize.height
		ExoFuncLib.setAspectRatio(binder.smallLayout, ratio)
		// Cancelling the previous timer means only the newest ratio is reapplied to the big
		// layout.
		oranZamanlayıcısı?.cancel()
		oranZamanlayıcısı = object : CountDownTimer(10000, 100) {
			override fun onTick(millisUntilFinished: Long) {
				ExoFuncLib.setAspectRatio(binder.bigLayout, ratio)
			}

			override fun onFinish() {}
		}.start()
		Log.i("videoscale","setting aspect ratio to $ratio")
	}

	override fun onRenderedFirstFrame() {}
}
