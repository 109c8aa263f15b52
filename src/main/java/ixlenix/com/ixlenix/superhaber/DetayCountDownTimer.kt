package ixlenix.com.ixlenix.superhaber

import android.os.CountDownTimer

import ixlenix.com.superhaber.SwipeDownScrollView

/**
 * When the timer ends, swipe up is allowed again; the caller sets the block and starts the timer.
 */
class DetayCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {
        //Swipe up engeline son ver.
        SwipeDownScrollView.dontSwipeUp = false
    }

    /**
     * No per-tick work is needed; only the finish matters.
     */
    override fun onTick(millisUntilFinished: Long) {
    }
}
