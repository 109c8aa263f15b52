package com.taldero.exoplayerproject

import android.os.CountDownTimer
import android.util.Log
import com.google.android.exoplayer2.SimpleExoPlayer

internal class VideoSizeListener(private val outer: PlayerSetup) : SimpleExoPlayer.VideoListener {

	override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
		// A 1920x1080 video gives about 1.78.
		val ratio = width.toFloat() / height
		ExoFuncLib.setAspectRatio(outer.smallLayout, ratio)
		// The big layout's ratio is reapplied every 100 ms for 10 s, not only once.
		object : CountDownTimer(10000, 100) {
			override fun onTick(millisUntilFinished: Long) {
				ExoFuncLib.setAspectRatio(outer.bigLayout, ratio)
			}

			override fun onFinish() {}
		}.start()
		Log.i("videoscale","setting aspect ratio to $ratio")
	}

	override fun onRenderedFirstFrame() {}
}
