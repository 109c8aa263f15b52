/*
 * Fades the fragment's swipe-info layout in when the countdown ends.
 */
package ixlenix.com.ixlenix.superhaber

import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout

class SwipeInfoFadeTimer(
    val action: SwipeInfoLayoutAction,
    millisInFuture: Long,
    countDownInterval: Long
): CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        // If the fragment has no view, the !! throws, and the catch then skips the 500 ms fade
        // silently.
        try {
            action.fragment.view!!.findViewById<ConstraintLayout>(R.id.swipeInfoLayoutView).animate().alpha(1f).setDuration(500)
        } catch (e: Exception) {}
    }
}
