/*
 * A ViewPager that sizes itself to its tallest page. As touches pass through it, it sets the
 * static dontMenuSwipe and blockMenuSwipe flags on SwipeableViewPager and NonSwipeableViewPager. A
 * touch that goes down on the first page leaves the flags cleared, one going down on a later page
 * sets them, and lifting the finger clears them.
 */
package ixlenix.com.superhaber

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import ixlenix.com.ixlenix.superhaber.NonSwipeableViewPager

class ViewPagerInsideList : ViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        // Flags are cleared on DOWN at page 0 and on any UP. Every other action except MOVE sets
        // them, such as DOWN on a later page, CANCEL or pointer events. MOVE leaves them
        // unchanged.
        if (currentItem == 0 && ev?.action == MotionEvent.ACTION_DOWN) {

            SwipeableViewPager.dontMenuSwipe = false
            NonSwipeableViewPager.blockMenuSwipe = false

            Log.i("adview", "A ALLOWED")

        } else if (ev?.action == MotionEvent.ACTION_UP) {

            SwipeableViewPager.dontMenuSwipe = false
            NonSwipeableViewPager.blockMenuSwipe = false

            Log.i("adview", "C ALLOWED")

        } else if (ev?.action != MotionEvent.ACTION_MOVE) {

            SwipeableViewPager.dontMenuSwipe = true
            NonSwipeableViewPager.blockMenuSwipe = true

            Log.i("adview", "B DISABLED")
        }

        // The flags are changed before the pager handles the event itself.
        return super.dispatchTouchEvent(ev)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Each child is measured with an unspecified height so it reports its natural height.
            child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val h = child.measuredHeight
            if (h > height) height = h
        }

        // E.g. pages of 120 and 200 px give an exact 200 px; with no children or all zero heights
        // the parent's spec is kept.
        if (height != 0) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
