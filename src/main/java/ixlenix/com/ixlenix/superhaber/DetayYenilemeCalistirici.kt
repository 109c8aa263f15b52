package ixlenix.com.ixlenix.superhaber

import android.os.CountDownTimer
import android.view.View

class DetayYenilemeCalistirici(private val activity: MainActivity): Runnable {
    override fun run() {
        activity.setDetayHeight()
        // Long.MAX_VALUE makes this a poll that in practice never ends, running every 100 ms.
        object: CountDownTimer(Long.MAX_VALUE, 100){
            override fun onFinish(){}
            override fun onTick(kalanMilis: Long){
                if (activity.atForeground) {
                    val detaylarViewPager = activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager)
                    // Details count as open only if the pager has pages, is fully opaque and
                    // visible; while in the background the last value is kept.
                    DetayYuf6neticisi.detaylarAçık = detaylarViewPager.offscreenPageLimit > 0 && detaylarViewPager.alpha == 1f && detaylarViewPager.visibility == View.VISIBLE
                }
            }
        }.start()
    }
}
