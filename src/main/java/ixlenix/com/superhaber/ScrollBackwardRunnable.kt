/*
 * Scrolls back by the offset into the current page, e.g. scrollX=1300, width=1000 scrolls by -300.
 */
package ixlenix.com.superhaber

import android.util.Log

internal class ScrollBackwardRunnable(private val list: HorizontalPagingScrollViewInList) : Runnable {
    override fun run() {
        Log.i("smoothScrollx", "B by: ${-(list.scrollX % list.width)}")
        list.smoothScrollBy(-(list.scrollX % list.width), 0)
    }

}
