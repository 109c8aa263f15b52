/*
 * WebView for detail content. It hides its own history, can claim horizontal scrolling to hold off
 * paging, and briefly suspends SwipeDownScrollView swiping after a tap.
 */
package ixlenix.com.superhaber

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

import ixlenix.com.ixlenix.superhaber.MainActivity
import ixlenix.com.ixlenix.superhaber.R
import ixlenix.com.ixlenix.superhaber.SalihFuncLib

import kotlin.math.abs

class DetayWebView : WebView {
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    }

    constructor(context: Context) : super(context) {
    }

    /**
     * While true, canScrollHorizontally reports true in both directions, so parents that ask leave
     * horizontal drags to this view.
     */
    var disableDetayPagingWhileTouching = false

    override fun canScrollHorizontally(direction: Int): Boolean {
        return if(disableDetayPagingWhileTouching) true else super.canScrollHorizontally(direction)
    }

    /**
     * Reporting no history and ignoring goBack keeps back navigation from stepping through pages
     * inside this view.
     */
    override fun canGoBack(): Boolean {
        return false
    }

    override fun goBack() {
        //do nothing
    }

    var downX = 0f
    var downY = 0f
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if(ev?.action == MotionEvent.ACTION_DOWN){
            downX = ev.x
            downY = ev.y
        }else if(ev?.action == MotionEvent.ACTION_UP && abs(downX - ev.x) < SalihFuncLib.convertToPx(20f) && abs(downY - ev.y) < SalihFuncLib.convertToPx(20f)){
            if(SwipeDownScrollView.isScrollable()) {
                SwipeDownScrollView.dontSwipe = true
                SwipeDownScrollView.dontSwipeUp = true
                MainActivity.activity.findViewById<SwipeDownScrollView>(R.id.detaylarSwipeScrollView).post {
                    SwipeDownScrollView.dontSwipe = false
                    SwipeDownScrollView.dontSwipeUp = false
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
