/*
 * Scroll container for a detail page that works with a DetaylarViewPager and a
 * SwipeDownScrollView, both found through MainActivity.activity. dispatchTouchEvent rejects every
 * touch unless the pager sits at translationY 0. While scrolling, it slides the ad layout down as
 * the end of its content comes into view, and it clears SwipeDownScrollView.dontSwipe.
 */
package ixlenix.com.superhaber

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.widget.NestedScrollView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import ixlenix.com.ixlenix.superhaber.DetaylarViewPager
import ixlenix.com.ixlenix.superhaber.Focus
import ixlenix.com.ixlenix.superhaber.MainActivity
import ixlenix.com.ixlenix.superhaber.R
import ixlenix.com.ixlenix.superhaber.SalihFuncLib

class DetayNestedScrollView : NestedScrollView {
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    }

    constructor(context: Context) : super(context) {
    }

    /**
     * Restores the previous scroll offset after a child takes focus, so a focus change doesn't
     * make the page jump. While FullWebViewVideoHandler.recentlyWasMaximized is set, the focus
     * request is dropped entirely.
     */
    override fun requestChildFocus(child: View?, focused: View?) {
        if(!FullWebViewVideoHandler.recentlyWasMaximized) {
            val scrollY = scrollY
            super.requestChildFocus(child, focused)
            scrollTo(0, scrollY)
        }
        //do nothing
    }

    fun isScrollable():Boolean{
        val detaylarViewPager = MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager)
        return (detaylarViewPager.translationY == 0f)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // Two 50 dp bands in pixels: the distance the ad layout slides.
        val adHeight = SalihFuncLib.convertToPx(50f) * 2
        // Once fewer than adHeight pixels of content remain below the viewport, the ad moves down
        // by adHeight minus that remainder. For example, adHeight 300 with 100 px left gives
        // translationY 200, which reaches 300 at the very bottom. This happens only while
        // Focus.focusedNew is non-null.
        if((scrollY + height) > (getChildAt(0).height - adHeight)  && Focus.focusedNew != null){
            MainActivity.activity.findViewById<ConstraintLayout>(R.id.adLayout).translationY = (adHeight - ((getChildAt(0).height - (scrollY + height)))).toFloat()
        }else{
            MainActivity.activity.findViewById<ConstraintLayout>(R.id.adLayout).translationY = 0f
        }
        SwipeDownScrollView.dontSwipe = false
        super.onScrollChanged(l, t, oldl, oldt)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if(this@DetayNestedScrollView.isScrollable()) {
            return super.onTouchEvent(ev)
        }else{
            MainActivity.activity.findViewById<SwipeDownScrollView>(R.id.detaylarSwipeScrollView).onTouchEvent(ev)
            return false
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if(!this@DetayNestedScrollView.isScrollable())
            return false
        else
            return super.dispatchTouchEvent(ev)
    }
}
