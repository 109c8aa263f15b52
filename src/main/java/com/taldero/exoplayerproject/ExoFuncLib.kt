/*
 * Keeps one shared SimpleExoPlayer and the state around it in a companion object, and binds that
 * player to a pair of small and fullscreen layouts that carry the same control views.
 * createVideoPlayer must run first, since player is lateinit and every other use reads it.
 * initiate then sets up both layouts with placeholders, hidden play buttons and zeroed times.
 * assignPlayer shows the play buttons, hands every control to PlayerLayoutBinder through Ref cells
 * and prepares a progressive media source from the link. dropPlayer stops and resets the player,
 * while notifyActivityPaused and minimizeIfHasFullscreenPlayer act by simulating clicks on stored
 * views.
 */
package com.taldero.exoplayerproject

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.support.constraint.ConstraintLayout
import android.util.Log
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import ixlenix.com.ixlenix.superhaber.R
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.ixlenix.superhaber.İndirici
import ixlenix.com.superhaber.SwipeDownScrollView

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoListener

import kotlin.jvm.internal.Ref

class ExoFuncLib {
    companion object {

        lateinit var player: SimpleExoPlayer

        /**
         * Read by minimizeIfHasFullscreenPlayer, which clears hasFullscreen and then clicks the
         * fullscreen button found inside this layout.
         */
        internal var currentFullscreenPlayerLayout: ViewGroup? = null
        internal var hasFullscreen: Boolean = false

        /**
         * Null leaves the layout's own icons in place, since initiate only swaps images when a
         * value is set.
         */
        var playButtonResource: Int? = null
        var pauseButtonResource: Int? = null

        /**
         * Guards notifyActivityPaused, whose click on currentPauseButton would throw while that
         * lateinit field is unassigned.
         */
        var initialized: Boolean = false

        // The player keeps a list of video listeners, so the one the last binding added is kept
        // here for the next binding to replace.
        internal var videoSizeListener: VideoListener? = null

        @SuppressLint("StaticFieldLeak")
        internal lateinit var currentPauseButton: ImageButton

        /**
         * Pauses by clicking the stored pause button, so whatever listener that button carries
         * does the work.
         */
        fun notifyActivityPaused() {
            if (!initialized) return
            currentPauseButton.performClick()
        }

        // Scales the layout's texture view so the video keeps its aspect ratio inside the layout.
        internal fun setAspectRatio(layout: ViewGroup, videoAspectRatio: Float) = with(layout) {
            val textureView = findViewById<TextureView>(R.id.videoTextureView)

            // With a height of 0 this ratio is not finite, so the layout needs to have been
            // measured for the scales below to be usable.
            val layoutAspectRatio = width / height.toFloat()

            textureView.pivotX = width / 2f
            textureView.pivotY = height / 2f

            // Only one axis is ever shrunk below 1 and the other stays at 1, so the whole video
            // fits the layout with bars around the centre pivot. Example: video 16/9 ≈ 1.78 in a
            // 4/3 ≈ 1.33 layout gives scaleY = 0.75.
            if (videoAspectRatio > layoutAspectRatio) {
                textureView.scaleX = 1f

                textureView.scaleY = layoutAspectRatio / videoAspectRatio
            } else {
                textureView.scaleX = videoAspectRatio / layoutAspectRatio
                textureView.scaleY = 1f
            }
        }

        /**
         * getLocationOnScreen fills the two-element array as x then y, so index 1 is the vertical
         * position.
         */
        private fun getYLocationOnScreen(view: View): Int {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            return location[1]
        }

        fun initiate(context: Context, fullScreenLayout: ViewGroup, smallLayout: ViewGroup, imgLink: String) {
            val smallPlaceholder = smallLayout.findViewById<ImageView>(com.ixlenix.superhaber.R.id.exo_placeholder)
            val bigPlaceholder = fullScreenLayout.findViewById<ImageView>(com.ixlenix.superhaber.R.id.exo_placeholder)
            val smallPlayButton = smallLayout.findViewById<ImageButton>(com.ixlenix.superhaber.R.id.exo_play)
            val bigPlayButton = fullScreenLayout.findViewById<ImageButton>(com.ixlenix.superhaber.R.id.exo_play)
            // Play buttons start INVISIBLE here and take no clicks until assignPlayer makes them
            // VISIBLE again.
            smallPlayButton.visibility = View.INVISIBLE
            bigPlayButton.visibility = View.INVISIBLE
            İndirici.resimYükle(imgLink, smallPlaceholder, null, false, true, "ExoFuncLib.initiate")
            İndirici.resimYükle(imgLink, bigPlaceholder, null, false, true, "ExoFuncLib.initiate")
            val bigDuration = fullScreenLayout.findViewById<TextView>(com.ixlenix.superhaber.R.id.exo_duration)
            val bigPosition = fullScreenLayout.findViewById<TextView>(com.ixlenix.superhaber.R.id.exo_position)
            val smallDuration = smallLayout.findViewById<TextView>(com.ixlenix.superhaber.R.id.exo_duration)
            val smallPosition = smallLayout.findViewById<TextView>(com.ixlenix.superhaber.R.id.exo_position)

            // Each of the four labels starts at "00.00", which is what textFromMilliseconds gives
            // for 0.
            arrayOf(bigDuration, bigPosition, smallDuration, smallPosition).forEach {
                it.text = textFromMilliseconds(0)
            }

            if (playButtonResource != null) {
                smallPlayButton.setImageResource(playButtonResource!!)
                bigPlayButton.setImageResource(playButtonResource!!)
            }

            if (pauseButtonResource != null) {
                val smallPauseButton = smallLayout.findViewById<ImageButton>(com.ixlenix.superhaber.R.id.exo_pause)
                val bigPauseButton = fullScreenLayout.findViewById<ImageButton>(com.ixlenix.superhaber.R.id.exo_pause)
                smallPauseButton.setImageResource(pauseButtonResource!!)
                bigPauseButton.setImageResource(pauseButtonResource!!)
            }


        }

        fun createVideoPlayer(context: Context, playButtonResId: Int? = null, pauseButtonResId: Int? = null) {
            val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
            val trackSelector = DefaultTrackSelector(context, videoTrackSelectionFactory)
            // Each call builds a new player and replaces the shared one, with adaptive track
            // selection choosing among video tracks.
            player = SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build()
            playButtonResource = playButtonResId
            pauseButtonResource = pauseButtonResId
        }

        // Wraps a view in the Ref cell the listener classes read it through.
        internal fun <T> ref(element: T): Ref.ObjectRef<T> = Ref.ObjectRef<T>().also { it.element = element }

        // Formats a duration as "mm.ss".
        internal fun textFromMilliseconds(milliseconds: Long): String {
            // Example: 125000 ms gives seconds 125, second 5 and minute 2, so "02.05"; minutes are
            // not capped, so 6000000 ms gives "100.00".
            val seconds = milliseconds / 1000L
            val second = seconds % 60L
            val minute = (seconds - second) / 60L
            val secondText = if (second < 10L) "0$second" else second.toString()
            val minuteText = if (minute < 10L) "0$minute" else minute.toString()
            return "$minuteText.$secondText"
        }

        fun minimizeIfHasFullscreenPlayer(): Boolean {
            // Returns true only when fullscreen was on. The flag is cleared before the click, and
            // if no layout is recorded the ?. call skips the click but true is still returned.
            return if (hasFullscreen) {
                hasFullscreen = false
                currentFullscreenPlayerLayout?.findViewById<ImageView>(com.ixlenix.superhaber.R.id.exo_fullscreen_button)?.performClick()
                true
            } else
                false
        }

        fun isFullscreen() = hasFullscreen

        /**
         * stop(true) also resets the player and drops its media source, so assignPlayer has to set
         * a new one before playback. Setting playWhenReady to false keeps the player from starting
         * by itself once prepared again.
         */
        fun dropPlayer() {
            player.playWhenReady = false
            player.stop(true)
        }

        fun assignPlayer(context: Context, withLink: String, smallLayout: ViewGroup, bigLayout: ViewGroup, post: Önizleme): Player {
            Log.i("streamdebug", "assigned player with link $withLink")
            // Shared by reference with the listeners, which switch it when the fullscreen button
            // is tapped.
            val fullscreen = Ref.BooleanRef()

            var smallPlayButton = smallLayout.findViewById<ImageButton>(com.ixlenix.superhaber.R.id.exo_play)
            var smallPauseButton = smallLayout.findViewById<ImageButton>(com.ixlenix.superhaber.R.id.exo_pause)
            var bigPlayButton = bigLayout.findViewById<ImageButton>(com.ixlenix.superhaber.R.id.exo_play)
            var bigPauseButton = bigLayout.findViewById<ImageButton>(com.ixlenix.superhaber.R.id.exo_pause)

            // Play buttons hidden by initiate are shown again now that a source is about to be
            // bound.
            smallPlayButton.visibility = View.VISIBLE
            bigPlayButton.visibility = View.VISIBLE

            var smallPlaceholder = smallLayout.findViewById<ImageView>(com.ixlenix.superhaber.R.id.exo_placeholder)
            var bigPlaceholder = bigLayout.findViewById<ImageView>(com.ixlenix.superhaber.R.id.exo_placeholder)


            var smallButtonBar = smallLayout.findViewById<LinearLayout>(com.ixlenix.superhaber.R.id.exo_ll1)
            var smallTimeBar = smallLayout.findViewById<LinearLayout>(com.ixlenix.superhaber.R.id.exo_ll2)
            var smallKarartı = smallLayout.findViewById<ImageView>(com.ixlenix.superhaber.R.id.exo_karartı)
            var bigButtonBar = bigLayout.findViewById<LinearLayout>(com.ixlenix.superhaber.R.id.exo_ll1)
            var bigTimeBar = bigLayout.findViewById<LinearLayout>(com.ixlenix.superhaber.R.id.exo_ll2)
            var bigKarartı = bigLayout.findViewById<ImageView>(com.ixlenix.superhaber.R.id.exo_karartı)
            var başlıkLayout = bigLayout.findViewById<ConstraintLayout>(com.ixlenix.superhaber.R.id.başlıkConstraintLayout)

            bigTimeBar.alpha = 0.9f

            // Both placeholders are made visible again for every new link.
            smallPlaceholder.visibility = View.VISIBLE
            bigPlaceholder.visibility = View.VISIBLE

            // Both pause and play buttons, the fullscreen button and the small layout itself go
            // through the same SwipeDownScrollView call; the seek bar goes through it separately
            // with true.
            arrayOf(
                    smallPauseButton, smallPlayButton,
                    smallLayout.findViewById<View>(com.ixlenix.superhaber.R.id.exo_fullscreen_button), smallLayout
            ).forEach {
                SwipeDownScrollView.viewButtonUyumlulaştır(it)
            }
            SwipeDownScrollView.viewButtonUyumlulaştır(smallLayout.findViewById<View>(com.ixlenix.superhaber.R.id.exo_seek_bar), true)

            // Every view is wrapped with ref, so PlayerLayoutBinder holds one cell per view next
            // to the shared fullscreen BooleanRef.
            val binder = PlayerLayoutBinder(post, ref(bigPlayButton), ref(smallPlayButton), ref(bigPauseButton), ref(smallPauseButton), ref(smallPlaceholder), ref(bigPlaceholder), fullscreen, ref(smallButtonBar), ref(smallTimeBar), ref(smallKarartı), ref(bigButtonBar), ref(bigTimeBar), ref(bigKarartı), ref(başlıkLayout), smallLayout, bigLayout)
            // ForegroundLayoutsBinder gets the binder with both layouts and is invoked at once,
            // before any media is set on the player.
            ForegroundLayoutsBinder(binder, bigLayout, smallLayout).invoke()


            val bandwidthMeter = DefaultBandwidthMeter()

            val dataSourceFactory = DefaultDataSourceFactory(context, Util.getUserAgent(context, "yourApplicationName"), bandwidthMeter)


            // ProgressiveMediaSource reads the link as a single progressive file rather than an
            // adaptive manifest, and setMediaSource replaces whatever the player held before.
            val videoSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(Uri.parse(withLink)))
            player.setMediaSource(videoSource)
            // prepare starts loading but leaves playWhenReady as it is, so after dropPlayer
            // playback waits until playWhenReady is set again.
            player.prepare()

            // Returns the shared player itself, so the caller and every other binding act on one
            // instance.
            return player
        }
    }
}
