/*
 * Installs a scroll listener on the target RecyclerView and replaces any earlier one. When built
 * with loadMore false, the listener requests the next page of previews through İndirici once the
 * user nears the end of the list. Before making that request it removes itself, so the request
 * goes out only once until it is installed again. The listener always forwards drag and idle
 * states to the adapter. The Ref holders are read at scroll time, so lists swapped in after
 * installation are still used.
 */
package ixlenix.com.ixlenix.superhaber

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log

import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.ixlenix.superhaber.Tipler.Döviz
import ixlenix.com.ixlenix.superhaber.Tipler.Gazete
import kotlin.jvm.internal.Ref

/**
 * Acts as a (Boolean) -> Unit function, and önEk is handed to İndirici as the existing previews.
 */
class ScrollListenerSetter constructor(private val hedefSekme: RecyclerView?, private val catI: Int, val önEk: ArrayList<Önizleme>, private val sekme: Int, private val inceManşetler: Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>, private val manşetler: Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>, private val tekliManşetler: Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>, private val fourBoxes: Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>, private val ikiliHaberler: Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>, private val dövizler: Ref.ObjectRef<ArrayList<ArrayList<Döviz>>>, private val yazarlar: Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>, private val gazeteler: Ref.ObjectRef<ArrayList<ArrayList<Gazete>>>) : ((Boolean) -> Unit) {

    /**
     * With loadMore true, only the scroll-state forwarding below is active and no paging happens.
     */
    operator override fun invoke(loadMore: Boolean) {
        Log.i("scrolllistendebug", "assigned")
        hedefSekme?.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!loadMore) {
                    // Assumes the RecyclerView uses a LinearLayoutManager, or the cast throws.
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                    Log.i("pagechangedebugif", "incoming load more.")
                    // Load the next page once the last visible item is within four cells of the end
                    val loadMorePosition = (recyclerView.adapter as ÖnizlemeAdaptörü).currentNumberOfCells - 4
                    // Example: with 20 cells, loadMorePosition is 16, so loading starts once position 16
                    // or later is visible.
                    if (loadMorePosition <= lastVisiblePosition) {
                        // Removing the listener stops repeated requests on every following scroll
                        // event, and it also stops the drag and idle notifications until the
                        // listener is set again.
                        hedefSekme?.setOnScrollListener(null)
                        Log.i("pagechangedebug", "incoming load more.")
                        // An out-of-range catI counts as not the authors category, so the page is
                        // still requested.
                        if (catI !in KategoriMenüsüDüzenleyici.kategoriler.indices || KategoriMenüsüDüzenleyici.kategoriler[catI].id != "authors") {
                            İndirici.önizlemeleriİndir("load more @ scroll listener.", önEk, recyclerView, sekme, inceManşetler.element, manşetler.element, tekliManşetler.element, fourBoxes.element, ikiliHaberler.element, dövizler.element, yazarlar.element, gazeteler.element, null)
                        }
                    }
                }

                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    // Dragging calls onStartedScrolling and idle calls onEndedScrolling, while
                    // other states such as settling are ignored.
                    RecyclerView.SCROLL_STATE_DRAGGING -> (hedefSekme!!.adapter as ÖnizlemeAdaptörü).onStartedScrolling()
                    RecyclerView.SCROLL_STATE_IDLE -> (hedefSekme!!.adapter as ÖnizlemeAdaptörü).onEndedScrolling()
                }
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
    }
}
