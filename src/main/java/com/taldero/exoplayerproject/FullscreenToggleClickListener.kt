/*
 * Toggles a player between its small inline layout and its fullscreen layout, choosing the branch
 * from the binder's shared isFullscreen flag and flipping it on each click. The two branches
 * mirror each other: they lock or unlock the drawer, move the app bar, hide or show the ad area,
 * set or clear the window's fullscreen flag, adjust the pager's padding and paging, start a
 * polling timer, and move ExoFuncLib.player's video output to the matching layout's TextureView.
 * Entering fullscreen relies on FullscreenRotateTimer reaching bigLayout back through this
 * listener's parent.
 */
package com.taldero.exoplayerproject

import android.support.constraint.ConstraintLayout
import android.support.design.widget.AppBarLayout
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import ixlenix.com.ixlenix.superhaber.DetaylarViewPager
import ixlenix.com.ixlenix.superhaber.MainActivity
import ixlenix.com.ixlenix.superhaber.MyDrawerLayout
import ixlenix.com.ixlenix.superhaber.R
import ixlenix.com.ixlenix.superhaber.SetDetayHeightRunnable
import ixlenix.com.ixlenix.superhaber.ThisApp
import kotlin.jvm.internal.Ref

class FullscreenToggleClickListener(val parent: PlayerLayoutBinder): View.OnClickListener {
    override fun onClick(view: View?) {
        if(parent.isFullscreen.element){ //FullScreen mode, going back to small mode
            MainActivity.activity.setDrawerLocked(false)

            if (ThisApp.bar_in_details) {
                val appBar = MainActivity.activity.findViewById<View>(R.id.app_bar)
                // Removing the app bar and re-adding it at index 3 (index 1 when entering
                // fullscreen) changes its place among the drawer's children, and with it the
                // drawing order.
                MainActivity.activity.findViewById<MyDrawerLayout>(R.id.drawer_layout).removeView(appBar)
                MainActivity.activity.findViewById<MyDrawerLayout>(R.id.drawer_layout).addView(appBar, 3)
            }

            MainActivity.activity.findViewById<ConstraintLayout>(R.id.adLayout).visibility = View.VISIBLE

            // Clearing FLAG_FULLSCREEN brings the status bar back, which changes the space left
            // for the pager.
            MainActivity.activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            var timerCancelled = Ref.BooleanRef()
            timerCancelled.element = false
            if(ThisApp.bar_in_details) {
                // The top padding equals the app bar height here; the fullscreen branch sets it
                // back to 0.
                MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).setPadding(0, MainActivity.activity.findViewById<AppBarLayout>(R.id.appBarLayout).height, 0, 0)
                MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).post (SetDetayHeightRunnable)
            }

            // The timer ends after 1000 ms even if setDetayHeight never succeeds, which gives at
            // most about 20 tries.
            CancelableHeightTimer(timerCancelled, 1000, 50).start() //Do this routine every 50ms, until done

            MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).setPagingEnabled(true)

            // The global ExoFuncLib.hasFullscreen and the binder's flag flip together; the next
            // click reads the binder flag to pick its branch.
            ExoFuncLib.hasFullscreen = false
            parent.isFullscreen.element = false

            parent.smallLayout.visibility = View.VISIBLE
            parent.bigLayout.visibility = View.INVISIBLE

            ExoFuncLib.currentFullscreenPlayerLayout = null
            // After the output moves to the other TextureView, the player seeks to its own current
            // position.
            ExoFuncLib.player.setVideoTextureView(parent.smallLayout.findViewById<TextureView>(com.ixlenix.superhaber.R.id.videoTextureView))
            ExoFuncLib.player.seekTo(ExoFuncLib.player.currentPosition)
        } else { //Small mode, going to fullscreen
            MainActivity.activity.setDrawerLocked(true)

            if (ThisApp.bar_in_details) {
                val appBar = MainActivity.activity.findViewById<View>(R.id.app_bar)
                MainActivity.activity.findViewById<MyDrawerLayout>(R.id.drawer_layout).removeView(appBar)
                MainActivity.activity.findViewById<MyDrawerLayout>(R.id.drawer_layout).addView(appBar, 1)
            }
            MainActivity.activity.findViewById<ConstraintLayout>(R.id.adLayout).visibility = View.GONE
            MainActivity.activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

            if(ThisApp.bar_in_details) {
                MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).setPadding(0, 0, 0, 0)
                MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).post (SetDetayHeightRunnable)
            }

            var timerCancelled = Ref.BooleanRef()
            timerCancelled.element = false
            // The timer receives this listener so it can reach the binder's bigLayout through
            // parent.parent.
            FullscreenRotateTimer(this, timerCancelled, 1000, 50).start()

            // Paging stays disabled until the exit branch re-enables it.
            MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).setPagingEnabled(false)

            ExoFuncLib.hasFullscreen = true
            parent.isFullscreen.element = true

            parent.smallLayout.visibility = View.INVISIBLE
            parent.bigLayout.visibility = View.VISIBLE

            ExoFuncLib.currentFullscreenPlayerLayout = parent.bigLayout
            ExoFuncLib.player.setVideoTextureView(parent.bigLayout.findViewById<TextureView>(com.ixlenix.superhaber.R.id.videoTextureView))
            ExoFuncLib.player.seekTo(ExoFuncLib.player.currentPosition)
        }
    }
}
