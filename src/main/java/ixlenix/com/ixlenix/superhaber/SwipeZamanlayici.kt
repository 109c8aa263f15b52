/*
 * When this timer runs out it lifts the swipe-up lock on SwipeDownScrollView, so the user can
 * swipe up again. Its ticks are ignored.
 */
package ixlenix.com.ixlenix.superhaber

import android.os.CountDownTimer
import ixlenix.com.superhaber.SwipeDownScrollView

class SwipeZamanlayici(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {
        SwipeDownScrollView.dontSwipeUp = false // Süre dolunca kullanıcı tekrar yukarı kaydırabilir.
    }

    override fun onTick(millisUntilFinished: Long) {}
}
