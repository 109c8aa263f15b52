/*
 * Each call reads the first and last fully visible positions from the list's linear layout
 * manager. It checks both positions against the shared hits list, so each gallery index is handed
 * to Focus at most once.
 */
package ixlenix.com.ixlenix.superhaber

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import ixlenix.com.ixlenix.superhaber.Tipler.GaleriElementi

// Marks fully visible gallery items as seen and focuses each one the first time it shows up
class CheckHits(private val recyclerView: RecyclerView, private val hits: ArrayList<Int>, private val galeri: ArrayList<GaleriElementi>) : (String) -> Unit {

    override fun invoke(caller: String) {
        // The cast fails if the layout manager is not a LinearLayoutManager, and either lookup
        // gives -1 when no item is fully visible, which the i >= 0 check skips.
        val firstVisible = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        val lastVisible = (recyclerView.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
        val checkElement = { i: Int ->
            if (i >= 0 && !hits.contains(i)) {
                val location = IntArray(2)
                recyclerView.getLocationOnScreen(location)
                // An index counts only while the list's left edge sits at screen x 0 and the index
                // lies inside galeri.
                if (location[0] == 0 && galeri.size > i) {
                    hits.add(i)
                    Focus.setFocusedGalleryElement(galeri[i])
                }
            }
        }
        checkElement(firstVisible)
        // Index 2 is checked only when it is the first visible position.
        if (lastVisible != 2) checkElement(lastVisible)
    }


}
