/*
 * Binds a list row that holds a nested list of Döviz items. The row's position is looked up among
 * the locations Config.getDövizLocations finds in the components, and that index picks one list
 * out of dövizler. An empty list collapses the row to a hidden 1×1 view. Otherwise the nested
 * RecyclerViewInsideViewPager gets a DövizlerAdaptörü. That adapter is created on the view's first
 * bind and reused on later binds by pointing it at the current list and view.
 */
package ixlenix.com.superhaber.ud6nizlemeAdaptuf6rufc

import android.support.constraint.ConstraintLayout
import android.view.View

import ixlenix.com.ixlenix.superhaber.Config
import ixlenix.com.ixlenix.superhaber.DövizlerAdaptörü
import ixlenix.com.ixlenix.superhaber.MainActivity
import ixlenix.com.ixlenix.superhaber.R
import ixlenix.com.ixlenix.superhaber.RecyclerViewInsideViewPager
import ixlenix.com.ixlenix.superhaber.Tipler.Döviz
import ixlenix.com.ixlenix.superhaber.Tipler.ListComponent
import ixlenix.com.ixlenix.superhaber.ÖnizlemeAdaptörü

import java.util.ArrayList

class Dövizler {

    companion object {

        fun bind(itemView: View, iInput: Int, components: java.util.ArrayList<ListComponent>, dövizler: java.util.ArrayList<java.util.ArrayList<Döviz>>){
            val dövizLocations = Config.getDövizLocations(components)
            // iInput is expected to be one of these locations, because the result indexes dövizler
            // without a range check. For example, with locations [2, 7] and iInput 7, listIndex is
            // 1 and dövizler[1] is shown.
            val listIndex = dövizLocations.indexOf(iInput)
            val dövizlerRecyclerView :RecyclerViewInsideViewPager = itemView.findViewById(R.id.dövizlerRecyclerView)
            // The top margin is applied before the empty check, so collapsed rows get it too.
            ÖnizlemeAdaptörü.setMarginTopToView(dövizlerRecyclerView, components, iInput)
            val liste : ArrayList<Döviz> = dövizler[listIndex]
            if(liste.size<=0) {
                itemView.layoutParams = ConstraintLayout.LayoutParams(1, 1)
                itemView.visibility = View.INVISIBLE
            } else {
                itemView.visibility = View.VISIBLE
                itemView.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                // A null adapter means this item view has never been bound; recycled views keep
                // their adapter and take the else branch.
                if (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.dövizlerRecyclerView).adapter ==null) {
                    val adaptörü = DövizlerAdaptörü(liste, MainActivity.activity,itemView.findViewById(R.id.dövizlerRecyclerView))
                    itemView.findViewById<RecyclerViewInsideViewPager>(R.id.dövizlerRecyclerView).adapter = adaptörü
                } else {
                    // Reuse the existing adapter: rebind it to this view and refresh its data
                    (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.dövizlerRecyclerView).adapter as DövizlerAdaptörü).recyclerView = itemView.findViewById(R.id.dövizlerRecyclerView)
                    (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.dövizlerRecyclerView).adapter as DövizlerAdaptörü).dövizler = liste
                    (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.dövizlerRecyclerView).adapter)!!.notifyDataSetChanged()
                }
            }
        }
    }
}
