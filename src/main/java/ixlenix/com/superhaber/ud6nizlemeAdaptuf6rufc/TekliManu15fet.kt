/*
 * Binds one single-headline row. It first applies the style params of each list component at this
 * row's location. It then picks this row's preview list by the row's rank among the
 * single-headline locations. If there is nothing to show, it shrinks the row to a hidden 1x1 view;
 * otherwise it shows the first preview's title and picture. A touch listener on the row opens the
 * details screen for that preview when the finger barely moved between down and up.
 */
package ixlenix.com.superhaber.ud6nizlemeAdaptuf6rufc

import android.graphics.Color
import android.graphics.Paint
import android.support.constraint.ConstraintLayout
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import ixlenix.com.ixlenix.superhaber.Config
import ixlenix.com.ixlenix.superhaber.MainActivity
import ixlenix.com.ixlenix.superhaber.R
import ixlenix.com.ixlenix.superhaber.SalihFuncLib
import ixlenix.com.ixlenix.superhaber.Tipler.ListComponent
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.ixlenix.superhaber.İndirici
import ixlenix.com.ixlenix.superhaber.ÖnizlemeAdaptörü
import ixlenix.com.superhaber.CustomFontTextView
import ixlenix.com.superhaber.changeResolution

class TekliManşet {

    companion object {

        fun bind(itemView: View, iInput: Int, components: ArrayList<ListComponent>, tekliManşetler: ArrayList<ArrayList<Önizleme>>) {
            ÖnizlemeAdaptörü.setMarginTopToView(itemView, components, iInput, true)

            for (component in components)
                if (component.location == iInput)
                    // Each param is a "|"-separated key=value pair, and the value is the text
                    // after the last "=", so "background_color=#ff0000" gives "#ff0000". Any
                    // failure, such as a bad color, a bad number or a missing view, is swallowed,
                    // so the remaining params still apply.
                    for (param in component.params.split("|"))
                        if (param.startsWith("background_color"))
                            try {
                                itemView.findViewById<ConstraintLayout>(R.id.tekliManşetBaşlığıArkası)!!.setBackgroundColor(Color.parseColor(param.split("=").last()))
                            } catch (e: Exception) {
                            }
                        else if (param.startsWith("font_size"))
                            try {
                                itemView.findViewById<CustomFontTextView>(R.id.tekliManşetBaşlığı)!!.textSize = param.split("=").last().toFloat()
                            } catch (e: Exception) {
                            }

            val tekliManşetLocations = Config.getTekliManşetLocations(components)
            // The row's rank among the headline locations selects its list. For locations [2, 7]
            // and iInput 7, the index is 1, so tekliManşetler[1] is used.
            val tekliManşetİndeksi = tekliManşetLocations.indexOf(iInput)

            if (tekliManşetler.isEmpty()) {
                // A 1x1 invisible row hides the slot while keeping the view in the layout.
                itemView.layoutParams = ConstraintLayout.LayoutParams(1, 1)
                itemView.visibility = View.INVISIBLE
                return
            }

            val önizlemeler = tekliManşetler[tekliManşetİndeksi]
            if (önizlemeler.isEmpty()) {
                itemView.layoutParams = ConstraintLayout.LayoutParams(1, 1)
                itemView.visibility = View.INVISIBLE
                return
            }

            // Full size and visibility are set again here because a reused view may still carry
            // the 1x1 hidden state from an earlier bind.
            itemView.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            itemView.visibility = View.VISIBLE

            // Only the first preview is shown, and the details screen gets a one-item list opened
            // at index 0.
            val önizleme = önizlemeler.first()
            itemView.findViewById<CustomFontTextView>(R.id.tekliManşetBaşlığı).text = önizleme.shortTitle

            var link = önizleme.imgLink
            var linkKaynağı = "tekli imgLink"
            // A non-empty custom image link replaces imgLink, and the source label passed to
            // changeResolution changes with it.
            if (önizleme.customImgLink.isNotEmpty()) {
                link = önizleme.customImgLink
                linkKaynağı = "tekli custom"
            }
            İndirici.resimYükle(changeResolution(link, 2, linkKaynağı), itemView.findViewById<ImageView>(R.id.tekliManşetResmi), com.ixlenix.superhaber.R.drawable.placeholder, false, false, "tekliManşet")

            // The OR adds the underline flag and keeps the flags already set.
            itemView.findViewById<CustomFontTextView>(R.id.tekliManşetBaşlığı).paintFlags = itemView.findViewById<CustomFontTextView>(R.id.tekliManşetBaşlığı).paintFlags or Paint.UNDERLINE_TEXT_FLAG

            // These are captured by the listener below and are shared only by this row's touches.
            var downX = 0f
            var downY = 0f
            itemView.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    downX = event.x
                    downY = event.y
                } else if (event.action == MotionEvent.ACTION_UP) {
                    val deltaX = Math.abs(downX - event.x)
                    val deltaY = Math.abs(downY - event.y)
                    val maxDiff = SalihFuncLib.convertToPx(16f)
                    // Only a tap that barely moved opens the details
                    if (deltaX < maxDiff && deltaY < maxDiff) {
                        MainActivity.getActivity().detaylarıAç(0, arrayListOf(önizleme), itemView.findViewById<ImageView>(R.id.tekliManşetResmi), null, ArrayList())
                    }
                }
                // Returning true consumes every event, which keeps the later move and up events
                // coming to this listener.
                return@setOnTouchListener true
            }
        }
    }
}
