/*
 * Turns a horizontal scroll view into a paged info screen, where each child of the inner ViewGroup
 * is one page, one view-width wide. dispatchTouchEvent records the finger's x positions from down
 * through each move. On release it reads a short, small movement as a tap, a long drag that is
 * still moving the same way as a page step, and anything else as a snap to a page edge.
 * onScrollChanged passes the rounded page index to setPageMarker. Once the last page is reached it
 * also marks the screens as shown, leaves fullscreen and fades out the info layout. onLayout
 * builds the marker row once, inside the activity's layout.
 */
package ixlenix.com.superhaber

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout

import ixlenix.com.ixlenix.superhaber.MainActivity.Companion.activity
import ixlenix.com.ixlenix.superhaber.R
import ixlenix.com.ixlenix.superhaber.SalihFuncLib.Companion.convertToPx

import kotlin.math.abs
import kotlin.math.roundToInt

class InfoScrollView : HorizontalScrollView {

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context) : super(context)

    /**
     * Set on the first posted layout callback so the marker row is built only once, though
     * onLayout runs on every layout pass.
     */
    private var layouted = false

    /**
     * x of the ACTION_DOWN, compared with the release x to measure the drag.
     */
    private var startLoc = 0f
    /**
     * Holds the down x plus one entry per move event, so its size is the move count plus one; the
     * last and fifth-to-last entries give the recent direction.
     */
    private var selectiveMoves = ArrayList<Float>()

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {

        try {

            // The last page starts at width times (pages - 1); with 3 pages and width 1080, any l
            // of 2160 or more counts as the final page.
            if (l >= this.width * ((this.getChildAt(0) as ViewGroup).childCount - 1)) {

                InfoScreens.setShown()

                activity.window.clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )

                activity.findViewById<ConstraintLayout>(R.id.infoConstraintLayout)!!
                    .animate().alpha(0.0f).setDuration(300)
                    .withEndAction {
                        activity.findViewById<ConstraintLayout>(R.id.infoConstraintLayout)!!.visibility =
                            View.GONE
                    }
            }

            // Rounds the scroll offset to the nearest page: l 1700 with width 1080 gives 1.57,
            // which rounds to page 2.
            setPageMarker((l.toFloat() / this.width).roundToInt())
        } catch (e: Exception) {

        }

        super.onScrollChanged(l, t, oldl, oldt)
    }

    fun setPageMarker(page: Int) {

        try {

            // On the first page both arrow images fade fully out; on any other page both show at
            // 0.3 alpha.
            if (page == 0) {
                activity.findViewById<ImageView>(R.id.infoLeftImageView)!!.animate().alpha(0.0f)
                    .setDuration(300)
                activity.findViewById<ImageView>(R.id.infoRightImageView)!!.animate().alpha(0.0f)
                    .setDuration(300)
            } else {
                activity.findViewById<ImageView>(R.id.infoLeftImageView)!!.animate().alpha(0.3f)
                    .setDuration(300)
                activity.findViewById<ImageView>(R.id.infoRightImageView)!!.animate().alpha(0.3f)
                    .setDuration(300)
            }

            val boncuklarıLinearLayout =
                activity.findViewById<LinearLayout>(R.id.infoBoncuklarıLinearLayout)!!

            // The row holds one marker per page (the loop in onLayout plus the final one), so
            // marker index i matches page i.
            for (i in 0 until (this.getChildAt(0) as ViewGroup).childCount) {

                if (i == page) {

                    boncuklarıLinearLayout.getChildAt(i).findViewById<ImageView>(R.id.manşetBoncuğuImageView)!!.alpha =
                        1f

                } else {

                    boncuklarıLinearLayout.getChildAt(i).findViewById<ImageView>(R.id.manşetBoncuğuImageView)!!.alpha =
                        0.5f
                }

            }
        } catch (e: Exception) {


        }
    }


    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        post {  // markers are built once, after the layout pass

            try {

                if (!layouted) {

                    layouted = true

                    val boncuklarıLinearLayout =
                        activity.findViewById<LinearLayout>(R.id.infoBoncuklarıLinearLayout)!!

                    // remove all child views
                    boncuklarıLinearLayout.removeAllViews()

                    // Inflates one plain marker for every page but the last, with the first one at
                    // full alpha; the last page gets the separate manset_boncugu_ev marker added
                    // after the loop.
                    for (i in 0 until (this.getChildAt(0) as ViewGroup).childCount - 1) {

                        val child =
                            LayoutInflater.from(activity).inflate(
                                com.ixlenix.superhaber.R.layout.manset_boncugu,
                                boncuklarıLinearLayout, false
                            )

                        if (i == 0) {

                            child.findViewById<ImageView>(R.id.manşetBoncuğuImageView)!!.alpha = 1f

                        }

                        boncuklarıLinearLayout.addView(child)

                    }

                    val child =
                        LayoutInflater.from(activity).inflate(
                            com.ixlenix.superhaber.R.layout.manset_boncugu_ev,
                            boncuklarıLinearLayout, false
                        )

                    boncuklarıLinearLayout.addView(child)

                }

            } catch (e: Exception) {

            }

        }

        super.onLayout(changed, l, t, r, b)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        try {

            if (ev?.action == MotionEvent.ACTION_DOWN) {

                startLoc = ev.x
                selectiveMoves.clear()
                selectiveMoves.add(startLoc)

            } else if (ev?.action == MotionEvent.ACTION_MOVE) {

                selectiveMoves.add(ev.x)

            } else if (ev?.action == MotionEvent.ACTION_UP && selectiveMoves.size <= 8 && convertToPx(
                    abs(
                        startLoc - ev.x
                    )
                ) <= 40
            ) {

                Log.i("clickdebug", convertToPx(abs(startLoc - ev.x)).toString())

                // Reached on a tap: at most 8 recorded positions and a converted distance of 40 or
                // less. A tap on the left half steps back one page unless already at the start;
                // any other tap moves to the next page.
                if (ev.x < this.width / 2 && this.scrollX > 0) {

                    this.smoothScrollBy(-this.width, 0)

                } else {

                    // The current page start is scrollX - scrollX % width, plus width gives the
                    // next page, and the last term is zero for a multiple of width; width 1000 and
                    // scrollX 2300 gives 3000.
                    this.smoothScrollTo(
                        this.scrollX - this.scrollX % this.width + this.width - (this.scrollX - this.scrollX % this.width + this.width) % this.width,
                        0
                    )

                }

            } else if (ev?.action == MotionEvent.ACTION_UP || ev?.action == MotionEvent.ACTION_CANCEL) {

                Log.i("clickdebug", convertToPx(abs(startLoc - ev!!.x)).toString())

                var swipedToLeft: Boolean

                try {
                    // Compares the newest x with the one four entries earlier; with fewer than
                    // five entries the index is out of range and the flag falls back to true.
                    swipedToLeft =
                        selectiveMoves[selectiveMoves.size - 1] - selectiveMoves[selectiveMoves.size - 5] < convertToPx(
                            10f
                        )
                } catch (e: Exception) {
                    swipedToLeft = true
                }

                var swipedToRight: Boolean

                try {
                    swipedToRight =
                        selectiveMoves[selectiveMoves.size - 1] - selectiveMoves[selectiveMoves.size - 5] > convertToPx(
                            -10f
                        )
                } catch (e: Exception) {
                    swipedToRight = true
                }

                // The finger moved left by more than 64 converted units and was not recently
                // moving back right, so the view scrolls forward to the next page edge: scrollX
                // 2300 and width 1000 scroll by 700 to 3000.
                if (startLoc - ev.x > convertToPx(64f) && swipedToLeft) {

                    // Posted, so it runs after super.dispatchTouchEvent below has handled this
                    // release.
                    post {
                        this.smoothScrollBy(
                            this.width - this.scrollX % this.width,
                            0
                        )
                    }

                } else if (startLoc - ev.x < convertToPx(-64f) && swipedToRight) {

                    // Mirror case for a rightward drag: scrollX 2300 scrolls by -300 back to this
                    // page's start at 2000.
                    post {
                        this.smoothScrollBy(
                            -(this.scrollX % this.width),
                            0
                        )
                    }

                } else {

                    // A drag too short or too hesitant to step a page snaps to an edge instead. A
                    // leftward or zero drag goes to the current page start, and a rightward drag
                    // goes to the next page start.
                    post {

                        if (startLoc - ev.x >= 0) {  // left

                            this.smoothScrollTo(
                                this.scrollX - this.scrollX % this.width - (this.scrollX - this.scrollX % this.width) % this.width,
                                0
                            )

                        } else {  // right

                            this.smoothScrollTo(
                                this.scrollX - this.scrollX % this.width + this.width - (this.scrollX - this.scrollX % this.width + this.width) % this.width,
                                0
                            )

                        }
                    }
                }

            }
        } catch (e: Exception) {


        }

        // Every event, including the ones acted on above, still reaches HorizontalScrollView's own
        // touch handling.
        return super.dispatchTouchEvent(ev)
    }
}
