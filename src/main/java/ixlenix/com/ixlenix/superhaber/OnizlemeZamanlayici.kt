/*
 * CountDownTimer that runs the preview check on each tick while the shared flag is unset; onFinish
 * does nothing.
 */
package ixlenix.com.ixlenix.superhaber

import android.os.CountDownTimer
import kotlin.jvm.internal.Ref

class OnizlemeZamanlayici (val isCancelled: Ref.BooleanRef, val check :DetayOnizlemeKontrol, time :Long, interval: Long) :CountDownTimer(time,interval)
{
    override fun onFinish()
    {
    }

    override fun onTick(millisUntilFinished: Long)
    {
        if (!isCancelled.element)
            check.kontrolEt()
    }
}
