/*
 * Clears the activity's justSwipedPage flag, reached through the page-change listener, when the
 * countdown finishes; ticks do nothing.
 */
package ixlenix.com.ixlenix.superhaber

import android.os.CountDownTimer

class JustSwipedTimer(private val listener: ViewPagerPageChangeListener,
                      millisInFuture: Long,
                      countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {

        listener.activity.justSwipedPage = false

    }
}
