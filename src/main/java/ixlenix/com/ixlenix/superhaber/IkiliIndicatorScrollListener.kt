/*
 * Highlights one dot of a page indicator as a horizontal list scrolls. On each scroll callback it
 * reads the last visible item position from the list's LinearLayoutManager and maps it onto the
 * dots by taking it modulo the dot count. It then makes the matching dot's image fully opaque and
 * dims every other dot to 0.15 alpha. Both the list and the dot row are looked up by id in the
 * view held by the shared Ref.
 */
package ixlenix.com.ixlenix.superhaber

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

@Suppress("NestedLambdaShadowedImplicitParameter")
class IkiliIndicatorScrollListener(private val container: Ref.ObjectRef<View>) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        (container.element.findViewById<RecyclerViewInsideViewPager>(R.id.ikiliHaberlerRecyclerView)
                .layoutManager as LinearLayoutManager)
                .findLastVisibleItemPosition()
                .apply {
                    // findLastVisibleItemPosition returns a negative value when no item is
                    // visible, so the dots are left as they are then.
                    if (this >= 0) {
                        Log.i("ikiliscroll", "indeks: $this")
                        (0 until container.element.findViewById<LinearLayout>(R.id.ikiliHaberBoncuklarıLinearLayout).childCount)
                                .forEach {
                                    // The position wraps around the dots: with 3 dots, position 7
                                    // gives 7 rem 3 = 1, so the second dot is lit. With no dots
                                    // the range is empty and rem is never reached.
                                    if (rem(container.element.findViewById<LinearLayout>(R.id.ikiliHaberBoncuklarıLinearLayout).childCount) == it) {
                                        container.element.findViewById<LinearLayout>(R.id.ikiliHaberBoncuklarıLinearLayout)
                                                .getChildAt(it)
                                                .findViewById<ImageView>(R.id.ikiliHaberBoncuğuImageView)
                                                .alpha = 1f
                                    } else {
                                        container.element.findViewById<LinearLayout>(R.id.ikiliHaberBoncuklarıLinearLayout)
                                                .getChildAt(it)
                                                .findViewById<ImageView>(R.id.ikiliHaberBoncuğuImageView)
                                                .alpha = 0.15f
                                    }
                                }
                    }
                }
        super.onScrolled(recyclerView, dx, dy)
    }
}
