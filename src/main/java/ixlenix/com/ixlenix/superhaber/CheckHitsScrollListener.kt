/*
 * Runs CheckHits on every scroll callback, labelled with its caller name, before the base handler.
 */
package ixlenix.com.ixlenix.superhaber

import android.support.v7.widget.RecyclerView

class CheckHitsScrollListener(private val checkHits: CheckHits) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        checkHits("on scrolled")
        super.onScrolled(recyclerView, dx, dy)
    }

}
