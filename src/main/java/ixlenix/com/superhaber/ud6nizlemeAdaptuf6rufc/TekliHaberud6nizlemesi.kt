/*
 * Binds one news preview row of a RecyclerView to the preview at index iPost. It shows or hides a
 * divider above the row, fills the image, title, category, summary and date views, and styles them
 * by a layout type. That type comes from overrideType, or else from the config's loop type at
 * iPostBeforeÇiftliHaberUyumu, and it sets the image resolution priority, which views show, text
 * casing and colours. The only code is the companion function bind, which reads shared config, the
 * main activity and static helpers, then installs a touch listener that opens the details screen
 * on a short tap.
 */
package ixlenix.com.superhaber.ud6nizlemeAdaptuf6rufc

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import ixlenix.com.ixlenix.superhaber.Config
import ixlenix.com.ixlenix.superhaber.DetayYöneticisi
import ixlenix.com.ixlenix.superhaber.MainActivity
import ixlenix.com.ixlenix.superhaber.SalihFuncLib
import ixlenix.com.ixlenix.superhaber.ThisApp
import ixlenix.com.ixlenix.superhaber.Tipler.HaberTipi
import ixlenix.com.ixlenix.superhaber.Tipler.ListComponent
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.ixlenix.superhaber.İndirici
import ixlenix.com.ixlenix.superhaber.ÖnizlemeDüzenleyici
import ixlenix.com.superhaber.CustomFontTextView
import ixlenix.com.superhaber.F5Spesifik
import ixlenix.com.superhaber.YSB_StyleParser
import ixlenix.com.superhaber.changeResolution

import com.ixlenix.superhaber.R

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList
import java.util.Locale

/**
 * Holds no state; callers use only the companion's bind.
 */
class TekliHaberÖnizlemesi {
    companion object {
        /**
         * Each call rewrites every view it touches, so a recycled row view shows no leftover state
         * for in-range positions.
         */
        fun bind(itemView: View, iPost: Int, components: ArrayList<ListComponent>, önizlemeler: ArrayList<Önizleme>, recyclerView: RecyclerView?, sekmeNo: Int, iPostBeforeÇiftliHaberUyumu: Int, iInput: Int, overrideType: Int? = null) {
            var çizgi = itemView.findViewById<View>(R.id.çizgi)
            // Some row layouts have no divider of their own, so the lookup falls back to the
            // grandparent view group.
            if (çizgi == null) çizgi = ((itemView.parent as ViewGroup).parent as ViewGroup).findViewById<View>(R.id.çizgi)
            var önizlemeListelendi = false
            // If any component sits at location iInput - 1, the item just above this row is a
            // listed component, so no divider is drawn; for example iInput 5 with a component at
            // location 4 hides it.
            for (c in components) {
                if (c.location == iInput - 1) {
                    önizlemeListelendi = true
                    break
                }
            }
            if (iPost != 0 && !önizlemeListelendi) {
                // Moves the line up by half the list spacing plus convertToPx(0.5f), so it sits in
                // the gap between this row and the previous one.
                çizgi?.translationY = -(SalihFuncLib.convertToPx(0.5f) + Config.list_spacing / 2.0f)
                çizgi?.setBackgroundColor(Color.parseColor(Config.line_color))
                çizgi?.visibility = View.VISIBLE
            }else{
                çizgi?.visibility = View.INVISIBLE
            }

            // When iPost is out of range, only the divider is handled: content, styling and the
            // touch listener stay as the recycled view last had them.
            if (önizlemeler.indices.contains(iPost)) {
                val type = overrideType ?: Config.getLoopTypeAt(iPostBeforeÇiftliHaberUyumu, false)
                val önizleme = önizlemeler[iPost]

                // The summary is shown on the preview only when the config enables it
                if (Config.enable_preview_summary_if_available) {
                    itemView.findViewById<CustomFontTextView>(R.id.summaryViewCard)?.visibility = View.VISIBLE
                    itemView.findViewById<CustomFontTextView>(R.id.summaryViewCard)?.text = önizleme.summary
                    itemView.findViewById<CustomFontTextView>(R.id.summaryViewCard)?.maxLines = Config.haberÖzetiÖnizlemedeSatırSayısıSınırı
                } else {
                    itemView.findViewById<CustomFontTextView>(R.id.summaryViewCard)?.visibility = View.GONE
                }
                // Types 2, 3, 4, 6 and 7 use priority 1 and every other type uses 2; this value
                // picks the image size through changeResolution and is also reported when the row
                // is tapped.
                var resPriority = 2
                when (type) {
                    2, 3, 4, 6, 7 -> resPriority = 1
                }

                Log.i("ipostdebug", "type = $type for title ${önizleme.shortTitle}")

                val displayPreview = { önizlemeResimViewCard: ImageView, ikinciÖnizlemeResimViewCard: ImageView?,
                                        haberÖnizlemesiTipiResmiCard: ImageView, titleViewCard: TextView, cardCatView: TextView ->

                    if (ThisApp.homePageUrl == "newsportal.example") titleViewCard.setTypeface(null, Typeface.BOLD)

                    if (önizleme.postType != HaberTipi.YAZAR) {
                        // Only rows in the currently selected tab use the sequential loader; rows
                        // in other tabs store the link in the view's tag and take the offline
                        // path.
                        if (MainActivity.activity.mevcutSekmeNumarası == sekmeNo) {
                        // Load the preview image

                            İndirici.sıraylaResimYükle(önizleme.imgLink.changeResolution(resPriority, "XXI"), önizleme.imgLink.changeResolution(0, "XXI"), önizlemeResimViewCard, false)
                        } else {
                            önizlemeResimViewCard.tag = önizleme.imgLink.changeResolution(resPriority, "XXJ")
                            İndirici.çevrimdışıResimYükle(önizleme.imgLink.changeResolution(resPriority, "XXK"), önizleme.imgLink.changeResolution(0, "XXL"), önizlemeResimViewCard)
                        }
                    }

                    ÖnizlemeDüzenleyici.haberTipiniResmeUygula(önizleme.postType, haberÖnizlemesiTipiResmiCard)

                    titleViewCard.text = önizleme.shortTitle

                    var hideCategoryOnPreview = false
                    if (önizleme.category.isEmpty()) hideCategoryOnPreview = true
                    if (hideCategoryOnPreview || type == 5 || type == 6 || type == 7) {
                        // The chip is hidden for an empty category and for types 5, 6 and 7,
                        // whatever the category holds.
                        cardCatView.visibility = View.GONE
                    } else {
                        cardCatView.visibility = View.VISIBLE
                        cardCatView.text = önizleme.category
                    }
                }

                // Builds the style key suffix: type 0 gives "list_news_title", type 3 gives
                // "list_news_3_title".
                val pre = if (type == 0) "" else "_$type"
                Log.e("withtype", "WILL looking for style param list_news$pre")

                YSB_StyleParser.setTextWithParams("list_news${pre}_category", itemView.findViewById<CustomFontTextView>(R.id.cardCatView))
                YSB_StyleParser.setTextWithParams("list_news${pre}_title", itemView.findViewById<CustomFontTextView>(R.id.titleViewCard))

                // These views must exist in every row layout; a missing one fails when it is
                // assigned to a non-null type.
                val önizlemeResimViewCard: ImageView = itemView.findViewById(R.id.önizlemeResimViewCard)
                val çiftinSağTeki = itemView.findViewById<View>(R.id.çiftinSağTeki)
                var ikinciÖnizlemeResimViewCard: ImageView? = null
                // Only paired layouts contain a right half, and its image view is searched for
                // separately.
                if (çiftinSağTeki != null)
                    ikinciÖnizlemeResimViewCard  = çiftinSağTeki.findViewById(R.id.önizlemeResimViewCard)
                val haberÖnizlemesiTipiResmiCard: ImageView = itemView.findViewById(R.id.haberÖnizlemesiTipiResmiCard)
                val titleViewCard: CustomFontTextView = itemView.findViewById(R.id.titleViewCard)
                val cardCatView: CustomFontTextView = itemView.findViewById(R.id.cardCatView)
                displayPreview(önizlemeResimViewCard, ikinciÖnizlemeResimViewCard, haberÖnizlemesiTipiResmiCard, titleViewCard, cardCatView)

                // Only type 0 pads the chip text with two spaces on each side, giving room inside
                // its rounded background.
                var chipPadding = ""
                if (type == 0) {
                    chipPadding = "  "
                }
                // When the exchange is on, the category view shows the date and the date view
                // shows the category. A category colour that fails to parse falls back to black.
                if (F5Spesifik.exchangeCardDateAndCat())
                {
                    when (type) {
                        // This overwrites the text set inside displayPreview. Types 1 to 7
                        // upper-case with the Turkish locale, so "iş" becomes "İŞ", not "IŞ".
                        1,2,3,4,5,6,7 -> itemView.findViewById<CustomFontTextView>(R.id.cardCatView).text = chipPadding + önizleme.date.uppercase(Locale("tr")) + chipPadding
                        else -> itemView.findViewById<CustomFontTextView>(R.id.cardCatView).text = chipPadding + "" + önizleme.date + chipPadding
                    }
                    itemView.findViewById<CustomFontTextView>(R.id.dateViewCard).text = önizleme.category
                    try {
                        itemView.findViewById<CustomFontTextView>(R.id.dateViewCard).setTextColor(Color.parseColor(önizleme.kategoriRengi))
                    }catch (e: Exception){itemView.findViewById<CustomFontTextView>(R.id.dateViewCard).setTextColor(Color.parseColor("#000000"))}
                } else {
                    when (type) {
                        1,2,3,4,5,6,7 -> itemView.findViewById<CustomFontTextView>(R.id.cardCatView).text = chipPadding + önizleme.category.uppercase(Locale("tr")) + chipPadding
                        else -> itemView.findViewById<CustomFontTextView>(R.id.cardCatView).text = chipPadding + "" + önizleme.category + chipPadding
                    }
                    // Without the exchange, the date keeps a fixed grey whatever the category
                    // colour.
                    itemView.findViewById<CustomFontTextView>(R.id.dateViewCard).text = önizleme.date
                    itemView.findViewById<CustomFontTextView>(R.id.dateViewCard).setTextColor(Color.parseColor("#5F5F60"))
                }

                // The source header shows only in the F5 variant, for types 0 and 1, and only when
                // the preview has a source.
                if (F5Spesifik.isF5() && önizleme.source != null && (type == 0 || type == 1)) {
                    itemView.findViewById<RelativeLayout>(R.id.topTitleRelativeLayout).visibility = View.VISIBLE
                    İndirici.resimYükle(önizleme.source!!.icon, itemView.findViewById<CircleImageView>(R.id.sourceImageCard),null, true, false, "f5source")
                    itemView.findViewById<TextView>(R.id.sourceTextCard).text = önizleme.source!!.name

                } else {
                    itemView.findViewById<RelativeLayout>(R.id.topTitleRelativeLayout).visibility = View.GONE
                }

                // A type outside 0 to 7 matches no branch and keeps the background and text colour
                // the view already had.
                when (type) {
                    0 -> {
                        itemView.findViewById<CustomFontTextView>(R.id.cardCatView).setBackgroundResource(R.drawable.rounded_corners)
                        if (F5Spesifik.isF5())
                        {
                            itemView.findViewById<CustomFontTextView>(R.id.cardCatView).setTextColor(Color.parseColor("#000000"))
                        }
                        else {
                            itemView.findViewById<CustomFontTextView>(R.id.cardCatView).setTextColor(Color.parseColor(Config.category_text_color))
                        }
                    }
                    // Types 1 to 4 show the category as plain coloured text without the rounded
                    // background.
                    1, 2, 3, 4 -> {
                        itemView.findViewById<CustomFontTextView>(R.id.cardCatView).setBackgroundResource(0)
                        // A category without a colour (null) or with a malformed one keeps the
                        // layout's text colour.
                        try {
                            önizleme.kategoriRengi?.let { itemView.findViewById<CustomFontTextView>(R.id.cardCatView).setTextColor(Color.parseColor(it)) }
                        } catch (e: Exception) {}
                    }
                    // Types 5 to 7 have a hidden chip, but its look is still reset to plain grey
                    // text.
                    5,6,7 -> {
                        itemView.findViewById<CustomFontTextView>(R.id.cardCatView).setBackgroundResource(0)
                        itemView.findViewById<CustomFontTextView>(R.id.cardCatView).setTextColor(Color.parseColor("#6C6C6C"))
                    }
                }
                // Apply the category colour, if there is one, to the rounded background
                if (önizleme.kategoriRengi != null && type == 0) {
                    // A background that is not a GradientDrawable, or a colour that fails to
                    // parse, leaves the chip's look unchanged, since the exception is swallowed.
                    // The F5 variant always uses one fixed colour instead of the category colour.
                    try{
                        if (F5Spesifik.isF5()) {
                            (itemView.findViewById<CustomFontTextView>(R.id.cardCatView).background as GradientDrawable).setColor(
                                Color.parseColor("#ffc107")
                            )
                        } else {
                            // mutate keeps the colour to this row's drawable, not the shared state.
                            (itemView.findViewById<CustomFontTextView>(R.id.cardCatView).background.mutate() as GradientDrawable).setColor(
                                Color.parseColor(önizleme.kategoriRengi)
                            )
                        }
                    }catch (e :Exception){}
                }

                // Open the details on a touch that ends with little movement
                var xDown = 0f
                // xDown and yDown are captured by the listener and persist between its calls, so
                // each ACTION_UP is measured from the last ACTION_DOWN.
                var yDown = 0f
                // Setting a new listener replaces the one from the row's previous binding, so a
                // tap always opens the position bound last.
                itemView.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View, event: MotionEvent): Boolean {
                        if (event.action == MotionEvent.ACTION_DOWN){
                            xDown = event.x
                            yDown = event.y
                        }
                        else if (event.action == MotionEvent.ACTION_UP) {
                            val moveX = Math.abs(xDown-event.x)
                            val moveY = Math.abs(yDown-event.y)
                            // A tap counts only if the finger moved less than convertToPx(16f) on
                            // both axes; a move of 10 px across and 5 px down opens the details,
                            // while a scroll does not.
                            if (moveX < SalihFuncLib.convertToPx(16f)&&moveY < SalihFuncLib.convertToPx(16f)){
                                val activity = MainActivity.activity
                                // The resolution priority is reported before the details open,
                                // matching the image size this row loaded.
                                DetayYöneticisi.notifyTapWithQuality(resPriority)
                                // Galleries hand the whole row to the details screen; every other
                                // post type hands just its preview image view.
                                activity.detaylarıAç(
                                    iPost, önizlemeler, if (önizlemeler[iPost].postType == HaberTipi.GALERİ) itemView else itemView.findViewById<ImageView>(
                                        R.id.önizlemeResimViewCard
                                    ), recyclerView, components)
                            }
                        }
                        // Every event is consumed, so the row view gets no default click or
                        // long-press handling.
                        return true
                    }
                })
            }
        }
    }
}
