/*
 * Binds one row that holds a nested list of news previews and a strip of bullets under it. The
 * row's position is mapped to one inner list of ikiliHaberler. That list feeds an
 * İkiliHaberAdaptörü, which is built once and reused when the row's view is recycled. Empty lists
 * collapse the row and non-empty ones size it to its content. The bullets are rebuilt, and the one
 * matching the first visible item is brightened.
 */
package ixlenix.com.superhaber.ud6nizlemeAdaptuf6rufc

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import ixlenix.com.ixlenix.superhaber.Config
import ixlenix.com.ixlenix.superhaber.MainActivity
import ixlenix.com.ixlenix.superhaber.R
import ixlenix.com.ixlenix.superhaber.RecyclerViewInsideViewPager
import ixlenix.com.ixlenix.superhaber.SalihFuncLib
import ixlenix.com.ixlenix.superhaber.Tipler.ListComponent
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.ixlenix.superhaber.İkiliHaberAdaptörü
import ixlenix.com.ixlenix.superhaber.ÖnizlemeAdaptörü

/**
 * Holds no state; bind lives in the companion, so callers need no instance.
 */
class İkililer {

    companion object {

        /**
         * iInput must be one of the positions that Config.getTümİkililerLocations reports for
         * components, since its rank there picks the inner list: positions [3, 9] make row 9 use
         * ikiliHaberler[1].
         */
        fun bind(itemView: View, iInput:Int, components:ArrayList<ListComponent>, ikiliHaberler:ArrayList<ArrayList<Önizleme>>){

            val kareDiziMi =  Config.getİkiliKareLocations(components).contains(iInput)

            val liste_index = Config.getTümİkililerLocations(components).indexOf(iInput)

            // A recycled itemView keeps its adapter, so only the first bind builds one. Later
            // binds point it at this row's list and view and call notifyDataSetChanged so items
            // left from the previous row are redrawn.
            if (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.ikiliHaberlerRecyclerView).adapter == null) {

                itemView.findViewById<RecyclerViewInsideViewPager>(R.id.ikiliHaberlerRecyclerView).adapter =
                        İkiliHaberAdaptörü(ikiliHaberler[liste_index], MainActivity.activity, itemView.findViewById<RecyclerViewInsideViewPager>(R.id.ikiliHaberlerRecyclerView),kareDiziMi)
            }else{
                (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.ikiliHaberlerRecyclerView).adapter as İkiliHaberAdaptörü).recyclerView = itemView.findViewById<RecyclerViewInsideViewPager>(R.id.ikiliHaberlerRecyclerView)
                (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.ikiliHaberlerRecyclerView).adapter as İkiliHaberAdaptörü).önizlemeler= ikiliHaberler[liste_index]
                itemView.findViewById<RecyclerViewInsideViewPager>(R.id.ikiliHaberlerRecyclerView).adapter!!.notifyDataSetChanged()
            }

            // Posted so the scroll runs after the pending layout, returning a reused row to its
            // first item.
            itemView.findViewById<RecyclerViewInsideViewPager>(R.id.ikiliHaberlerRecyclerView).post {
                itemView.findViewById<RecyclerViewInsideViewPager>(R.id.ikiliHaberlerRecyclerView).smoothScrollToPosition(0)
            }

            itemView.findViewById<RecyclerViewInsideViewPager>(R.id.ikiliHaberlerRecyclerView).setPadding(SalihFuncLib.convertToPx(8f),0,0,0)

            // An empty list shrinks the row to 1x1 px and hides it. The else branch restores full
            // width and content height, which a recycled view needs after being collapsed.
            if (ikiliHaberler[liste_index].size <= 0) {

                Log.i("castdebug", "Ğ")

                itemView.layoutParams = ConstraintLayout.LayoutParams(1, 1)
                itemView.visibility = View.INVISIBLE

            } else {

                itemView.visibility = View.VISIBLE
                Log.i("castdebug", "H")
                itemView.layoutParams =
                        ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT
                        )
            }



            (itemView.findViewById<LinearLayout>(R.id.ikiliHaberBoncuklarıLinearLayout)).removeAllViews()

            // Earlier bullets are removed just above so a recycled row does not keep the previous
            // row's bullets; Config.cut_slider_news hides the strip instead of filling it.
            if (Config.cut_slider_news){itemView.findViewById<LinearLayout>(R.id.ikiliHaberBoncuklarıLinearLayout).visibility = LinearLayout.GONE}else {

                // one bullet per pair of news, rounded up
                (1..((((ikiliHaberler[liste_index].size - (ikiliHaberler[liste_index].size % 2)) / 2) + (ikiliHaberler[liste_index].size % 2)))).forEach {

                    // With 5 items the count is (5 - 1) / 2 + 1 = 3 bullets, and with 4 it is 2;
                    // each starts dimmed at 0.15 alpha.
                    val bullet =
                            LayoutInflater.from(MainActivity.activity).inflate(
                                com.ixlenix.superhaber.R.layout.ikili_haber_boncugu, null, false)

                    bullet.findViewById<ImageView>(R.id.ikiliHaberBoncuğuImageView).alpha = .15f

                    itemView.findViewById<LinearLayout>(R.id.ikiliHaberBoncuklarıLinearLayout).addView(bullet)
                }


                // findFirstVisibleItemPosition returns -1 when nothing is laid out yet, and the
                // check below then leaves every bullet dimmed; a position at or past the bullet
                // count is skipped as well.
                val index = (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.ikiliHaberlerRecyclerView).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

                if (itemView.findViewById<LinearLayout>(R.id.ikiliHaberBoncuklarıLinearLayout).childCount > index && index >= 0) {

                    Log.i("dibag", (itemView.findViewById<LinearLayout>(R.id.ikiliHaberBoncuklarıLinearLayout).childCount).toString() + " vs " + (index))

                    itemView.findViewById<LinearLayout>(R.id.ikiliHaberBoncuklarıLinearLayout).getChildAt(index)!!.findViewById<ImageView>(R.id.ikiliHaberBoncuğuImageView).alpha = 1f
                }
            }

            // Runs on every bind, the collapsed case included, handing the list, components and
            // iInput to ÖnizlemeAdaptörü.setMarginTopToView.
            ÖnizlemeAdaptörü.setMarginTopToView(itemView.findViewById<RecyclerViewInsideViewPager>(R.id.ikiliHaberlerRecyclerView), components, iInput)
        }
    }
}
