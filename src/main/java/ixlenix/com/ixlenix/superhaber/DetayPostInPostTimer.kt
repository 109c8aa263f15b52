package ixlenix.com.ixlenix.superhaber

import android.os.CountDownTimer

// Clears the post-in-post tap flag once the timer runs out
class DetayPostInPostTimer(millisInFuture: Long, countDownInterval: Long): CountDownTimer(millisInFuture, countDownInterval) {

    /**
     * Each tick does nothing; only the expiry matters, so the interval has no effect.
     */
    override fun onTick(millisUntilFinished: Long) {
        return
    }

    /**
     * The flag is shared, so this also clears it for any replacement made after this timer
     * started.
     */
    override fun onFinish() {
        // Runs once, when the countdown reaches zero.
        DetayFragment.justTappedPostInPost = false
    }
}
