package ixlenix.com.superhaber

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet

/**
 * A ViewPager that opens a new adapter at [startPage] and keeps the offscreen page limit as set,
 * 0 included: the detail layer sets 0 while closed and 1 while open, and other classes read it
 * back to tell the two apart. The pager itself always keeps at least one page beside the current.
 */
open class CustomViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    /** A page-change listener of this pager, set with setOnPageChangeListener. */
    interface OnPageChangeListener : ViewPager.OnPageChangeListener

    /** The page shown when the next adapter is set. */
    var startPage = 0

    private var sayfaSınırı = 0

    override fun setAdapter(adapter: PagerAdapter?) {
        super.setAdapter(adapter)
        // If startPage is out of range, or the adapter is empty, the pager keeps its own default
        // page. false skips the scroll animation.
        if (adapter != null && startPage in 0 until adapter.count) setCurrentItem(startPage, false)
    }

    override fun setOffscreenPageLimit(limit: Int) {
        sayfaSınırı = limit
        // For example, a limit of 0 is stored as 0, while the pager is given 1.
        super.setOffscreenPageLimit(Math.max(1, limit))
    }

    /**
     * This returns the stored value, which can be below what the pager really keeps.
     */
    override fun getOffscreenPageLimit(): Int = sayfaSınırı
}
