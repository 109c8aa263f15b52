/*
 * Binds a newspapers row: it finds the newspaper list for this position, applies the top margin,
 * and then either collapses the row when that list is empty or sizes it to one element's height
 * and shows the list in the nested RecyclerViewInsideViewPager. The adapter is created on the
 * first bind of a view and reused afterwards. On reuse its recyclerView and gazeteler fields are
 * replaced and a full refresh is requested, so a reused row shows the new list without building a
 * new adapter.
 */
package ixlenix.com.superhaber.ud6nizlemeAdaptuf6rufc

import android.support.constraint.ConstraintLayout
import android.view.View
import android.view.ViewGroup

import ixlenix.com.ixlenix.superhaber.Config
import ixlenix.com.ixlenix.superhaber.GazetelerAdaptörü
import ixlenix.com.ixlenix.superhaber.MainActivity
import ixlenix.com.ixlenix.superhaber.R
import ixlenix.com.ixlenix.superhaber.RecyclerViewInsideViewPager
import ixlenix.com.ixlenix.superhaber.Tipler.Gazete
import ixlenix.com.ixlenix.superhaber.Tipler.ListComponent
import ixlenix.com.ixlenix.superhaber.ÖnizlemeAdaptörü

class Gazeteler {
    companion object {

        fun bind(
            itemView: View,
            iInput: Int,
            components: ArrayList<ListComponent>,
            gazeteler: ArrayList<ArrayList<Gazete>>
        ) {
            // Rank of iInput among the newspaper locations; for example locations [2, 7] and
            // iInput 7 give 1.
            val gazetelerIndeksi = Config.getGazetelerLocations(components).indexOf(iInput)

            val gazetelerConstraintLayout =
                itemView.findViewById<ConstraintLayout>(R.id.gazetelerConstraintLayout)

            ÖnizlemeAdaptörü.setMarginTopToView(gazetelerConstraintLayout, components, iInput)

            // An empty list shrinks the row to 1 by 1 pixels and hides it while it keeps its place
            // in the list.
            if (gazeteler.get(gazetelerIndeksi).size <= 0) {
                val placeholder: ViewGroup.LayoutParams =
                    ConstraintLayout.LayoutParams(1, 1)

                itemView.layoutParams = placeholder
                itemView.visibility = View.INVISIBLE
            } else {
                // Visibility is set back explicitly because an earlier bind of the same view may
                // have taken the empty branch and left it INVISIBLE.
                itemView.visibility = View.VISIBLE
                val singleElementHeight = GazetelerAdaptörü.calculateSingleElementHeight()
                // Full width, and height equal to one newspaper element as computed by
                // GazetelerAdaptörü.
                val params: ViewGroup.LayoutParams =
                    ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        singleElementHeight
                    )

                itemView.layoutParams = params

                // Reuse path: the existing adapter is pointed at this view's RecyclerView and
                // given the new list before it is told to redraw everything.
                if (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.gazetelerRecyclerView).adapter != null) {
                    (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.gazetelerRecyclerView).adapter
                            as GazetelerAdaptörü).recyclerView = itemView.findViewById<RecyclerViewInsideViewPager>(R.id.gazetelerRecyclerView)
                    (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.gazetelerRecyclerView).adapter
                            as GazetelerAdaptörü).gazeteler = gazeteler.get(gazetelerIndeksi)
                    itemView.findViewById<RecyclerViewInsideViewPager>(R.id.gazetelerRecyclerView).adapter!!.notifyDataSetChanged()
                } else {
                    // First bind of this view: a new adapter is built with the list, the activity
                    // and the RecyclerView, then attached.
                    val adapter = GazetelerAdaptörü(
                        gazeteler.get(gazetelerIndeksi),
                        MainActivity.activity,
                        itemView.findViewById<RecyclerViewInsideViewPager>(R.id.gazetelerRecyclerView)
                    )
                    itemView.findViewById<RecyclerViewInsideViewPager>(R.id.gazetelerRecyclerView).adapter =
                        adapter
                }
            }
        }
    }
}
