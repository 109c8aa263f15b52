/*
 * Builds a publisher ad view, sets its unit and size from config, and posts both its insertion
 * into the task's layout and its ad request.
 */
package ixlenix.com.ixlenix.superhaber

import android.widget.LinearLayout

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdView

internal class AdLoadRunnable(val task: AdLoadTimerTask) : Runnable {
    override fun run() {
        try {
            val view = PublisherAdView(MainActivity.activity)
            // Posted, so the insertion runs only after the unit id and sizes below are set.
            task.view.findViewById<LinearLayout>(R.id.postType0WebViewConstraint).post(AdViewAddRunnable(this, view))
            view.adUnitId = Config.nativeStylesAd!!.id
            view.setAdSizes(AdSize(Config.nativeStylesAd!!.width, Config.nativeStylesAd!!.height))
            view.post(AdRequestRunnable(view))
        } catch (ex: Exception) {
        }
    }
}
