/*
 * Moves the one shared ExoPlayer's output and controls onto a given layout. invoke looks up that
 * layout's views by fixed ids and points the player's texture output at it. It resets the controls
 * to visible and attaches click, seek, ticker, video-size and player-event listeners, each built
 * from this binder and Ref cells holding the views. The Ref-wrapped constructor fields let the
 * pause handler reach both the full and the half control sets at once.
 */
package com.taldero.exoplayerproject

import android.support.constraint.ConstraintLayout
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme

import com.ixlenix.superhaber.R
import com.taldero.exoplayerproject.ExoFuncLib.Companion.currentPauseButton
import com.taldero.exoplayerproject.ExoFuncLib.Companion.initialized
import com.taldero.exoplayerproject.ExoFuncLib.Companion.player
import com.taldero.exoplayerproject.ExoFuncLib.Companion.ref
import com.taldero.exoplayerproject.ExoFuncLib.Companion.setAspectRatio

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref

class PlayerLayoutBinder( val post: Önizleme,
        val fullPlayButton: Ref.ObjectRef<ImageButton>,
        val halfPlayButton: Ref.ObjectRef<ImageButton>,
        val fullPauseButton: Ref.ObjectRef<ImageButton?>,
        val halfPauseButton: Ref.ObjectRef<ImageButton?>,
        val halfPlaceholderView: Ref.ObjectRef<View?>,
        val fullPlaceholderView: Ref.ObjectRef<View?>,
        val isFullscreen: Ref.BooleanRef,
        val halfButtonBar: Ref.ObjectRef<LinearLayout?>,
        val halfTimeBar: Ref.ObjectRef<LinearLayout?>,
        val halfKarartı: Ref.ObjectRef<ImageView?>,
        val fullButtonBar: Ref.ObjectRef<LinearLayout?>,
        val fullTimeBar: Ref.ObjectRef<LinearLayout?>,
        val fullKarartı: Ref.ObjectRef<ImageView?>,
        val fullBaşlıkLayout: Ref.ObjectRef<ConstraintLayout?>,
        val smallLayout: ViewGroup,
        val bigLayout: ViewGroup) : Function2<ViewGroup, Boolean, Unit> {
    /**
     * buttonBar, timeBar, karartı, başlıkLayout, playButton, pauseButton and seekBar are used with
     * no null check, so toLayout must contain every one of these ids or the first use throws.
     */
    override operator fun invoke(toLayout: ViewGroup, full: Boolean) {
        setAspectRatio(toLayout, 1f)
        val view =
                toLayout.findViewById<TextureView>(R.id.videoTextureView)
        player.setVideoTextureView(view)
        // Seeking to the position the player is already at leaves the playback point unchanged
        // while forcing a seek right after the surface switch.
        player.seekTo(player.getCurrentPosition())
        val playButton = toLayout.findViewById<ImageButton>(R.id.exo_play)
        val pauseButton = toLayout.findViewById<ImageButton>(R.id.exo_pause)
        val duration = toLayout.findViewById<TextView>(R.id.exo_duration)
        val position = toLayout.findViewById<TextView>(R.id.exo_position)
        val seekBar = toLayout.findViewById<SeekBar>(R.id.exo_seek_bar)
        val buttonBar = toLayout.findViewById<LinearLayout>(R.id.exo_ll1)
        val timeBar = toLayout.findViewById<LinearLayout>(R.id.exo_ll2)
        val karartı = toLayout.findViewById<ImageView>(R.id.exo_karartı)
        val başlıkLayout = toLayout.findViewById<ConstraintLayout>(R.id.başlıkConstraintLayout)
        // The controls start visible on every bind, whatever state they had on the previous
        // layout.
        buttonBar.visibility = View.VISIBLE
        timeBar.visibility = View.VISIBLE
        karartı.visibility = View.VISIBLE
        // full selects the layout that shows the title bar. The other layout keeps the bar INVISIBLE,
        // so it still takes up space.
        if (full) {
            başlıkLayout.visibility = View.VISIBLE
            val view = başlıkLayout.findViewById<TextView>(ixlenix.com.ixlenix.superhaber.R.id.videoBaşlıkTextView)
            view.text = post.title
        } else {
            başlıkLayout.visibility = View.INVISIBLE
        }

        // Tapping the video toggles the controls. buttonBar's visibility is the only state checked,
        // so timeBar, karartı and the title follow it.
        toLayout.setOnClickListener(ControlsClickListener(ref(buttonBar), ref(timeBar), ref(karartı), full, ref(başlıkLayout)))

        // Each bind starts in the paused-looking state: pause is hidden and play stays as the
        // layout defines it.
        pauseButton.setVisibility(View.GONE)
        playButton.setOnClickListener(PlayClickListener(this, ref(buttonBar), ref(timeBar), ref(karartı), full, ref(başlıkLayout)))

        // currentPauseButton and initialized are companion state in ExoFuncLib, so after several
        // binds they hold the most recently bound layout's pause button.
        currentPauseButton = pauseButton
        initialized = true
        pauseButton.setOnClickListener(object :View.OnClickListener {

            override fun onClick(view: View) {
                // Pausing updates the full and the half button pairs through the Ref fields, so
                // all four elements must be set by the time of the tap or the !! throws.
                player.setPlayWhenReady(false)
                fullPlayButton.element!!.setVisibility(View.VISIBLE)
                halfPlayButton.element!!.setVisibility(View.VISIBLE)
                fullPauseButton.element!!.setVisibility(View.GONE)
                halfPauseButton.element!!.setVisibility(View.GONE)
                buttonBar.setVisibility(View.VISIBLE)
                timeBar.setVisibility(View.VISIBLE)
                karartı.setVisibility(View.VISIBLE)
                // As in the controls toggle, the title is shown again only on the full layout.
                if (full) {
                    başlıkLayout.setVisibility(View.VISIBLE)
                }
            }
        })
        seekBar.setOnSeekBarChangeListener(ProgressSeekListener())
        val openTicks = Ref.IntRef()
        openTicks.element = 0
        val tickerCancelled = Ref.BooleanRef()
        tickerCancelled.element = false
        // openTicks and tickerCancelled are handed to the timer as mutable Ref cells, which it
        // can share with its own callbacks. The timer is created with 100000000 and 1000.
        val ticker = PlaybackTicker(this, tickerCancelled, full, ref(position), ref(seekBar),  ref(timeBar),openTicks, ref(buttonBar), ref(karartı), ref(başlıkLayout), 100000000, 1000)
        // Each invoke starts a new ticker, and the method keeps no handle on it besides
        // tickerCancelled, which nothing in this method sets.
        ticker.start()
        // readyHandled starts false and reaches PlayerEventListener as a shared Ref cell, so that
        // listener can record state in it.
        val readyHandled = Ref.BooleanRef()
        readyHandled.element = false
        // This replaces the video listener of the previous binding, while addListener adds a new
        // one. Invoking again on another layout adds one more listener.
        ExoFuncLib.videoSizeListener?.let { player.removeVideoListener(it) }
        ExoFuncLib.videoSizeListener = VideoSizeListener(this)
        player.addVideoListener(ExoFuncLib.videoSizeListener!!)
        player.addListener(PlayerEventListener(this, readyHandled, ref(duration)))
        // Only the full layout switches its fullscreen button to the shrink icon, and the small
        // layout keeps the icon set in its XML.
        if (full) {
            toLayout.findViewById<ImageView>(R.id.exo_fullscreen_button).setImageResource(R.drawable.ic_fullscreen_skrink)
        }
        // Both layouts get a FullscreenToggleClickListener holding this binder, so the toggle can
        // reach all the shared Ref fields.
        toLayout.findViewById<ImageView>(R.id.exo_fullscreen_button).setOnClickListener(FullscreenToggleClickListener(this))
    }
}
