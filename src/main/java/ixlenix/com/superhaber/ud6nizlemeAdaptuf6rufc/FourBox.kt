/*
 * Fills a list row's fourBoxLinearLayout with news previews laid out two per line. The row
 * position iInput is matched against the four-box locations that Config derives from components,
 * and that match selects the preview list from fourBoxes. The container is emptied, then one
 * two-slot layout is inflated for every even index and its slots are bound through
 * TekliHaberÖnizlemesi.
 */
package ixlenix.com.superhaber.ud6nizlemeAdaptuf6rufc

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import ixlenix.com.ixlenix.superhaber.Config
import ixlenix.com.ixlenix.superhaber.MainActivity
import ixlenix.com.ixlenix.superhaber.R
import ixlenix.com.ixlenix.superhaber.Tipler.ListComponent
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.ixlenix.superhaber.ÖnizlemeAdaptörü

class FourBox {
    companion object {
        fun bind(itemView: View, iInput : Int, components: ArrayList<ListComponent>, fourBoxes: ArrayList<ArrayList<Önizleme>>){
            // The position's rank among four-box locations selects its list; for example locations
            // [3, 9] and iInput 9 give fourBoxes[1].
            val fourBox: ArrayList<Önizleme> = fourBoxes.get(Config.getFourBoxLocations(components).indexOf(iInput))
            // Clearing first keeps a rebound row from stacking new pairs onto the ones it already
            // shows.
            itemView.findViewById<LinearLayout>(R.id.fourBoxLinearLayout).removeAllViews()
            // Each inflated row holds two items: the even index on the left, the next one on the right
            for (i in 0..fourBox.size-1){
                if(i % 2 == 0) {
                    val childLayout: View = LayoutInflater.from(MainActivity.activity).inflate(
                        com.ixlenix.superhaber.R.layout.haber_onizlemesi_6,
                        itemView.findViewById<LinearLayout>(R.id.fourBoxLinearLayout),
                        false
                    )
                    // Each pair layout gets its own top margin from the component settings for
                    // this position.
                    ÖnizlemeAdaptörü.setMarginTopToView(childLayout,components,iInput)

                    TekliHaberÖnizlemesi.bind(childLayout.findViewById<View>(R.id.çiftinSolTeki),i,components,fourBox,null,0,0,iInput,6)
                    // With an odd count the last pair has no right item; for example 5 items give
                    // pairs (0,1), (2,3) and (4), and the third pair's right slot is hidden.
                    if((i+1) in fourBox.indices){
                        childLayout.findViewById<View>(R.id.çiftinSağTeki).visibility = View.VISIBLE
                        TekliHaberÖnizlemesi.bind(childLayout.findViewById<View>(R.id.çiftinSağTeki),i+1,components,fourBox,null,0,0,iInput,6)
                    }else{
                        childLayout.findViewById<View>(R.id.çiftinSağTeki).visibility = View.GONE
                    }

                    itemView.findViewById<LinearLayout>(R.id.fourBoxLinearLayout).addView(childLayout)
                }
            }

        }
    }
}
