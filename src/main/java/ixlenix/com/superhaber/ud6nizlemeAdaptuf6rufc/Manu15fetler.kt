/*
 * Binds one headline slider row of a preview list. It reads the settings of the list component
 * placed at the row's position, fills or refreshes the row's horizontal headline list with that
 * position's previews, and rebuilds the row of beads under the list that marks which headline is
 * showing. Everything it sets lives on the passed itemView, its headline RecyclerView and its bead
 * LinearLayout, which a recycled row carries from one call to the next. The steps run in a fixed
 * order: read settings, set up adapter and sizing, rebuild beads, set the first highlight, then
 * attach a scroll listener that moves the highlight as the list scrolls. View type 7 draws from
 * inceManşetler and the thin-slider locations; every other type draws from manşetler.
 */
package ixlenix.com.superhaber.ud6nizlemeAdaptuf6rufc

import android.graphics.Color
import android.graphics.PorterDuff
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import ixlenix.com.ixlenix.superhaber.Config
import ixlenix.com.ixlenix.superhaber.MainActivity
import ixlenix.com.ixlenix.superhaber.ManşetAdaptörü
import ixlenix.com.ixlenix.superhaber.R
import ixlenix.com.ixlenix.superhaber.RecyclerViewInsideViewPager
import ixlenix.com.ixlenix.superhaber.SalihFuncLib
import ixlenix.com.ixlenix.superhaber.Tipler.ListComponent
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.ixlenix.superhaber.TouchPasserLinearLayout
import ixlenix.com.ixlenix.superhaber.ÖnizlemeAdaptörü

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

import kotlin.math.roundToInt

class Manşetler{

    companion object {
        /**
         * iInput is the row's position in the outer list and is matched against each component's
         * location; inceManşetler and manşetler are indexed by the position of iInput among the
         * matching locations from Config, not by iInput itself.
         */
        fun bind(
            itemView: View,
            viewType: Int,
            iInput: Int,
            components: ArrayList<ListComponent>,
            inceManşetler: ArrayList<ArrayList<Önizleme>>,
            manşetler: ArrayList<ArrayList<Önizleme>>,
            adaptör: ÖnizlemeAdaptörü
        ){

            // Set when any "|"-separated part of the matching component's params contains
            // "show_numbers"; it switches the beads to the numbered layout and the lane to
            // Config.lane_background.
            var headlineNumbers: Boolean = false
            var lightLane = false
            var paramsText = ""
            var height = 0
            var width = 0

            // Only ever true for view type 7, and it is tested as a plain substring of params,
            // while lightLane below needs a whole "|"-separated part equal to "light_lane".
            var thinLightLane = false

                // If several components share this location, the last one decides paramsText,
                // width, height and lightLane, while headlineNumbers and thinLightLane stay true
                // once any of them sets them.
                for (component in components){

                    if (component.location == iInput){

                        if (viewType == 7 && component.params.contains("light_lane")){
                            thinLightLane = true
                        }

                        val parts = component.params.split("|")
                        paramsText = component.params

                        width = component.width
                        height = component.height

                        for (part in parts){

                            if (part.contains("show_numbers")){
                                headlineNumbers = true
                            }
                        }

                        // Exact element match: "light_lane|show_numbers" sets it, while
                        // "light_lane_x" does not, even though the substring test above would
                        // accept it.
                        lightLane = parts.contains("light_lane")

                    }
                }

                val linearLayout = itemView.findViewById<TouchPasserLinearLayout>(R.id.manşetBoncuklarıLinearLayout)

                val childCount = linearLayout.childCount

                // Tints the beads left over from the previous bind; a bead without
                // manşetBoncuğuImageView, such as a numbered one, throws inside the try and is
                // skipped. These children are removed again before the new beads are built.
                if (!lightLane){
                    for (i in 0..childCount-1){

                        try{
                            val child = itemView.findViewById<TouchPasserLinearLayout>(R.id.manşetBoncuklarıLinearLayout).getChildAt(i)
                            child.findViewById<ImageView>(R.id.manşetBoncuğuImageView).setColorFilter(Color.parseColor("#666666"), PorterDuff.Mode.MULTIPLY)
                        }catch (e: Exception ){

                        }

                    }
                }

                // A missing size on either side falls back to a height of 1000 and a width from
                // the XML aspect ratio, so a ratio of 1.5 gives 1500 by 1000. These values only go
                // to the adapter; the ConstraintSet ratio further down reads component.width and
                // component.height directly.
                if (height == 0 || width == 0){
                    height = 1000
                    width = (1000F * SalihFuncLib.aspectRatioFromXml.toFloat()).toInt()
                }

                ÖnizlemeAdaptörü.setMarginTopToView(itemView,components,iInput,true)

                // Lane colour precedence: numbered beads use Config.lane_background, otherwise a
                // thin light lane is white and anything else is black.
                if (headlineNumbers){
                    itemView.findViewById<TouchPasserLinearLayout>(R.id.manşetBoncuklarıLinearLayout).setBackgroundColor(Color.parseColor(Config.lane_background))
                }else{

                    if (thinLightLane){
                        itemView.findViewById<TouchPasserLinearLayout>(R.id.manşetBoncuklarıLinearLayout).setBackgroundColor(Color.parseColor("#ffffff"))
                    }else{
                        itemView.findViewById<TouchPasserLinearLayout>(R.id.manşetBoncuklarıLinearLayout).setBackgroundColor(Color.parseColor("#000000"))
                    }

                }

                // Touches on the bead lane are handed to the headline list, so swiping over the
                // beads scrolls the headlines.
                itemView.findViewById<TouchPasserLinearLayout>(R.id.manşetBoncuklarıLinearLayout).passTouchEventsTo = itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView)

                // manşetİndeksi is -1 when iInput is not among the headline locations, and the get
                // below then throws.
                var locations = Config.getManşetLocations(components)
                var manşetİndeksi = locations.indexOf(iInput)

                if (viewType == 7){

                    var ince_locations = Config.getİnceManşetLocations(components)

                    manşetİndeksi = ince_locations.indexOf(iInput)
                }

                var önizlemeler: ArrayList<Önizleme> = ArrayList<Önizleme>()

                if (viewType == 7){
                    önizlemeler = inceManşetler.get(manşetİndeksi)
                }else{
                    önizlemeler = manşetler.get(manşetİndeksi)
                }

                // The adapter gets 1 for the thin variant (view type 7) and 0 for every other
                // type.
                val type = if (viewType == 7) 1 else 0

                // A recycled row keeps its adapter, so only the first bind creates one; later
                // binds overwrite every setting on the existing adapter and call
                // notifyDataSetChanged so it redraws with this position's previews.
                if (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).adapter == null){
                    itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).adapter = ManşetAdaptörü(önizlemeler,MainActivity.activity,
                        itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView),type,headlineNumbers,paramsText,width,height).apply { light_lane = thinLightLane }
                }else{
                    (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView)?.adapter as ManşetAdaptörü).light_lane = thinLightLane
                    (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView)?.adapter as ManşetAdaptörü).showNumbers = headlineNumbers
                    (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView)?.adapter as ManşetAdaptörü).önizlemeler = önizlemeler
                    (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).adapter as ManşetAdaptörü).recyclerView = itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView)
                    (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).adapter as ManşetAdaptörü).type = type
                    (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).adapter as ManşetAdaptörü).params = paramsText
                    (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).adapter as ManşetAdaptörü).width = width
                    (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).adapter as ManşetAdaptörü).height = height
                    itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).adapter!!.notifyDataSetChanged()
                }


                // An empty preview list shrinks the row to 1 by 1 pixel and hides it instead of
                // removing it from the outer list; a non-empty one restores full width and wrapped
                // height, since a recycled row may still carry the shrunk size.
                if (önizlemeler.size > 0) {
                    if (viewType == 7) {

                        for (component in components) {
                            if (component.type == "thin-slider") {
                                if (component.location == iInput) {

                                    val constraintSet = ConstraintSet()

                                    // The cast assumes the row root is a ConstraintLayout; the
                                    // cloned set is changed and applied back to the same view.
                                    constraintSet.clone(itemView as ConstraintLayout)

                                    // The "H," prefix makes ratioView's height follow its width; a
                                    // component of 16 by 9 gives "H,16:9".
                                    constraintSet.setDimensionRatio(
                                        itemView.findViewById<View>(R.id.ratioView).id,
                                        "H," + component.width + ":" + component.height + ""
                                    )

                                    constraintSet.applyTo(itemView)

                                }
                            }
                        }

                    }

                    for (component in components){
                        if (component.location == iInput){
                            // Tested as a plain substring, so any params text containing "black"
                            // shows the black title area.
                            itemView.findViewById<View>(R.id.blackManşetBaşlığıYeri).visibility = if (component.params.contains("black")) View.VISIBLE else View.GONE
                        }
                    }

                        itemView.layoutParams = ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT
                        )
                        itemView.visibility = View.VISIBLE

                } else {

                    itemView.layoutParams = ConstraintLayout.LayoutParams(1,1)
                    itemView.visibility = View.INVISIBLE
                }

            // The bead row is rebuilt from scratch on every bind, one bead per preview.
            itemView.findViewById<TouchPasserLinearLayout>(R.id.manşetBoncuklarıLinearLayout).removeAllViews()

            // List positions are read modulo önizlemeler.size throughout this method, so position
            // size*25 maps to the first headline while leaving 25 full cycles of positions before
            // it; with 4 previews it is position 100.
            itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).scrollToPosition(önizlemeler.size*25)

                for (index in 0..önizlemeler.size-1){

                    // Fits all beads into 90% of the screen width. With 10 beads of 15dp at 45px
                    // each, max is 450px and a 1080px screen gives 972/450 = 2.16, capped to 1 so
                    // beads never grow. With 30 numbered beads at 75px, max is 2250 and oran =
                    // 972/2250 ≈ 0.43, giving 32px slots.
                    val resizeBead = { v: View ->

                        var max = önizlemeler.size* SalihFuncLib.convertToPx(15F)

                        if (headlineNumbers){
                            max = önizlemeler.size* SalihFuncLib.convertToPx(25F)
                        }

                        var oran = (SalihFuncLib.screenDisplay.width*0.9).toFloat()/max

                        if (oran > 1){
                            oran = 1F
                        }

                        var layoutParams = v.layoutParams as LinearLayout.LayoutParams

                        if (headlineNumbers){
                            // Layout width and scale shrink by the same factor, so both the slot
                            // and the drawn bead get smaller.
                            layoutParams.width = (SalihFuncLib.convertToPx(25F) * oran).toInt()
                        }else{
                            layoutParams.width = (SalihFuncLib.convertToPx(15F) * oran).toInt()
                        }

                        v.scaleX = oran
                        v.scaleY = oran

                        v.layoutParams = layoutParams

                    }

                    // Each bead is inflated without a parent and so has no layout params until
                    // addView gives it LinearLayout ones; resizeBead casts those params and must
                    // therefore run after addView.
                    if (headlineNumbers){

                        val bead = LayoutInflater.from(MainActivity.activity)
                            .inflate(com.ixlenix.superhaber.R.layout.manset_boncugu_sayili, null, false)

                        val sayılıManşetBoncuğuTextView =
                            bead.findViewById<TextView>(R.id.sayılıManşetBoncuğuTextView)
                        sayılıManşetBoncuğuTextView.text = "${(index + 1)}"
                        // Tapping bead n jumps to size*25+n, the same cycle as the starting
                        // position; with 4 previews, bead 2 jumps to position 102.
                        bead.setOnClickListener {
                            itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView)
                                .scrollToPosition((önizlemeler.size*25)+index)
                        }

                        itemView.findViewById<TouchPasserLinearLayout>(R.id.manşetBoncuklarıLinearLayout)
                            .addView(bead)

                        resizeBead(bead)

                    }else{

                        val bead = LayoutInflater.from(MainActivity.activity).inflate(com.ixlenix.superhaber.R.layout.manset_boncugu,null,false)

                        itemView.findViewById<TouchPasserLinearLayout>(R.id.manşetBoncuklarıLinearLayout).addView(bead)

                        // In the thin light lane, the first bead starts in the accent colour (only
                        // when lightLane also holds) and the rest in grey; outside it, plain beads
                        // keep their layout's own colours.
                        if (thinLightLane){
                            if (lightLane && index == 0){

                                bead.findViewById<ImageView>(R.id.manşetBoncuğuImageView).setColorFilter(Color.parseColor(Config.readColorAccent()),
                                    PorterDuff.Mode.MULTIPLY)

                            }else{

                                bead.findViewById<ImageView>(R.id.manşetBoncuğuImageView).setColorFilter(Color.parseColor("#666666"),
                                    PorterDuff.Mode.MULTIPLY)

                            }
                        }

                        resizeBead(bead)

                    }
                }

                // Mark the bead of the visible headline as selected
                if (headlineNumbers && önizlemeler.size > 0) {

                    // findFirstVisibleItemPosition reads the currently laid-out children, since
                    // the scroll requested above waits for the next layout pass. It returns -1
                    // when nothing is laid out, and Kotlin's % keeps the sign, so -1 % 4 is -1;
                    // the >= 0 check skips that case, and the < childCount check guards the bead
                    // lookup.
                    if ((itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() % önizlemeler.size < itemView.findViewById<TouchPasserLinearLayout>(R.id.manşetBoncuklarıLinearLayout).childCount && (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() % önizlemeler.size >= 0) {


                        Log.i("dibag", "" + itemView.findViewById<TouchPasserLinearLayout>(R.id.manşetBoncuklarıLinearLayout).childCount + " vs " + ((itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() % önizlemeler.size))
                        itemView.findViewById<TouchPasserLinearLayout>(R.id.manşetBoncuklarıLinearLayout).getChildAt(
                            (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() % önizlemeler.size
                        ).findViewById<CircleImageView>(R.id.sayılıManşetBoncuğuImageView).setBorderColor(Color.parseColor(Config.selected_item_background))
                        itemView.findViewById<TouchPasserLinearLayout>(R.id.manşetBoncuklarıLinearLayout).getChildAt(
                            (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() % önizlemeler.size
                        ).findViewById<CircleImageView>(R.id.sayılıManşetBoncuğuImageView).setColorFilter(
                            Color.parseColor(Config.selected_item_background))

                        itemView.findViewById<TouchPasserLinearLayout>(R.id.manşetBoncuklarıLinearLayout).getChildAt(
                            (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() % önizlemeler.size
                        ).findViewById<TextView>(R.id.sayılıManşetBoncuğuTextView).setTextColor(Color.parseColor(Config.selected_item_text))


                    }

                } else if (önizlemeler.size > 0) {

                    // Plain beads mark the visible headline only by raising its image to full
                    // opacity; colours are left as set during the rebuild.
                    if ((itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() % önizlemeler.size < itemView.findViewById<TouchPasserLinearLayout>(R.id.manşetBoncuklarıLinearLayout).childCount && (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() % önizlemeler.size >= 0) {
                        Log.i("dibag", "" + itemView.findViewById<TouchPasserLinearLayout>(R.id.manşetBoncuklarıLinearLayout).childCount + " vs " + ((itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() % önizlemeler.size))
                        itemView.findViewById<TouchPasserLinearLayout>(R.id.manşetBoncuklarıLinearLayout).getChildAt(
                            (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() % önizlemeler.size
                        ).findViewById<ImageView>(R.id.manşetBoncuğuImageView).alpha = 1F
                    }

                }

                if (önizlemeler.size > 0) {
                    // A remainder of 0 or -1 (the first headline, or nothing laid out) requests
                    // the starting cycle again, so with 4 previews first-visible positions 0, 4
                    // and 100 all trigger it.
                    if ((itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() % önizlemeler.size <= 0) {
                        (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).layoutManager as LinearLayoutManager).scrollToPosition(
                            önizlemeler.size * 25
                        )
                    }
                }

                // Only rows currently attached to the headline list are reset; each is expected to
                // contain both image views, and their horizontal offset is set back to zero.
                for (i in 0..itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).childCount-1){

                    itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).getChildAt(i).findViewById<ImageView>(R.id.manşetResmi).translationX = 0F
                    itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).getChildAt(i).findViewById<ImageView>(R.id.manşetTipResmi).translationX = 0F

                }

                // Captured by the listener below, so each bind starts with no bead marked as
                // handled and the first onScrolled always paints.
                var lastSetIndex = -1

                // A fresh listener is added on every bind, and the one the previous bind kept in
                // the list's tag is removed first, so a recycled itemView holds only the listener
                // with this bind's lastSetIndex, components and flags.
                (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).tag as? RecyclerView.OnScrollListener)?.let {
                    itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).removeOnScrollListener(it)
                }
                itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                        val count = itemView.findViewById<TouchPasserLinearLayout>(R.id.manşetBoncuklarıLinearLayout).childCount

                        // The scroll offset divided by the list width counts pages; the remainder
                        // by the bead count is then rounded. With width 1000 and 5 beads, offset
                        // 26400 gives 26.4 % 5 = 1.4, rounded to 1, and offset 26600 gives 1.6,
                        // rounded to 2. Offset 29600 gives 4.6, rounded to 5, which equals count.
                        val indeks =
                            ((itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).computeHorizontalScrollOffset().toDouble()/itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).width) % count ).roundToInt()

                        // lastSetIndex keeps repeated onScrolled calls within one page from
                        // recoloring every bead. When count is 0 the modulo gives NaN, roundToInt
                        // throws, and binding always empties the bead row first.
                        if (indeks >= 0 && lastSetIndex != indeks){

                            Log.i("manşind","indeks = "+indeks)

                            lastSetIndex = indeks

                            // A rounded index equal to count lands on bead 0 through indeks %
                            // count, which is why the comparisons below take the remainder again.
                            for (i in 0..count-1) {

                                val bead = itemView.findViewById<TouchPasserLinearLayout>(R.id.manşetBoncuklarıLinearLayout).getChildAt(i)

                                // A bead is treated as numbered when its numbered image view
                                // exists; otherwise it is a plain bead.
                                if (bead.findViewById<CircleImageView>(R.id.sayılıManşetBoncuğuImageView) != null) {

                                    if (indeks % count == i) {
                                        bead.findViewById<CircleImageView>(R.id.sayılıManşetBoncuğuImageView).setBorderColor(Color.parseColor(Config.selected_item_background))
                                        bead.findViewById<CircleImageView>(R.id.sayılıManşetBoncuğuImageView).setColorFilter(
                                            Color.parseColor(Config.selected_item_background))
                                        bead.findViewById<TextView>(R.id.sayılıManşetBoncuğuTextView).setTextColor(Color.parseColor(Config.selected_item_text))
                                    } else {
                                        // Unselected numbered beads are repainted with the
                                        // unselected colours and circle border, so the previously
                                        // selected bead returns to its normal look.
                                        bead.findViewById<CircleImageView>(R.id.sayılıManşetBoncuğuImageView).setBorderColor(Color.parseColor(Config.circle_border))
                                        bead.findViewById<CircleImageView>(R.id.sayılıManşetBoncuğuImageView).setColorFilter(Color.parseColor(Config.unselected_item_background))
                                        bead.findViewById<TextView>(R.id.sayılıManşetBoncuğuTextView).setTextColor(Color.parseColor(Config.unselected_item_text))
                                    }

                                }else{


                                    // The selected plain bead gets the accent tint only when
                                    // lightLane holds, but always full opacity.
                                    if (indeks % count == i) {

                                       if (lightLane){
                                           bead.findViewById<ImageView>(R.id.manşetBoncuğuImageView).setColorFilter(Color.parseColor(Config.readColorAccent()),PorterDuff.Mode.MULTIPLY)
                                       }

                                        bead.findViewById<ImageView>(R.id.manşetBoncuğuImageView).alpha = 1F
                                    } else {

                                        // Unselected plain beads read the components again on each
                                        // scroll step: params containing "light_lane" give a grey
                                        // tint, any other gives white, and both fade to half
                                        // opacity.
                                        for (component in components) {

                                            if (component.location == iInput) {

                                                if (component.params.contains("light_lane")) {
                                                    bead.findViewById<ImageView>(R.id.manşetBoncuğuImageView).setColorFilter(Color.parseColor("#666666"),PorterDuff.Mode.MULTIPLY)
                                                    bead.findViewById<ImageView>(R.id.manşetBoncuğuImageView).alpha = 0.5F
                                                } else {
                                                    bead.findViewById<ImageView>(R.id.manşetBoncuğuImageView).setColorFilter(Color.parseColor("#FFFFFF"),PorterDuff.Mode.MULTIPLY)
                                                    bead.findViewById<ImageView>(R.id.manşetBoncuğuImageView).alpha = 0.5F
                                                }

                                            }

                                        }

                                    }

                                }


                            }

                        }

                        // Runs after the bead update on every scroll event, including the events
                        // skipped by the lastSetIndex check.
                        super.onScrolled(recyclerView, dx, dy)
                    }
                }.also { itemView.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).tag = it })

        }
    }

}
