/*
 * Loads the preview's imgLink into the postType100GazeteResmi image view once the countdown ends.
 */
package ixlenix.com.ixlenix.superhaber

import android.os.CountDownTimer
import android.view.View

import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.superhaber.PinchImageView

class GazeteResimTimer(
    val view: View,
    val önizleme: Önizleme,
    millisInFuture: Long,
    countDownInterval: Long): CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {}
    override fun onFinish() {
        // Posting defers the load to the image view's queue; if the layout lacks that view, the
        // safe call skips the load entirely.
        view.findViewById<PinchImageView>(R.id.postType100GazeteResmi)?.post {
            İndirici.resimYükle(önizleme.imgLink, view.findViewById<PinchImageView>(
                R.id.postType100GazeteResmi), null, true, false, "GazetelerAdaptörü TARGET")
        }
    }
}
