/*
 * Scrolls forward to the next page start, e.g. scrollX=1300, width=1000 scrolls by 700; at
 * scrollX=2000 it moves a full 1000.
 */
package ixlenix.com.superhaber

import android.util.Log

internal class ScrollForwardRunnable(private val list: HorizontalPagingScrollViewInList) : Runnable {
    override fun run() {
        Log.i("smoothScrollx", "A by: ${list.width - (list.scrollX % list.width)}")
        list.smoothScrollBy(list.width - (list.scrollX % list.width), 0)
    }

}
