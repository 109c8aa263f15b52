/*
 * Runs after the ad view is posted: gives it a bottom margin of 16 converted to pixels, then loads
 * an ad with a request built with no extra options.
 */
package ixlenix.com.ixlenix.superhaber

import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView

internal class AdRequestRunnable(private val publisherAdView: PublisherAdView) : Runnable {
    override fun run() {
        ÖnizlemeAdaptörü.forceMarginBottomToView(publisherAdView, SalihFuncLib.convertToPx(16f))
        publisherAdView.loadAd(PublisherAdRequest.Builder().build())
    }
}
