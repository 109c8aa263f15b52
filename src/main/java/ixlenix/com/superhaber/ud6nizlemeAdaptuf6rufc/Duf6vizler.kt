package ixlenix.com.superhaber.ud6nizlemeAdaptuf6rufc

import android.support.constraint.ConstraintLayout
import android.view.View

import ixlenix.com.ixlenix.superhaber.Config
import ixlenix.com.ixlenix.superhaber.Duf6vizlerAdaptuf6rufc
import ixlenix.com.ixlenix.superhaber.MainActivity
import ixlenix.com.ixlenix.superhaber.R
import ixlenix.com.ixlenix.superhaber.RecyclerViewInsideViewPager
import ixlenix.com.ixlenix.superhaber.Tipler.Duf6viz
import ixlenix.com.ixlenix.superhaber.Tipler.ListComponent
import ixlenix.com.ixlenix.superhaber.ud6nizlemeAdaptuf6rufc

import java.util.ArrayList

class Duf6vizler {

    companion object {

        fun bind(itemView: View, iInput: Int, components: java.util.ArrayList<ListComponent>, dövizler: java.util.ArrayList<java.util.ArrayList<Duf6viz>>){
            val karsilik = Config.getDövizLocations(components)
            // listIndex is this row's rank among currency rows; -1 (row not a currency location)
            // makes the dövizler lookup throw.
            val listIndex = karsilik.indexOf(iInput)
            val dövizlerRecyclerView :RecyclerViewInsideViewPager = itemView.findViewById(R.id.dövizlerRecyclerView)
            ud6nizlemeAdaptuf6rufc.setMarginTopToView(dövizlerRecyclerView, components, iInput)
            val liste : ArrayList<Duf6viz> = dövizler[listIndex]
            // An empty currency list collapses the row to 1x1 and hides it rather than showing an
            // empty strip.
            if(liste.size<=0) {
                itemView.layoutParams = ConstraintLayout.LayoutParams(1, 1)
                itemView.visibility = View.INVISIBLE
            } else {
                itemView.visibility = View.VISIBLE
                // Reset size and visibility because a recycled row may still be collapsed.
                itemView.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                // Create the inner adapter once per view; recycled rows reuse it.
                if (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.dövizlerRecyclerView).adapter ==null) {
                    val adaptuf6rufc = Duf6vizlerAdaptuf6rufc(liste, MainActivity.activity,itemView.findViewById(R.id.dövizlerRecyclerView))
                    itemView.findViewById<RecyclerViewInsideViewPager>(R.id.dövizlerRecyclerView).adapter = adaptuf6rufc
                } else {
                    // Reuse the existing adapter: rebind it to this view and refresh its data
                    (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.dövizlerRecyclerView).adapter as Duf6vizlerAdaptuf6rufc).recyclerView = itemView.findViewById(R.id.dövizlerRecyclerView)
                    (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.dövizlerRecyclerView).adapter as Duf6vizlerAdaptuf6rufc).dövizler = liste
                    (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.dövizlerRecyclerView).adapter)!!.notifyDataSetChanged()
                }
            }
        }
    }
}
