/*
 * Moves the detail pager one page back with smooth scrolling, using the index that is current when
 * it runs.
 */
package ixlenix.com.ixlenix.superhaber

internal object PreviousPageRunnable : Runnable {
    override fun run() {
        MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).setCurrentItem(MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).currentItem - 1, true)
    }
}
