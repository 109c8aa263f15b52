/*
 * A countdown timer whose tick and finish callbacks both do nothing, so starting it has no effect.
 */
package ixlenix.com.ixlenix.superhaber

import android.os.CountDownTimer

class NoOpCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {


    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {


    }
}
