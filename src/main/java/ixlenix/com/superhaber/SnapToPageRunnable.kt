package ixlenix.com.superhaber

import android.util.Log
import android.view.MotionEvent

internal class SnapToPageRunnable(private val list: HorizontalPagingScrollViewInList, private val ev: MotionEvent) : Runnable {
    override fun run() {
        // A swipe that ended left of or at startLoc snaps one way, a rightward swipe the other.
        if (list.startLoc - ev.x >= 0) {
            // The expression reduces to the start of the next page, e.g. scrollX=1300,
            // width=1000 gives 2000.
            Log.i("smoothScrollx", "C to: ${(list.scrollX - (list.scrollX % list.width) + list.width) - (((list.scrollX - (list.scrollX % list.width) + list.width)) % list.width)}")
            list.smoothScrollTo((list.scrollX - (list.scrollX % list.width) + list.width) - (((list.scrollX - (list.scrollX % list.width) + list.width)) % list.width), 0)
        } else {
            // Reduces to the current page start, e.g. 1300 gives 1000.
            Log.i("smoothScrollx", "D to: ${(list.scrollX - (list.scrollX % list.width)) - ((list.scrollX - (list.scrollX % list.width)) % list.width)}")
            list.smoothScrollTo((list.scrollX - (list.scrollX % list.width)) - ((list.scrollX - (list.scrollX % list.width)) % list.width), 0)
        }
    }

}
