/*
 * Gives headline images a parallax effect while a horizontal list scrolls. On each callback it
 * walks the list's attached children and measures each child's horizontal distance from the list's
 * left edge in screen coordinates. It then slides the child's headline image and type image by
 * half that distance in the opposite direction. Children without a headline image are left
 * unchanged. The list comes from the view held by the shared Ref, and the display width from
 * MainActivity.activity.
 */
package ixlenix.com.ixlenix.superhaber

import android.graphics.Point
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import kotlin.jvm.internal.Ref

class ParallaxScrollListener(private val container: Ref.ObjectRef<View>) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        (0 until container.element.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView)
                .childCount)
                .forEach { i ->
                    val child = container.element.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView)
                            .getChildAt(i)
                    if (child.findViewById<ImageView>(R.id.manşetResmi) != null) {
                        val width = Point()
                                .also { MainActivity.activity.windowManager.defaultDisplay.getSize(it) }
                                .x
                                .toFloat()
                        val childLocation = IntArray(2).also { child.getLocationOnScreen(it) }
                        val parentLocation = IntArray(2).also {
                            container.element.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView)
                                    .getLocationOnScreen(it)
                        }
                        // Horizontal distance of the child from the list's left edge
                        val offset = childLocation.first() - parentLocation.first().toFloat()
                        // This reduces to |offset| / 2 truncated to whole pixels. With a 1080 px
                        // display and an offset of 540, the result is 0.5 × 540 = 270.
                        val shift = (Math.abs(offset / width) * (width / 2)).toInt().toFloat()
                        // The sign opposes the offset, so a child 540 px right of the edge gets
                        // -270, one 540 px left gets +270, and one flush with the edge gets 0.
                        val translation = when {
                            offset > 0 -> -shift
                            offset < 0 -> shift
                            else -> 0f
                        }
                        child.findViewById<ImageView>(R.id.manşetResmi).translationX = translation
                        child.findViewById<ImageView>(R.id.manşetTipResmi).translationX = translation
                    }
                }
        super.onScrolled(recyclerView, dx, dy)
    }
}
