/*
 * A countdown timer that does nothing on each tick and sets SwipeDownScrollView.dontSwipeUp back
 * to false when it finishes.
 */
package ixlenix.com.ixlenix.superhaber

import android.os.CountDownTimer

import ixlenix.com.superhaber.SwipeDownScrollView

class GaleriZamanlayici(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {
        SwipeDownScrollView.dontSwipeUp =false
    }

    override fun onTick(millisUntilFinished: Long) {

    }

}
