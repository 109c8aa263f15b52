/*
 * Keeps the gallery's position label in step with scrolling and decides whether the enclosing
 * pager may take horizontal swipes.
 */
package ixlenix.com.ixlenix.superhaber

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

internal class GaleriScrollListener(private val galeriRecyclerView: RecyclerViewInsideViewPager,
                                    private val view: View) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // This is -1 when no item is fully visible, so the label then keeps its last value.
        val firstVisibleItem = (galeriRecyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        val lastVisibleItem = (galeriRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        val totalItemCount = (galeriRecyclerView.adapter as YatayGaleriAdaptörü).elementler.size
        // No visible item, or at most one element, clears the label and leaves the pager blocking
        // as it was.
        if (lastVisibleItem < 0 || totalItemCount <= 1){
            view.findViewById<TextView>(R.id.yatayGaleriSıraTextView).text = ""
        }else{
            if (firstVisibleItem >= 0){
                // Turns the zero-based position into a one-based label, e.g. position 2 of 5 reads
                // "3/5".
                view.findViewById<TextView>(R.id.yatayGaleriSıraTextView).text = "${firstVisibleItem + 1}/$totalItemCount"
            }
            // The parent pager may take over the swipe only at the first or last item
            galeriRecyclerView.setBlockParentViewPager(firstVisibleItem != 0 && firstVisibleItem != (galeriRecyclerView.adapter as YatayGaleriAdaptörü).elementler.size - 1)
        }
        super.onScrolled(recyclerView, dx, dy)
    }
}
