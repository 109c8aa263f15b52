/*
 * Scroll offsets of this horizontal scroll view are treated as pages that are one view width wide.
 * Each scroll change is rounded to the nearest page index and passed to setPageMarker. The scroll
 * runnables read scrollX and width to move to a page start, and SnapToPageRunnable also compares
 * startLoc with a touch x.
 */
package ixlenix.com.superhaber

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView
import java.util.ArrayList
import kotlin.math.roundToInt

class HorizontalPagingScrollViewInList : HorizontalScrollView {
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context) : super(context)

    private var layouted: Boolean = false
    /**
     * SnapToPageRunnable reads this: if it is at or right of the event's x, the view goes to the
     * next page start, otherwise to the current one.
     */
    var startLoc: Float = 0f
    private val selectiveMoves = ArrayList<Float>()

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // Rounds to the nearest page, e.g. l=1300, width=1000 gives 1, and l=1600 gives 2.
        setPageMarker((l.toFloat() / width).roundToInt())
        super.onScrollChanged(l, t, oldl, oldt)
    }

    fun setPageMarker(page: Int) {}

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The flag is set from a posted runnable, so it flips only after this layout pass, and it
        // is never reset.
        this.post {
            if (!layouted) {
                layouted = true
            }
        }
        super.onLayout(changed, l, t, r, b)
    }

    override fun requestChildFocus(child: View?, focused: View?) {
        // Child focus requests are ignored so the view does not scroll to focused children
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

}
