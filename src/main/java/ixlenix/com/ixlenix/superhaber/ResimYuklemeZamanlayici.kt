/*
 * A countdown timer that does nothing on ticks. When it finishes, it retries İndirici.resimYükle
 * with the stored link, view, placeholder and fade flag, tagged "timer".
 */
package ixlenix.com.ixlenix.superhaber

import android.os.CountDownTimer
import android.widget.ImageView

class ResimYuklemeZamanlayici(private val link: String?, private val imageView: ImageView?, private val placeHolder: Int?, private val noFade: Boolean, millis: Long, interval: Long): CountDownTimer(millis,interval) {
    override fun onFinish() {
        İndirici.resimYükle(link, imageView, placeHolder, noFade, true, "timer")
    }

    override fun onTick(millisUntilFinished: Long) {}
}
