/*
 * A countdown timer that ignores ticks. When it finishes, it calls İndirici.sıraylaResimYükle with
 * the high- and low-resolution links, the view and true.
 */
package ixlenix.com.ixlenix.superhaber

import android.os.CountDownTimer
import android.widget.ImageView

class SiraliResimZamanlayici(private val highRes: String, private val lowRes: String, private val imageView: ImageView, millis: Long, interval: Long): CountDownTimer(millis, interval) {
    override fun onFinish() {
        İndirici.sıraylaResimYükle(highRes, lowRes, imageView, true)
    }

    override fun onTick(millisUntilFinished: Long) {}
}
