/*
 * Shifts the headline images of the two visible pages of a horizontal list as it scrolls. Each
 * callback takes the first and last visible item views and finds how far the list is into its
 * current page from its scroll offset modulo its width. One tenth of that becomes the left margin
 * of each view's headline image. Entries that are null or fail the lookup are skipped by the empty
 * catch block.
 */
package ixlenix.com.ixlenix.superhaber

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import kotlin.jvm.internal.Ref

@Suppress("NestedLambdaShadowedImplicitParameter")
class MarginScrollListener(private val container: Ref.ObjectRef<View>) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        (container.element.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).layoutManager as LinearLayoutManager)
                .run {
                    // Either entry can be null when findViewByPosition finds no laid-out view for
                    // that position.
                    arrayOf(findViewByPosition(findFirstVisibleItemPosition()),
                            findViewByPosition(findLastVisibleItemPosition()))
                }.run {
                    // The first adjusted view gets a positive margin, the following ones a negative one
                    var first = true
                    // The margin is |offset mod width / 10| with integer division. With a list
                    // 1080 px wide scrolled by 1620 px, 1620 mod 1080 = 540, giving 54, so the
                    // first view gets 54 and the second -54. When first and last are the same
                    // position, one view is set twice and ends up at -54.
                    forEach { itemView ->
                        try {
                            (itemView!!.findViewById<ImageView>(R.id.manşetResmi)
                                    .let { it.layoutParams as ViewGroup.MarginLayoutParams })
                                    .let { params ->
                                        (container.element.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView)
                                                .computeHorizontalScrollOffset() %
                                                container.element.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView)
                                                        .width)
                                                .let { Math.abs(it / 10) }
                                                .let { margin ->
                                                    params.setMargins(if (first) margin else -margin, 0, 0, 0)
                                                }
                                    }
                            // Cleared only after a successful update, so if the first entry is
                            // null the other view gets the positive margin.
                            first = false
                        } catch (e: Exception) {
                        }
                    }
                }
    }
}
