/*
 * Backs a headline slider: a RecyclerView adapter that presents the Önizleme list repeated 50
 * times and maps each adapter position back to a real index by modulo. The params string drives
 * most choices. Substrings such as "black", "dontresize" and "light_lane" pick the item layout and
 * offsets in onCreateViewHolder, and its "|"-separated key=value entries set font sizes in
 * setData. onBindViewHolder calls ManşetViewHolder.setData, which loads images through İndirici,
 * shows or hides the title, spot, category and overlay views per item and per ThisApp host
 * settings, and wires the tap that opens details in MainActivity. Because holders are recycled,
 * setData sets visibility, translation and text again on each bind.
 */
package ixlenix.com.ixlenix.superhaber

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.superhaber.CustomFontTextView
import ixlenix.com.superhaber.YSB_StyleParser
import ixlenix.com.superhaber.changeResolution

/**
 * type selects behaviour by number. 0 enables the post-type badge and category label, 1 changes
 * which link is preloaded, and 7 combined with "black" applies the width:height ratio. width and
 * height also choose the overlay size.
 */
class ManşetAdaptörü(
    var önizlemeler: ArrayList<Önizleme>,
    val context: Context,
    var recyclerView: RecyclerView,
    var type: Int,
    var showNumbers: Boolean,
    var params: String,
    var width: Int,
    var height: Int
) :
    RecyclerView.Adapter<ManşetAdaptörü.ManşetViewHolder>() {
    /**
     * Only read when choosing the placeholder for items with a custom image; it is separate from
     * the "light_lane" substring checked in params.
     */
    var light_lane = false

    // The list repeats so the slider appears endless
    override fun getItemCount(): Int {
        // With 4 items the count is 200, and position 113 binds item 113 % 4 = 1. An empty list
        // gives 0, so binding and its modulo are never reached.
        return önizlemeler.size * 50
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ManşetViewHolder {
        var view: View
        Log.i("manşet", "Inflated item")
        // The "black" test is case-sensitive while "dontresize" ignores case. Params
        // "black|DontResize" picks the dontresize layout, "black" alone picks the resizing one,
        // and anything without "black" gets the default layout.
        if (params.contains("black") && !params.contains("dontresize", true)) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.manset_layout_black, parent, false)
        } else if (params.contains("black")) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.manset_layout_black_dontresize, parent, false)
        } else {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.manset_layout, parent, false)
        }

        // Nudges the title down 13 and the spot down 12 (converted by SalihFuncLib.convertToPx)
        // only in the default layout without numbering; the light_lane check here reads params,
        // not the light_lane field.
        if (!showNumbers && !params.contains("black") && !params.contains("light_lane")) {
            view.findViewById<CustomFontTextView>(R.id.manşetBaşlığı).translationY =
                SalihFuncLib.convertToPx(
                    13f
                ).toFloat()
            view.findViewById<CustomFontTextView>(R.id.spotTitleView).translationY =
                SalihFuncLib.convertToPx(12f).toFloat()
        }

        var catView = view.findViewById<TextView>(R.id.manşetCatView)
        // setData later casts this rounded_corners background to GradientDrawable to tint the
        // category; some layouts lack the view, hence the null check.
        if (catView != null) catView.setBackgroundResource(R.drawable.rounded_corners)

        return ManşetViewHolder(view, viewType)
    }

    override fun onBindViewHolder(holder: ManşetViewHolder, position: Int) {
        // setData receives the real list index, not the adapter position.
        holder.setData(position % önizlemeler.size)
        if (params.contains("black")) {
            // Holders are recycled, so the underline flag is ORed in for "black" and cleared
            // otherwise; without the reset, an underline could carry over to a non-black row.
            holder.itemView.findViewById<CustomFontTextView>(R.id.manşetBaşlığı).paintFlags =
                holder.itemView
                    .findViewById<CustomFontTextView>(R.id.manşetBaşlığı).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        } else {
            // Clears only the underline bit, keeping the other paint flags.
            holder.itemView.findViewById<CustomFontTextView>(R.id.manşetBaşlığı).paintFlags =
                holder.itemView
                    .findViewById<CustomFontTextView>(R.id.manşetBaşlığı).paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        }
    }

    inner class ManşetViewHolder(itemView: View, val viewType: Int) :
        RecyclerView.ViewHolder(itemView) {

        fun setData(i: Int) {

            // Black layouts keep their own title styling; the spot and category views are styled
            // only when the inflated layout contains them.
            if (!params.contains("black")) {
                YSB_StyleParser.setTextWithParams("slider_title",
                    itemView.findViewById<CustomFontTextView>(R.id.manşetBaşlığı))
            }
            if (itemView.findViewById<CustomFontTextView>(R.id.spotTitleView) != null) YSB_StyleParser.setTextWithParams(
                "slider_spot_title",
                itemView.findViewById<CustomFontTextView>(R.id.spotTitleView))
            if (itemView.findViewById<CustomFontTextView>(R.id.manşetCatView) != null) YSB_StyleParser.setTextWithParams(
                "slider_category",
                itemView.findViewById<CustomFontTextView>(R.id.manşetCatView))

            // Entries are split on "|" and the value is taken after the last "=". For example,
            // "black|title_font_size=18|spot_font_size=14" sets the title to 18 sp and the spot to
            // 14 sp. A value that isn't a number makes toFloat throw. These sizes override the
            // ones set by setTextWithParams just above.
            params.split("|").forEach { s ->
                when {
                    s.startsWith("title_font_size=") -> {
                        itemView.findViewById<CustomFontTextView>(R.id.manşetBaşlığı)
                            .setTextSize(
                                TypedValue.COMPLEX_UNIT_SP,
                                s.split("=").last().toFloat()
                            )
                    }
                    s.startsWith("spot_font_size=") -> {
                        itemView.findViewById<CustomFontTextView>(R.id.spotTitleView)
                            .setTextSize(
                                TypedValue.COMPLEX_UNIT_SP,
                                s.split("=").last().toFloat()
                            )
                    }
                    s.startsWith("category_font_size=") -> {
                        itemView.findViewById<CustomFontTextView>(R.id.manşetCatView)
                            .setTextSize(
                                TypedValue.COMPLEX_UNIT_SP,
                                s.split("=").last().toFloat()
                            )
                    }
                }
            }

            // For width 16 and height 9 the ratio string is "H,16:9", so ratioView's height, set
            // to match constraints, is derived from its width. The itemView cast requires the
            // black layout's root to be a ConstraintLayout.
            if (params.contains("black") && type == 7) {
                var constraintSet = ConstraintSet()
                constraintSet.clone(itemView as ConstraintLayout)
                constraintSet.constrainHeight(itemView.findViewById<View>(R.id.ratioView).id, ConstraintSet.MATCH_CONSTRAINT)
                constraintSet.setDimensionRatio(
                    itemView.findViewById<View>(R.id.ratioView).id,
                    "H," + width + ":" + height
                )
                constraintSet.applyTo(itemView as ConstraintLayout)


            }
            // Reset on every bind because the holder is reused, so an offset left from a previous
            // item would otherwise stay.
            itemView.findViewById<ImageView>(R.id.manşetResmi).translationX = 0f
            itemView.findViewById<ImageView>(R.id.manşetTipResmi).translationX = 0f
            val önizleme = önizlemeler[i]
            // A missing or empty spot hides the view and clears its text; the safe calls skip
            // layouts without spotTitleView.
            if (önizleme.spotTitle.isNullOrEmpty()) {
                itemView.findViewById<CustomFontTextView>(R.id.spotTitleView)?.visibility = View.GONE
                itemView.findViewById<CustomFontTextView>(R.id.spotTitleView)?.text = ""
            } else {
                itemView.findViewById<CustomFontTextView>(R.id.spotTitleView)?.visibility =
                    View.VISIBLE
                itemView.findViewById<CustomFontTextView>(R.id.spotTitleView)?.text =
                    önizleme.spotTitle
            }
            // Without a custom link, the standard image goes straight into manşetResmi.
            if (önizleme.customImgLink.isEmpty()) {
                //It has no custom link, it is ok
                var resimLinki = changeResolution(önizleme.imgLink, 2, "XXF")
                İndirici.resimYükle(
                    resimLinki,
                    itemView.findViewById(R.id.manşetResmi),
                    R.drawable.placeholder,
                    false,
                    false,"manşet B",false
                )
            } else {
                // The placeholder is the placeholder drawable for type 0 or when light_lane is
                // set, otherwise the siyah colour resource.
                var placeholder =
                    if (type == 0) R.drawable.placeholder else if (light_lane) R.drawable.placeholder else R.color.siyah
                // Requested with no target view, so the standard image with resolution argument 0
                // is only fetched, while the custom image below is the one shown.
                İndirici.resimYükle(
                    changeResolution(önizleme.imgLink, 0, "manş0"),
                    null,
                    null,
                    true,
                    false,
                    "manş0" ,false
                )
                var resimLinki = changeResolution(önizleme.customImgLink, 2, "XXE")
                İndirici.resimYükle(
                    resimLinki,
                    itemView.findViewById(R.id.manşetResmi),
                    placeholder,
                    false,
                    false,"manşet A",false
                )

            }


            if (itemView.findViewById<ImageView>(R.id.karartı) != null) {
                val set = itemView.findViewById<ImageView>(R.id.karartı).layoutParams as ConstraintLayout.LayoutParams
                // Wide banners get a lighter, shorter overlay. Width 1200 and height 300 give 4.0
                // > 3, so alpha 0.6 and height 40; width 1200 and height 600 give 2.0, so alpha 1
                // and height 80. The height is written into the view's existing layout params
                // object.
                if (width.toDouble() / height.toDouble() > 3.0) {
                    itemView.findViewById<ImageView>(R.id.karartı).alpha = 0.6f
                    set.height = SalihFuncLib.convertToPx(40f)
                } else {
                    itemView.findViewById<ImageView>(R.id.karartı).alpha = 1f
                    set.height = SalihFuncLib.convertToPx(80f)
                }
            }
            // Items marked photoshop show only the image: title, spot, badge, overlay and category
            // are hidden. Taps on the title are forwarded to itemView so the item's click handler
            // still runs.
            if (önizleme.photoshop) {
                itemView.findViewById<CustomFontTextView>(R.id.manşetBaşlığı).text = ""
                itemView.findViewById<CustomFontTextView>(R.id.manşetBaşlığı)?.setOnClickListener {
                    itemView.performClick()
                }
                itemView.findViewById<CustomFontTextView>(R.id.spotTitleView)?.text = ""
                itemView.findViewById<CustomFontTextView>(R.id.manşetBaşlığı).visibility =
                    View.GONE
                itemView.findViewById<CustomFontTextView>(R.id.spotTitleView)?.visibility =
                    View.GONE
                itemView.findViewById<ImageView>(R.id.manşetTipResmi).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.karartı)?.visibility = View.GONE
                itemView.findViewById<CustomFontTextView>(R.id.manşetCatView)?.visibility =
                    View.GONE
                itemView.findViewById<ImageView>(R.id.manşetTipResmi).visibility = View.GONE
                itemView.findViewById<CustomFontTextView>(R.id.manşetCatView)?.visibility =
                    View.GONE
                itemView.invalidate()
            } else {

                itemView.findViewById<CustomFontTextView>(R.id.manşetBaşlığı).visibility =
                    View.VISIBLE
                itemView.findViewById<CustomFontTextView>(R.id.spotTitleView)?.visibility =
                    View.VISIBLE
                // The post-type badge appears only for type 0 on every home page except one; all
                // other cases hide it.
                if ((type == 0) && ThisApp.homePageUrl != "client-one.example") {

                    ÖnizlemeDüzenleyici.haberTipiniResmeUygula(
                        önizleme.postType,
                        itemView.findViewById(R.id.manşetTipResmi)
                    )
                } else {
                    itemView.findViewById<ImageView>(R.id.manşetTipResmi).visibility = View.GONE
                }
                itemView.findViewById<ImageView>(R.id.karartı)?.visibility = View.VISIBLE
                if (ThisApp.baseUrl=="https://www.client-four.example/api/bp"){
                    itemView.findViewById<CustomFontTextView>(R.id.manşetCatView)?.visibility =
                        View.GONE
                } else {
                    itemView.findViewById<CustomFontTextView>(R.id.manşetCatView)?.visibility =
                        View.VISIBLE
                }
                // The category is shown only for type 0 with a non-empty category, padded with two
                // spaces on each side. Otherwise it becomes INVISIBLE, which unlike GONE keeps its
                // space in the layout. The base URL check repeats because this branch sets
                // visibility again.
                if (!önizleme.category.isEmpty() && type == 0) {
                    if (ThisApp.baseUrl=="https://www.client-four.example/api/bp"){
                        itemView.findViewById<CustomFontTextView>(R.id.manşetCatView)?.visibility =
                            View.GONE
                    } else {
                        itemView.findViewById<CustomFontTextView>(R.id.manşetCatView)?.visibility =
                            View.VISIBLE
                    }

                    itemView.findViewById<CustomFontTextView>(R.id.manşetCatView)?.text =
                        "  ${önizleme.category}  "
                    itemView.findViewById<CustomFontTextView>(R.id.manşetCatView)?.setTextColor(
                        Color.parseColor(
                            Config.category_text_color
                        )
                    )
                } else {
                    itemView.findViewById<CustomFontTextView>(R.id.manşetCatView)?.visibility =
                        View.INVISIBLE
                }

                 // Runs last, so for these three home pages the category is hidden whatever the
                 // branches above chose.
                 if (ThisApp.homePageUrl=="client-two.example"||ThisApp.homePageUrl=="client-three.example" || ThisApp.homePageUrl=="client-one.example"){
                     itemView.findViewById<CustomFontTextView>(R.id.manşetCatView)?.visibility = View.GONE
                 }
            }
            // Set even for photoshop items, whose title view stays GONE. The posted repeat sets
            // the same text again once the view's queued work runs, after the current bind.
            itemView.findViewById<CustomFontTextView>(R.id.manşetBaşlığı).text =
                önizleme.shortTitle
            itemView.findViewById<CustomFontTextView>(R.id.manşetBaşlığı).post {
                itemView.findViewById<CustomFontTextView>(R.id.manşetBaşlığı).text =
                    önizleme.shortTitle
            }

            // Preload the image of the next item
            if (önizlemeler.size >= 2 && i == 0) {
                // Prefetch happens only while binding the first real item. If type is 1 or the
                // next item is photoshop, its custom link is preloaded; otherwise its standard
                // link.
                if (type == 1 || önizlemeler[1].photoshop) {
                    var resimLinki =
                        changeResolution(önizlemeler[1].customImgLink, 2, "XXG")
                    İndirici.resimYükle(
                        resimLinki,
                        null,
                        null,
                        false,
                        false,
                        "B"  ,false
                    )
                } else {
                    var resimLinki = changeResolution(önizlemeler[1].imgLink, 2, "XXH")
                    İndirici.resimYükle(
                        resimLinki,
                        null,
                        null,
                        false,
                        false,
                        "C" ,false
                    )
                }
            }

            // i is the real index, so detaylarıAç gets the position within önizlemeler. The
            // context cast means the adapter must be created with a MainActivity, or a tap throws.
            // Custom-image items first call notifyTapWithQuality(0).
            itemView.setOnClickListener {

                (context as MainActivity).apply {
                    if (önizlemeler[i].customImgLink.isNotEmpty()) {
                        DetayYöneticisi.notifyTapWithQuality(0)
                    }
                    this.detaylarıAç(i, önizlemeler, itemView.findViewById(R.id.manşetResmi),
                        this@ManşetAdaptörü.recyclerView, ArrayList())
                }


            }

            // Tints the rounded category background. A null colour leaves whatever tint a previous
            // item gave this recycled holder, and a parse or cast failure is swallowed, leaving
            // the colour unchanged.
            if (önizleme.kategoriRengi != null) {
                try {
                    var drawable =
                        itemView.findViewById<CustomFontTextView>(R.id.manşetCatView).background as GradientDrawable
                    drawable.setColor(Color.parseColor(önizleme.kategoriRengi!!))
                } catch (ex: Exception) {
                }
            }
        }
    }

}
