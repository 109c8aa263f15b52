package ixlenix.com.superhaber

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/** Lays out rows beyond the visible area too, so cards below the screen are ready to scroll in. */
class PreCachingLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * -1 means unset: the framework's default extra space is used until a value of zero or more is
     * given.
     */
    private var extraLayoutSpace = -1

    /** Extra pixels to lay out past the screen; a negative value keeps the default. */
    fun setExtraLayoutSpace(extraLayoutSpace: Int) {
        this.extraLayoutSpace = extraLayoutSpace
    }

    /**
     * Zero is honoured here and lays out nothing past the screen, unlike a negative value.
     */
    override fun getExtraLayoutSpace(state: RecyclerView.State?): Int =
        if (extraLayoutSpace >= 0) extraLayoutSpace else super.getExtraLayoutSpace(state)
}
