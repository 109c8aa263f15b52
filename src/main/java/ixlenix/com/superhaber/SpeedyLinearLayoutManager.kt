/*
 * Gives smooth scrolls of a linear list a set pace. Each smoothScrollToPosition call builds a new
 * scroller whose time per pixel is MILLISECONDS_PER_INCH divided by the screen's density.
 */
package ixlenix.com.superhaber

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics

/** A linear layout whose smooth scrolls take MILLISECONDS_PER_INCH per inch, for the news ticker. */
class SpeedyLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * Milliseconds per inch of scrolling; a larger value slows the scroll.
     */
    var MILLISECONDS_PER_INCH = 25f

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            // At 480 dpi, 25 / 480 is about 0.052 ms per pixel, so 480 pixels take 25 ms.
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
                MILLISECONDS_PER_INCH / displayMetrics.densityDpi
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
