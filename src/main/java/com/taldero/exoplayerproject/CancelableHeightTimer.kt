/*
 * Polls MainActivity.activity.setDetayHeight() on every tick until it returns true, then sets the
 * shared cancel flag and stops itself; once the flag is set, ticks do nothing, and finishing does
 * nothing.
 */
package com.taldero.exoplayerproject

import android.os.CountDownTimer
import ixlenix.com.ixlenix.superhaber.MainActivity
import kotlin.jvm.internal.Ref

class CancelableHeightTimer(private val isCancelled: Ref.BooleanRef, millisInFuture: Long, countDownInterval: Long): CountDownTimer(millisInFuture, countDownInterval){
    override fun onFinish() {

    }

    override fun onTick(millisUntilFinished: Long) {
        if(!isCancelled.element){
            if(MainActivity.activity.setDetayHeight()) {
                isCancelled.element = true
                this.cancel()
            }
        }
    }
}
