/*
 * Reloads the menu header image from Config.readMaleHeaderLink on every countdown tick. The link
 * is read again each time, so a changed value applies from the next tick. Finishing does nothing.
 */
package ixlenix.com.ixlenix.superhaber

import android.os.CountDownTimer
import android.widget.ImageView

class MaleHeaderTimer(millisInFuture:Long, countDownInterval:Long) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {
    }

    override fun onTick(millisUntilFinished: Long) {
        İndirici.resimYükle(Config.readMaleHeaderLink(), MainActivity.activity.findViewById<ImageView>(R.id.muratMenuHeaderImageView), null, false, true, "M")
    }
}
