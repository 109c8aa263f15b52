/*
 * Binds one author-news row at position iPost. It shows the title, then either the author's name
 * and picture or, in category -2, the date with the picture hidden. Tapping the row opens the
 * details screen at iPost over the whole preview list. The top padding depends on whether the
 * first previews, up to ten of them, are all author posts.
 */
package ixlenix.com.superhaber.ud6nizlemeAdaptuf6rufc

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import ixlenix.com.ixlenix.superhaber.Config
import ixlenix.com.ixlenix.superhaber.MainActivity
import ixlenix.com.ixlenix.superhaber.R
import ixlenix.com.ixlenix.superhaber.SalihFuncLib
import ixlenix.com.ixlenix.superhaber.ThisApp
import ixlenix.com.ixlenix.superhaber.Tipler.HaberTipi
import ixlenix.com.ixlenix.superhaber.Tipler.ListComponent
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.ixlenix.superhaber.İndirici
import de.hdodenhof.circleimageview.CircleImageView

class YazarHaberi {

    companion object {

        fun bind(itemView: View, iPost: Int, components: ArrayList<ListComponent>, önizlemeler: ArrayList<Önizleme>, recyclerView: RecyclerView) {
            // For a position outside the list, the view is left unchanged.
            if (iPost !in önizlemeler.indices) return

            val yazarHaberiHaber = önizlemeler[iPost]

            itemView.findViewById<TextView>(R.id.yazarHaberiHaberBaşlığı).text = yazarHaberiHaber.shortTitle

            val kategoriId = MainActivity.getActivity().mevcutSolKategoriNumarası
            // With category -2, the author-name view shows the date and the round picture is
            // hidden.
            if (kategoriId == -2) {
                itemView.findViewById<CircleImageView>(R.id.yazarHaberiResimView).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.yazarHaberiYazarAdıView).text = yazarHaberiHaber.date
            } else {
                itemView.findViewById<CircleImageView>(R.id.yazarHaberiResimView).visibility = View.VISIBLE
                // A null yazar leaves the name text null.
                itemView.findViewById<TextView>(R.id.yazarHaberiYazarAdıView).text = yazarHaberiHaber.yazar?.yazarAdı
            }

            // This color is set only when the home page URL contains "spor".
            if (ThisApp.getHomePageUrl().contains("spor")) {
                itemView.findViewById<TextView>(R.id.yazarHaberiYazarAdıView).setTextColor(Color.parseColor("#7cbd30"))
            }

            İndirici.resimYükle(yazarHaberiHaber.yazar?.yazarResmi, itemView.findViewById<CircleImageView>(R.id.yazarHaberiResimView), com.ixlenix.superhaber.R.drawable.placeholder, false, false, "C1")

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
                        // Unlike the single headline, the details screen here gets the full list,
                        // the tapped position, the RecyclerView and the components.
                        MainActivity.getActivity().detaylarıAç(iPost, önizlemeler, itemView.findViewById(R.id.yazarHaberiCardHaberAçılışıView), recyclerView, components)
                    }
                }
                return@setOnTouchListener true
            }

            // At most the first ten previews are checked. For 4 previews, indices 0 to 3 are
            // checked. The result does not depend on iPost, so every row bound from the same list
            // gets the same padding.
            val checkedCount = Math.min(önizlemeler.size, 10)
            var areAllYazar = true
            for (j in 0 until checkedCount)
                if (önizlemeler[j].postType != HaberTipi.YAZAR)
                    areAllYazar = false

            if (areAllYazar) {
                // When the checked previews are all author posts, the row gets a fixed 8 from
                // convertToPx as top padding. Otherwise it gets Config.list_spacing.
                itemView.setPadding(0, SalihFuncLib.convertToPx(8f), 0, 0)
            } else {
                itemView.setPadding(0, Config.list_spacing, 0, 0)
            }
        }
    }
}
