/*
 * A singleton task that sets the detail pager's top padding to the app bar's current height. It
 * then posts SetDetayHeightRunnable to that pager.
 */
package ixlenix.com.ixlenix.superhaber

import android.support.design.widget.AppBarLayout

internal object RefreshBarThingsRunnable : Runnable {
    override fun run() {
        val detaylarViewPager = MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager)
        val appBar = MainActivity.activity.findViewById<AppBarLayout>(R.id.appBarLayout)
        detaylarViewPager.setPadding(0, appBar.height, 0, 0)
        // Because it is posted, setDetayHeight runs in a later turn of the main message queue.
        MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).post(SetDetayHeightRunnable)
    }
}
