package ixlenix.com.ixlenix.superhaber

import android.os.CountDownTimer
import android.view.View

class DetayYenilemeCalistirici(private val activity: MainActivity): Runnable {
    // The running poll; a later run replaces it.
    private var zamanlayıcı: CountDownTimer? = null

    override fun run() {
        activity.setDetayHeight()
        zamanlayıcı?.cancel()
        // Long.MAX_VALUE makes this a poll that runs every 100 ms until the activity is destroyed.
        zamanlayıcı = object: CountDownTimer(Long.MAX_VALUE, 100){
            override fun onFinish(){}
            override fun onTick(kalanMilis: Long){
                if (activity.isDestroyed) return cancel()
                if (activity.atForeground) {
                    val detaylarViewPager = activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager)
                    // Details count as open only if the pager has pages, is fully opaque and
                    // visible; while in the background the last value is kept.
                    DetayYöneticisi.detaylarAçık = detaylarViewPager.offscreenPageLimit > 0 && detaylarViewPager.alpha == 1f && detaylarViewPager.visibility == View.VISIBLE
                }
            }
        }.start()
    }
}
