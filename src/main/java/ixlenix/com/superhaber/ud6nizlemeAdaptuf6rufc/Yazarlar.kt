/*
 * Binds one author-news row in a list. It picks this row's author group and sizes a
 * RecyclerViewInsideViewPager, either as a vertical list or as a one-item-high endless pager. It
 * then hands the data to a YazarHaberleriAdaptörü. In pager mode a row of bead views, one per
 * item, is rebuilt below the list, shrunk to fit the screen, and the bead for the first visible
 * item is highlighted. Config.author_type picks the layout style, and Config's colour strings go
 * through Color.parseColor.
 */
package ixlenix.com.superhaber.ud6nizlemeAdaptuf6rufc

import android.graphics.Color
import android.graphics.PorterDuff
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import ixlenix.com.ixlenix.superhaber.Config
import ixlenix.com.ixlenix.superhaber.MainActivity
import ixlenix.com.ixlenix.superhaber.R
import ixlenix.com.ixlenix.superhaber.RecyclerViewInsideViewPager
import ixlenix.com.ixlenix.superhaber.SalihFuncLib
import ixlenix.com.ixlenix.superhaber.Tipler.ListComponent
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.ixlenix.superhaber.YazarHaberleriAdaptörü
import ixlenix.com.ixlenix.superhaber.ÖnizlemeAdaptörü

import de.hdodenhof.circleimageview.CircleImageView

class Yazarlar {
    companion object {
        /**
         * iInput is the row's location. It must appear both in Config.getAuthorsLocations and as
         * some component's location, or the lookups below fail.
         */
        fun bind(itemView:View,iInput:Int,components: ArrayList<ListComponent>,
                 yazarlar:ArrayList<ArrayList<Önizleme>>){

            // This row's position among the author rows, used to index yazarlar. indexOf gives -1
            // when the location is missing, and yazarlar[-1] then throws.
            val yazarHaberleriIndeksi = Config.getAuthorsLocations(components).indexOf(iInput)

            val marginTop = ÖnizlemeAdaptörü.setMarginTopToView(itemView.findViewById<RecyclerViewInsideViewPager>(R.id.yazarHaberleriRecyclerView),components,iInput,false)

            // Takes the first component whose location equals iInput. If none matches, reading
            // komp below throws UninitializedPropertyAccessException.
            lateinit var komp:ListComponent
            for (thisKomp in components){
                if(thisKomp.location == iInput){
                    komp = thisKomp
                    break
                }
            }
            var recyclerViewHeight = 0
            // Vertical mode stacks every item, so the height grows with the count: with
            // author_type 1 and 3 items it is convertToPx(456F). The other branch reserves one
            // item's height and shows the beads.
            if (komp.params.contains("vertical")){
                val size = yazarlar[yazarHaberleriIndeksi].size
                itemView.findViewById<LinearLayout>(R.id.yazarHaberleriBoncuklarıLinearLayout).visibility = View.GONE
                recyclerViewHeight = if(Config.author_type == 1){
                    SalihFuncLib.convertToPx(152F*size)
                }else{
                    SalihFuncLib.convertToPx(100F*size)

                }
            }else{
                itemView.findViewById<LinearLayout>(R.id.yazarHaberleriBoncuklarıLinearLayout).visibility = View.VISIBLE
                recyclerViewHeight = if(Config.author_type == 1){
                    SalihFuncLib.convertToPx(152f)
                }else{
                    SalihFuncLib.convertToPx(100f)
                }
            }
            val padding = SalihFuncLib.convertToPx(20F)
            val lp2 = itemView.findViewById<RecyclerViewInsideViewPager>(R.id.yazarHaberleriRecyclerView).layoutParams as ConstraintLayout.LayoutParams
            // The final height is the item height, minus the converted 20 of padding, plus the
            // margin returned by setMarginTopToView.
            lp2.height = recyclerViewHeight - padding + marginTop
            itemView.findViewById<RecyclerViewInsideViewPager>(R.id.yazarHaberleriRecyclerView).layoutParams = lp2

            // Endless scrolling is used exactly when the component is not vertical.
            val sonsuz = !(komp.params.contains("vertical"))



            // A recycled row keeps its adapter, so that adapter is pointed at the new data,
            // recycler view and mode and refreshed, rather than replaced.
            if(itemView.findViewById<RecyclerViewInsideViewPager>(R.id.yazarHaberleriRecyclerView).adapter == null){

                itemView.findViewById<RecyclerViewInsideViewPager>(R.id.yazarHaberleriRecyclerView).adapter = YazarHaberleriAdaptörü(yazarlar[yazarHaberleriIndeksi],itemView.findViewById<RecyclerViewInsideViewPager>(R.id.yazarHaberleriRecyclerView),sonsuz)

            }else{

                val yhAdaptörü = itemView.findViewById<RecyclerViewInsideViewPager>(R.id.yazarHaberleriRecyclerView).adapter
                        as YazarHaberleriAdaptörü

                yhAdaptörü.recyclerView = itemView.findViewById<RecyclerViewInsideViewPager>(R.id.yazarHaberleriRecyclerView)

                (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.yazarHaberleriRecyclerView).adapter as YazarHaberleriAdaptörü)
                        .önizlemeler = yazarlar[yazarHaberleriIndeksi]

                (itemView.findViewById<RecyclerViewInsideViewPager>(R.id.yazarHaberleriRecyclerView).adapter as YazarHaberleriAdaptörü).sonsuz = sonsuz

                itemView.findViewById<RecyclerViewInsideViewPager>(R.id.yazarHaberleriRecyclerView).adapter!!.notifyDataSetChanged()
            }

                // Posted so the scroll runs after the current layout pass. size * 25 is a multiple
                // of size, so with 4 items position 100 maps to item 0, matching the first bead.
                // Non-endless mode resets a recycled view to the top.
                itemView.findViewById<RecyclerViewInsideViewPager>(R.id.yazarHaberleriRecyclerView).post {
                    if(sonsuz){
                        // endless mode: start far away from position 0
                        itemView.findViewById<RecyclerViewInsideViewPager>(R.id.yazarHaberleriRecyclerView).scrollToPosition(yazarlar[yazarHaberleriIndeksi].size * 25)
                    }else{
                        itemView.findViewById<RecyclerViewInsideViewPager>(R.id.yazarHaberleriRecyclerView).scrollToPosition(0)
                    }
                }

                // Beads are rebuilt on every bind, so earlier ones are removed first, or they
                // would pile up across bindings.
                itemView.findViewById<LinearLayout>(R.id.yazarHaberleriBoncuklarıLinearLayout).removeAllViews()

                val authorCount = yazarlar[yazarHaberleriIndeksi].size

                for (i in 0 until authorCount){
                    // author_type 1 uses its own bead layout and a grey MULTIPLY tint. The other
                    // layout takes Config's border and unselected colours instead.
                    val bead = if(Config.author_type == 1){
                        LayoutInflater.from(MainActivity.activity).inflate(com.ixlenix.superhaber.R.layout.yazar_boncugu_1, null, false)
                    }else{
                        LayoutInflater.from(MainActivity.activity).inflate(com.ixlenix.superhaber.R.layout.yazar_boncugu, null, false)
                    }
                    if(Config.author_type == 1){
                        bead.findViewById<CircleImageView>(R.id.yazarBoncuğuImageView).setColorFilter(Color.parseColor("#666666"),
                                PorterDuff.Mode.MULTIPLY)
                    }else{
                        bead.findViewById<CircleImageView>(R.id.yazarBoncuğuImageView).borderColor = Color.parseColor(Config.circle_border)
                        bead.findViewById<CircleImageView>(R.id.yazarBoncuğuImageView).setColorFilter(Color.parseColor(Config.unselected_item_background))
                    }
                    itemView.findViewById<LinearLayout>(R.id.yazarHaberleriBoncuklarıLinearLayout).addView(bead)

                    // shrink the beads so that all of them fit into 90% of the screen width
                    val yazarSayısı = yazarlar[yazarHaberleriIndeksi].size
                    var desiredSize = 16
                    val desiredSizePx = SalihFuncLib.convertToPx(desiredSize.toFloat())

                    val width = SalihFuncLib.screenDisplay.width

                    val width90 = width * 0.9

                    // Example: on a 1080 px wide screen with 30 items, width90 is 972 and each
                    // bead's share is 32.4 px. If desiredSizePx is 48, scalePoint becomes 0.675
                    // and the width below becomes 32.
                    val cizilebilirGenişlikpx = width90 / yazarSayısı

                    var scalePoint = 1f

                    // With few items the share exceeds desiredSizePx and beads keep full size, so
                    // scaling only ever shrinks.
                    if(cizilebilirGenişlikpx < desiredSizePx){
                        scalePoint = cizilebilirGenişlikpx.toFloat() / desiredSizePx.toFloat()
                    }
                    bead.scaleX = scalePoint
                    bead.scaleY = scalePoint

                    val lp = bead.layoutParams
                    // toInt truncates the share, so the bead widths together never exceed width90.
                    val desiredWidthpx = Math.min(desiredSizePx,cizilebilirGenişlikpx.toInt())
                    lp.width = desiredWidthpx
                    bead.layoutParams = lp
                }

                val layoutManager =
                        itemView.findViewById<RecyclerViewInsideViewPager>(R.id.yazarHaberleriRecyclerView).layoutManager as LinearLayoutManager

                // Reads the layout as it is now, before the posted scroll above has run. A view
                // not laid out yet reports -1, and then no bead is marked.
                val firstItemIndex = layoutManager.findFirstVisibleItemPosition()

                // findFirstVisibleItemPosition returns -1 when nothing is laid out yet, and
                // Kotlin's % keeps the sign, so the index can be negative; the check below filters
                // that out. An empty author list gives -1 too, as it has no bead to mark.
                val currentIndex = if (yazarlar[yazarHaberleriIndeksi].isEmpty()) -1 else firstItemIndex % yazarlar[yazarHaberleriIndeksi].size

                // Both bounds are checked so only an existing bead is touched. It gets
                // selected_item_background as both border colour and tint.
                if(itemView.findViewById<LinearLayout>(R.id.yazarHaberleriBoncuklarıLinearLayout).childCount > currentIndex && currentIndex >= 0){
                    itemView.findViewById<LinearLayout>(R.id.yazarHaberleriBoncuklarıLinearLayout).getChildAt(currentIndex).findViewById<CircleImageView>(R.id.yazarBoncuğuImageView).borderColor =
                            Color.parseColor(Config.selected_item_background)
                    itemView.findViewById<LinearLayout>(R.id.yazarHaberleriBoncuklarıLinearLayout).getChildAt(currentIndex).findViewById<CircleImageView>(R.id.yazarBoncuğuImageView).setColorFilter(Color.parseColor(Config.selected_item_background))
                }

            }

    }
}
