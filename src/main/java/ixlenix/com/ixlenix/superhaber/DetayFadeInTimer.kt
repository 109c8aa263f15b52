/*
 * Fades a view in once the countdown ends.
 */
package ixlenix.com.ixlenix.superhaber

import android.os.CountDownTimer
import android.view.View

class DetayFadeInTimer(val view: View, millisInFuture: Long, countDownInterval: Long): CountDownTimer(millisInFuture, countDownInterval) {
    /**
     * Ticks do nothing, so only the total delay matters.
     */
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        // Animates alpha to fully opaque over 200 ms.
        view.animate().alpha(1f).setDuration(200)
    }
}
