/*
 * When the countdown finishes, fades the activity's log layout to full transparency; ticks do
 * nothing.
 */
package ixlenix.com.ixlenix.superhaber

import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout

import kotlin.jvm.internal.Ref

// Log mesajını ekrandan gizle sayacı
class LogHideTimer(private val activity: MainActivity, private val length: Ref.LongRef, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
    }

    /**
     * The layout is looked up by id at finish time. Only alpha changes, so the view keeps its
     * visibility and layout space.
     */
    override fun onFinish() {

        // 0.5 sn içinde soldurarak gizle
        activity.findViewById<ConstraintLayout>(R.id.logLayout).animate().alpha(0.0f).setDuration(500)

    }
}
