package com.taldero.exoplayerproject

import ixlenix.com.ixlenix.superhaber.MainActivity

/**
 * Posted after the view pager's padding changes so the height is recalculated after that layout
 * pass.
 */
object ExitFullscreenHeightRunnable: Runnable {
    override fun run() {
        MainActivity.activity.setDetayHeight()
    }
}
