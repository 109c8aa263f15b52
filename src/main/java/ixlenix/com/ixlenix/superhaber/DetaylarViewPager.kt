/*
 * A view pager that refuses paging while it is disabled, while a focused gazete view is zoomed
 * past 1.1, or while it is translated vertically. It also passes mostly-vertical drags through to
 * its children.
 */
package ixlenix.com.ixlenix.superhaber

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent

import ixlenix.com.superhaber.CustomViewPager

class DetaylarViewPager : CustomViewPager {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    private var xDistance = 0f
    private var yDistance = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var pagingEnabled = true


    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // The pager consumes touches only while paging is allowed. Otherwise it returns false.
        return if (this.isPagingEnabled)
            super.onTouchEvent(ev)
        else false
    }
    fun setPagingEnabled(pagingEnabled: Boolean) {
        Log.i("pagingEnabled", pagingEnabled.toString())

        this.pagingEnabled = pagingEnabled
    }

    val isPagingEnabled: Boolean
        get() {
            // This is recomputed on every call. For example, a zoom rate of 1.2 blocks paging even
            // when pagingEnabled is true.
            if (Focus.focusedToGazeteView != null) {
                if (GazetelerAdaptörü.getDetayZoomRate(Focus.focusedToGazeteView!!) > 1.1f) {
                    return false
                }
            }

            // Any non-zero translationY disables paging.
            return this.pagingEnabled && this.translationY == 0f
        }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!isPagingEnabled) return false
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                yDistance = 0f
                xDistance = yDistance
                lastX = ev.x
                lastY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val curX = ev.x
                val curY = ev.y
                xDistance += Math.abs(curX - lastX)
                yDistance += Math.abs(curY - lastY)
                lastX = curX
                lastY = curY
                // Distances add up absolute movement since DOWN. With x 20 and y 130, 119 < 130,
                // so the pager does not intercept and the child keeps the drag.
                if (xDistance + 99 < yDistance)
                    return false
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
