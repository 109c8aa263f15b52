/*
 * List form of the detail scroller. It rejects touches while the DetaylarViewPager is translated
 * away from 0, and it animates the ad layout out of view once the last item shows.
 */
package ixlenix.com.superhaber

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent

import ixlenix.com.ixlenix.superhaber.DetaylarViewPager
import ixlenix.com.ixlenix.superhaber.MainActivity
import ixlenix.com.ixlenix.superhaber.R
import ixlenix.com.ixlenix.superhaber.SalihFuncLib

class DetayRecyclerView : RecyclerView {

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    }

    constructor(context: Context) : super(context) {
    }

    override fun onScrolled(dx: Int, dy: Int) {
        val adHeight = SalihFuncLib.convertToPx(50f) * 2
        // Requires an adapter and a LinearLayoutManager. When the last item of a list with two or
        // more items is visible, the ad animates down by two 50 dp bands over 400 ms. Otherwise it
        // animates back to 0, but only if it isn't already there, so no animation restarts on each
        // scroll step.
        if((adapter!!.itemCount - 1) == (layoutManager as LinearLayoutManager).findLastVisibleItemPosition() && adapter!!.itemCount > 1) {
            MainActivity.activity.findViewById<ConstraintLayout>(R.id.adLayout).animate().translationY(adHeight.toFloat()).duration = 400
        }else if(MainActivity.activity.findViewById<ConstraintLayout>(R.id.adLayout).translationY != 0f){
            MainActivity.activity.findViewById<ConstraintLayout>(R.id.adLayout).animate().translationY(0f).duration = 400
        }
        super.onScrolled(dx, dy)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if(!this@DetayRecyclerView.isScrollable())
            return false
        else
            return super.dispatchTouchEvent(ev)
    }

    /**
     * Same test as in DetayNestedScrollView: the pager's translationY must be exactly 0f.
     */
    fun isScrollable():Boolean{
        val detaylarViewPager = MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager)
        return (detaylarViewPager.translationY == 0f)
    }

}
