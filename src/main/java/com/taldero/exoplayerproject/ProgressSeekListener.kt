/*
 * Turns user drags on a 0–1000 seek bar into player seeks; progress set from code is ignored.
 */
package com.taldero.exoplayerproject

import android.widget.SeekBar

internal class ProgressSeekListener : SeekBar.OnSeekBarChangeListener {
	override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
		val seekPos = progress.toDouble() / 1000.0
		val max = ExoFuncLib.player.duration.toDouble()
		// Progress 250 on a 120 000 ms duration seeks to 30 000 ms.
		if (fromUser) ExoFuncLib.player.seekTo((max * seekPos).toLong())
	}

	override fun onStartTrackingTouch(seekBar: SeekBar?) {}
	override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
