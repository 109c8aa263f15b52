/*
 * Reacts to ExoPlayer events for one post's player layout; every callback but onPlayerStateChanged
 * is empty. On each state change it keeps the screen awake while play is requested and reveals the
 * play buttons. The first time the player is ready, it also fills in the duration text. It
 * detaches itself when Focus reports false for the post. The initialized flag and durationText
 * come in as refs, so the one-time setup state lives outside this listener.
 */
package com.taldero.exoplayerproject

import android.view.View
import android.view.WindowManager
import android.widget.TextView
import ixlenix.com.ixlenix.superhaber.Focus
import ixlenix.com.ixlenix.superhaber.MainActivity
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import kotlin.jvm.internal.Ref

class PlayerEventListener(val parent: PlayerLayoutBinder, private val initialized: Ref.BooleanRef, private val durationText: Ref.ObjectRef<TextView>): Player.EventListener {
    override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {
    }

    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
    }

    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // While play is requested, FLAG_KEEP_SCREEN_ON stops the screen from sleeping; it is
        // cleared as soon as play is no longer requested.
        if(playWhenReady)
            MainActivity.activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else
            MainActivity.activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Both buttons are revealed when the half-size one is invisible; the full-size button's
        // own state is not checked.
        if(parent.halfPlayButton.element.visibility == View.INVISIBLE) {
            parent.halfPlayButton.element.visibility = View.VISIBLE
            parent.fullPlayButton.element.visibility = View.VISIBLE
        }

        // The initialized flag limits this block to the first STATE_READY report, after which
        // player.duration is formatted into the shared text view.
        if(playbackState == Player.STATE_READY && !initialized.element){
            initialized.element = true
            durationText.element.text = ExoFuncLib.textFromMilliseconds(ExoFuncLib.player.duration)
            // Only the post whose id matches MainActivity's shouldAutoPlayVideo starts a
            // PlayerStateTimer with a 100 ms duration and a 100 ms interval, given this listener.
            if(MainActivity.activity.shouldAutoPlayVideo == parent.post.id){
                PlayerStateTimer(this, 100, 100).start()
            }
        }

        // Once it is removed, this listener gets no further callbacks from ExoFuncLib.player.
        if(Focus.isFocusedToNew(parent.post.id) == false)
            ExoFuncLib.player.removeListener(this)

    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {

    }

    override fun onPlayerError(error: ExoPlaybackException) {
    }

    override fun onPositionDiscontinuity(reason: Int) {
    }

    override fun onRepeatModeChanged(repeatMode: Int) {

    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {

    }

    override fun onSeekProcessed() {

    }
}
