/*
 * Sets up an ad row that shows a PublisherAdView banner for native-style item types. Each viewType
 * is configured once per adapter, as recorded in adaptör.loadedNativeStyleItemTypes, and later
 * binds of that type do nothing. The component at location viewType minus 200 supplies the row
 * height, ad unit id and ad size. margin_top entries in the params of components at iInput give a
 * custom margin. After the frame's queued work has run, the ad view is configured and loaded, and
 * the frame is shown once an ad arrives.
 */
package ixlenix.com.superhaber.ud6nizlemeAdaptuf6rufc

import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import ixlenix.com.ixlenix.superhaber.Config
import ixlenix.com.ixlenix.superhaber.R
import ixlenix.com.ixlenix.superhaber.SalihFuncLib
import ixlenix.com.ixlenix.superhaber.Tipler.ListComponent
import ixlenix.com.ixlenix.superhaber.ÖnizlemeAdaptörü

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView

class NativeStyles {
    companion object {
        fun bind(
            itemView: View,
            viewType: Int,
            iInput: Int,
            components: ArrayList<ListComponent>,
            adaptör: ÖnizlemeAdaptörü
        ) {

            // The type is recorded before any setup, so even if the setup below throws, it is
            // never tried again for this adapter.
            if (!adaptör.loadedNativeStyleItemTypes.contains(viewType)) {
                adaptör.loadedNativeStyleItemTypes.add(viewType)
                // Top margin in dp; it stays 0 unless a margin_top param is found.
                var customMarginTop = 0f;

                var setCustomMargin = false

                // Native style item types are the component location offset by 200
                components.forEach { component ->
                    if (component.location == viewType - 200) {
                        // params is a "|"-separated list of key=value entries; for example
                        // "margin_top=20|x=1" gives 20. When there are several, the last
                        // margin_top wins, and a value that is not a number makes toFloat throw.
                        for (ic in components.filter { it.location == iInput }) {
                            for (param in ic.params.split("|")) {
                                if (param.startsWith("margin_top")) {
                                    // The margin is kept in dp and converted to pixels below,
                                    // after halving, together with the height.
                                    customMarginTop =
                                        param.split("=").last().toFloat()
                                    setCustomMargin = true
                                }
                            }
                        }
                        // Width is MATCH_PARENT; height is the component height plus half the
                        // margin, for example 250 plus 20/2 gives 260 before conversion.
                        itemView.layoutParams = RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            SalihFuncLib.convertToPx(
                                component.height + (customMarginTop/2)
                            )
                        )

                    }
                }
                // Without a custom margin, the row gets the standard list spacing from Config
                // instead.
                if (!setCustomMargin) ÖnizlemeAdaptörü.forceMarginTopToView(
                    itemView,
                    Config.list_spacing
                )
                // Layouts without an ad frame only get the sizing above.
                if (itemView.findViewById<FrameLayout>(R.id.publisherAdFrame) != null) {
                    // post defers the ad setup to the frame's message queue, after this bind has
                    // returned.
                    itemView.findViewById<FrameLayout>(R.id.publisherAdFrame).post {
                        val v: PublisherAdView =
                            (itemView.findViewById<FrameLayout>(R.id.publisherAdFrame)
                                .getChildAt(0) as PublisherAdView)
                        components.forEach { component ->
                            if (component.location == viewType - 200) {
                                // The component id serves as the ad unit id.
                                v.setAdUnitId(component.id)

                                // The banner size is the component's width and height.
                                v.setAdSizes(AdSize(component.width, component.height))

                                v.loadAd(PublisherAdRequest.Builder().build())

                                // The frame is shown only after a successful load. Failures and
                                // impressions are only logged, so on failure the frame keeps its
                                // current visibility.
                                v.adListener = object : AdListener() {
                                    override fun onAdLoaded() {
                                        Log.i("adloaddebug", "loaded")
                                        itemView.findViewById<FrameLayout>(R.id.publisherAdFrame).visibility =
                                            View.VISIBLE
                                        super.onAdLoaded()
                                    }

                                    override fun onAdFailedToLoad(i: Int) {
                                        Log.i("adloaddebug", "code " + i)
                                        super.onAdFailedToLoad(i)
                                    }

                                    override fun onAdImpression() {
                                        Log.i("adloaddebug", "impressed")

                                        super.onAdImpression()
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
    }
}
