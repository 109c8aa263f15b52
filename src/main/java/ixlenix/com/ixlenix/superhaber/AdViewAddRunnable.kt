/*
 * Inserts the ad view at index 0 of the LinearLayout inside the task's view, so it comes before
 * any children already there.
 */
package ixlenix.com.ixlenix.superhaber

import android.widget.LinearLayout

import com.google.android.gms.ads.doubleclick.PublisherAdView

internal class AdViewAddRunnable(private val adLoadRunnable: AdLoadRunnable, private val publisherAdView: PublisherAdView) : Runnable {
    override fun run() {
        adLoadRunnable.task.view.findViewById<LinearLayout>(R.id.postType0WebViewConstraint).addView(publisherAdView, 0)
    }
}
