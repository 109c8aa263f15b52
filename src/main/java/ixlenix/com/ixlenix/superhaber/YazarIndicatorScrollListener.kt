/*
 * Keeps a row of indicator dots in step with the scroll position of yazarHaberleriRecyclerView. On
 * every scroll callback it resolves the recycler and the dot container by id inside the View held
 * in out.element, takes the last visible item position and highlights the dot at that position
 * modulo the dot count, restyling every other dot as unselected. Config.author_type picks between
 * two styles: type 1 uses no border, an accent tint and half alpha for unselected dots, while any
 * other value takes border and tint colors from Config strings. out.element must hold a View
 * containing both ids before scrolling begins.
 */
package ixlenix.com.ixlenix.superhaber

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import de.hdodenhof.circleimageview.CircleImageView

import kotlin.jvm.internal.Ref

/**
 * out.element is read fresh on each scroll rather than captured at construction, so whichever View
 * it holds at that moment is searched; anything that is not a View makes the casts throw
 * ClassCastException.
 */
class YazarIndicatorScrollListener(
    val out: Ref.ObjectRef<*>
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        // The !! throws if the recycler id is absent under out.element, and the cast fails unless
        // the recycler uses a LinearLayoutManager.
        val linearLayoutManager = (out.element as View).findViewById<RecyclerViewInsideViewPager>(R.id.yazarHaberleriRecyclerView)!!.layoutManager as LinearLayoutManager
        // Returns RecyclerView.NO_POSITION (-1) when nothing is laid out, which the check below
        // filters out so no dot is touched.
        val indeks = linearLayoutManager.findLastVisibleItemPosition()
        if (indeks >= 0) {
            Log.i("yazarscroll", "indeks: " + indeks)
            // With zero dots the range 0..-1 is empty, so the loop body and its modulo by zero
            // never run.
            val boncukSayısı =
            (out.element as View).findViewById<LinearLayout>(R.id.yazarHaberleriBoncuklarıLinearLayout)
                .childCount
            // Highlight the indicator dot matching the last visible item, dim the others
            for (i in 0..boncukSayısı - 1) {
                // Positions wrap around the dots: with 5 dots and last visible index 7, 7 % 5 = 2,
                // so dot 2 is highlighted.
                if (indeks % boncukSayısı == i) {
                    // Selected style for type 1 clears the border and tints with the accent color;
                    // Color.parseColor throws IllegalArgumentException if the configured string is
                    // not a valid color.
                    if (Config.author_type == 1) {
                        (out.element as View).findViewById<LinearLayout>(R.id.yazarHaberleriBoncuklarıLinearLayout).getChildAt(
                            i
                        ).findViewById<CircleImageView>(R.id.yazarBoncuğuImageView).borderColor =
                            0
                        (out.element as View).findViewById<LinearLayout>(R.id.yazarHaberleriBoncuklarıLinearLayout).getChildAt(
                            i
                        ).findViewById<CircleImageView>(R.id.yazarBoncuğuImageView).setColorFilter(
                            Color.parseColor(
                                Config.readColorAccent()
                            )
                        )
                        (out.element as View).findViewById<LinearLayout>(R.id.yazarHaberleriBoncuklarıLinearLayout).getChildAt(
                            i
                        ).findViewById<CircleImageView>(R.id.yazarBoncuğuImageView).alpha =
                            1f
                    } else {
                        (out.element as View).findViewById<LinearLayout>(R.id.yazarHaberleriBoncuklarıLinearLayout).getChildAt(
                            i
                        ).findViewById<CircleImageView>(R.id.yazarBoncuğuImageView).borderColor =
                            Color.parseColor(
                                Config.selected_item_background
                            )
                        (out.element as View).findViewById<LinearLayout>(R.id.yazarHaberleriBoncuklarıLinearLayout).getChildAt(
                            i
                        ).findViewById<CircleImageView>(R.id.yazarBoncuğuImageView).setColorFilter(
                            Color.parseColor(
                                Config.selected_item_background
                            )
                        )
                        (out.element as View).findViewById<LinearLayout>(R.id.yazarHaberleriBoncuklarıLinearLayout).getChildAt(
                            i
                        ).findViewById<CircleImageView>(R.id.yazarBoncuğuImageView).alpha =
                            1f
                    }
                } else {
                    // Every branch sets border, tint and alpha explicitly, so a dot that was
                    // selected on an earlier scroll is fully reset; only type 1 dims unselected
                    // dots, to 0.5 alpha with a fixed grey tint.
                    if (Config.author_type == 1) {
                        (out.element as View).findViewById<LinearLayout>(R.id.yazarHaberleriBoncuklarıLinearLayout).getChildAt(
                            i
                        ).findViewById<CircleImageView>(R.id.yazarBoncuğuImageView).borderColor =
                            0
                        (out.element as View).findViewById<LinearLayout>(R.id.yazarHaberleriBoncuklarıLinearLayout).getChildAt(
                            i
                        ).findViewById<CircleImageView>(R.id.yazarBoncuğuImageView).setColorFilter(
                            Color.parseColor(
                                "#666666"
                            )
                        )
                        (out.element as View).findViewById<LinearLayout>(R.id.yazarHaberleriBoncuklarıLinearLayout).getChildAt(
                            i
                        ).findViewById<CircleImageView>(R.id.yazarBoncuğuImageView).alpha =
                            0.5f
                    } else {
                        (out.element as View).findViewById<LinearLayout>(R.id.yazarHaberleriBoncuklarıLinearLayout).getChildAt(
                            i
                        ).findViewById<CircleImageView>(R.id.yazarBoncuğuImageView).borderColor =
                            Color.parseColor(
                                Config.circle_border
                            )
                        (out.element as View).findViewById<LinearLayout>(R.id.yazarHaberleriBoncuklarıLinearLayout).getChildAt(
                            i
                        ).findViewById<CircleImageView>(R.id.yazarBoncuğuImageView).setColorFilter(
                            Color.parseColor(
                                Config.unselected_item_background
                            )
                        )
                        (out.element as View).findViewById<LinearLayout>(R.id.yazarHaberleriBoncuklarıLinearLayout).getChildAt(
                            i
                        ).findViewById<CircleImageView>(R.id.yazarBoncuğuImageView).alpha =
                            1f
                    }
                }
            }
        }
        // The base-class callback runs after the dots are restyled.
        super.onScrolled(recyclerView, dx, dy)
    }
}
