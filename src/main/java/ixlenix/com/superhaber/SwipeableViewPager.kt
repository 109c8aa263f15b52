/*
 * A ViewPager that lets a rightward drag on its first page open the start drawer of the activity's
 * drawer layout. On down, dispatchTouchEvent resets the sample lists; each move adds the x and y
 * change since the down point. After two samples it makes a single decision, unless the movement
 * was too small, which restarts sampling. A drag that qualifies is rewritten as a down event near
 * the left edge and passed to the drawer layout. The same event then still goes to the pager. The
 * shared flags dontSwipe and dontMenuSwipe turn this off, and any pager scroll clears dontSwipe.
 */
package ixlenix.com.superhaber

import android.content.Context
import android.support.v4.view.GravityCompat
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

import ixlenix.com.ixlenix.superhaber.MainActivity.Companion.activity
import ixlenix.com.ixlenix.superhaber.MyDrawerLayout
import ixlenix.com.ixlenix.superhaber.R
import ixlenix.com.ixlenix.superhaber.SalihFuncLib.Companion.convertToDp
import ixlenix.com.ixlenix.superhaber.SalihFuncLib.Companion.convertToPx

import kotlin.math.absoluteValue

class SwipeableViewPager : ViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (currentItem == 0) {
            if (!dontSwipe) {
                // While the drawer is open, events go straight to the pager with no sampling.
                if (activity.findViewById<MyDrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START))
                    return super.dispatchTouchEvent(ev)
                if (ev.action == MotionEvent.ACTION_DOWN) {
                    // Each new gesture starts with empty samples and the current point as the
                    // reference.
                    diffX.clear()
                    diffY.clear()
                    lastX = ev.x
                    lastY = ev.y
                    firstY = ev.y
                    eligibleForMenuSwipe = false
                } else if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
                    // Ignore the action.
                } else if (ev.action == MotionEvent.ACTION_MOVE) {
                    // lastX and lastY are set only on down, so each delta is measured from the
                    // down point, not from the previous move.
                    val xDiffFromLast = lastX - ev.x
                    val yDiffFromLast = lastY - ev.y
                    diffX.add(xDiffFromLast)
                    diffY.add(yDiffFromLast)
                    // Decides only when exactly two samples exist; after a decision the lists keep
                    // growing, so each gesture decides at most once.
                    if (diffX.size == 2) {
                        // Both averages under 6 converted units count as jitter, and clearing lets
                        // the next two moves be judged again.
                        if (diffX.average().absoluteValue < convertToPx(6f) && diffY.average().absoluteValue < convertToPx(6f)) {
                            diffX.clear()
                            diffY.clear()
                        } else {
                            // For example, averages of -20 dp across and 8 dp down give a ratio of
                            // 2.5, so the drag qualifies.
                            val horizontalSwipePower = convertToDp(diffX.average().toInt()).toInt()
                            val verticalSwipePower = convertToDp(diffY.average().toInt()).toInt()
                            val horizontalPerVerticalRatio = horizontalSwipePower.absoluteValue / Math.max(verticalSwipePower.absoluteValue.toFloat(), 1f)
                            // Negative means the finger moves right, toward the start drawer,
                            // since deltas are last minus current; at least 1.25 times as much
                            // horizontal as vertical movement is needed, with vertical floored at
                            // 1 to avoid dividing by zero.
                            eligibleForMenuSwipe = (horizontalSwipePower < 0 && horizontalPerVerticalRatio >= 1.25f)

                            if (eligibleForMenuSwipe) {
                                if (!dontMenuSwipe) {
                                    // Moves y by the height difference between the drawer layout
                                    // and the pager, and sets x to 5 so the touch lands at the
                                    // drawer layout's left edge.
                                    val offset = activity.findViewById<MyDrawerLayout>(R.id.drawer_layout).height - this.height
                                    ev.setLocation(5f, ev.y + offset)
                                    // This mutates the same event object, so the pager's own super
                                    // call below also receives it as a down at the moved location.
                                    ev.action = MotionEvent.ACTION_DOWN
                                    activity.findViewById<MyDrawerLayout>(R.id.drawer_layout).dispatchTouchEvent(ev)
                                }
                            }
                        }
                    }
                }
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Holds the decision for the current gesture and is reset on each down.
     */
    var eligibleForMenuSwipe = false

    var firstY = 0f
    var lastX = 0f
    var lastY = 0f

    var diffX = ArrayList<Float>()
    var diffY = ArrayList<Float>()

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // Any scroll of the pager turns pager-driven swiping back on.
        dontSwipe = false

        super.onScrollChanged(l, t, oldl, oldt)
    }

    companion object {

        /**
         * Kept in the companion, so the flags are shared by every instance and can be set from
         * elsewhere.
         */
        var dontSwipe = false
        var dontMenuSwipe = false

    }
}
