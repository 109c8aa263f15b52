/*
 * Reloads the header logo from Config.readFemaleHeaderLink on every countdown tick. The link is
 * read again each time, so a changed value applies from the next tick. Finishing does nothing.
 */
package ixlenix.com.ixlenix.superhaber

import android.os.CountDownTimer
import android.widget.ImageView

class FemaleHeaderTimer(millisInFuture:Long, countDownInterval:Long) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {
    }

    override fun onTick(millisUntilFinished: Long) {
        İndirici.resimYükle(Config.readFemaleHeaderLink(), MainActivity.activity.findViewById<ImageView>(R.id.başlıkLogosuImageView), null, false, true, "K")
    }
}
