/*
 * Binds one list row either as a native content ad card or as a collapsed placeholder. The row's
 * position is looked up among the custom rendering locations that Config derives from the
 * components. The n-th location maps to the n-th entry of MainActivity.activity.akışReklamları.
 * When such an ad exists, its headline, first image, advertiser, body and optional logo fill the
 * card's views, and the ad view is handed to the adapter's assignAdWhileNotScrolling. Otherwise
 * the row shrinks to one pixel high and is hidden.
 */
package ixlenix.com.superhaber.ud6nizlemeAdaptuf6rufc

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import ixlenix.com.ixlenix.superhaber.Config
import ixlenix.com.ixlenix.superhaber.MainActivity
import ixlenix.com.ixlenix.superhaber.R
import ixlenix.com.ixlenix.superhaber.Tipler.ListComponent
import ixlenix.com.ixlenix.superhaber.ÖnizlemeAdaptörü
import ixlenix.com.superhaber.CustomFontTextView

import com.google.android.gms.ads.formats.NativeContentAd

class CustomRendering {

    companion object {
        fun bind(itemView: View, iInput: Int, adapter: ÖnizlemeAdaptörü, components: java.util.ArrayList<ListComponent>) {
            var cardWidth = RecyclerView.LayoutParams.MATCH_PARENT
            var cardHeight = RecyclerView.LayoutParams.WRAP_CONTENT
            val rendering_indexes = Config.getCustomRenderingLocations(components)
            // indexOf gives -1 when iInput is not a rendering location, which fails the indices
            // check below. For example, with locations [3, 10] and iInput 10 the index is 1, so a
            // second loaded ad is needed, or the row collapses.
            val aralıkIndex = rendering_indexes.indexOf(iInput)
            if (aralıkIndex in MainActivity.activity.akışReklamları.indices) {

                val reklam = MainActivity.activity.akışReklamları[aralıkIndex] as NativeContentAd

                val reklamBaşlığıCard = itemView.findViewById<CustomFontTextView>(R.id.reklamBaşlığıCard)
                reklamBaşlığıCard.text = reklam.headline

                val reklamResmiCard = itemView.findViewById<ImageView>(R.id.reklamResmiCard)
                reklamResmiCard.setImageDrawable(reklam.images.first().drawable)
                val reklamVerenCard = itemView.findViewById<CustomFontTextView>(R.id.reklamVerenCard)
                reklamVerenCard.text = reklam.advertiser
                val reklamÖzetiCard = itemView.findViewById<CustomFontTextView>(R.id.reklamÖzetiCard)
                reklamÖzetiCard.text = reklam.body
                try {
                    val reklamVerenResmiCard = itemView.findViewById<ImageView>(R.id.reklamVerenResmiCard)
                    reklamVerenResmiCard.setImageDrawable(reklam.logo.drawable)
                    // Set explicitly because a recycled row may have been bound with this view
                    // GONE earlier.
                    itemView.findViewById<ImageView>(R.id.reklamVerenResmiCard).visibility = View.VISIBLE
                } catch (e: Exception) {
                    // No advertiser logo: hide its image view
                    itemView.findViewById<ImageView>(R.id.reklamVerenResmiCard).visibility = View.GONE
                }

                adapter.assignAdWhileNotScrolling(itemView.findViewById(R.id.reklamViewCard), reklam)

                // Restores full size and visibility, since a recycled row may have been collapsed
                // to one pixel by the else branch.
                itemView.layoutParams = RecyclerView.LayoutParams(cardWidth,cardHeight)
                itemView.visibility = View.VISIBLE

            } else {
                // Keeps the row in the list while it takes almost no space.
                itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,1)
                itemView.visibility = View.INVISIBLE
            }
        }
        
    }
}
