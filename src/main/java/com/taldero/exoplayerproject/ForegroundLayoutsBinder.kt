/*
 * Binds the player to bigLayout with the title and then to smallLayout without it, once
 * MainActivity.activity is atForeground; until then it re-checks every 500 ms, with no retry
 * limit.
 */
package com.taldero.exoplayerproject

import android.os.CountDownTimer
import android.view.ViewGroup

import ixlenix.com.ixlenix.superhaber.MainActivity

import kotlin.jvm.functions.Function0

internal class ForegroundLayoutsBinder( private val binder: PlayerLayoutBinder, private val bigLayout: ViewGroup, private val smallLayout: ViewGroup) : Function0<Unit> {
    override operator fun invoke() {
        checkForeground()
    }

    private fun checkForeground() {
        if (MainActivity.activity.atForeground) {
            binder.invoke(bigLayout, true)
            // smallLayout is bound last, so its texture view and pause button are the ones left in
            // effect.
            binder.invoke(smallLayout, false)
            return
        }
        // Not in the foreground yet: check again in 500 ms
        object : CountDownTimer(500, 500) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                checkForeground()
            }
        }.start()
    }
}
