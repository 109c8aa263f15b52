/*
 * A ViewPager that never starts page drags itself but watches each gesture for a rightward drag
 * that should open the navigation drawer. DOWN records the start point. Each MOVE stores its
 * offset from that point, and the second stored sample triggers a one-time decision to forward a
 * DOWN near the drawer's left edge. While the drawer is open or blockMenuSwipe is set, events pass
 * straight through.
 */
package ixlenix.com.ixlenix.superhaber

import android.content.Context
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent

import ixlenix.com.ixlenix.superhaber.SalihFuncLib.Companion.convertToDp
import ixlenix.com.ixlenix.superhaber.SalihFuncLib.Companion.convertToPx

class NonSwipeableViewPager : ViewPager {

    /**
     * Set only on DOWN, so each sample is the total offset from the start point.
     */
    var lastX = 0f
    var lastY = 0f

    /**
     * The lists reach size two only once per gesture unless cleared, so the check below runs once.
     */
    var diffX = ArrayList<Float>()
    var diffY = ArrayList<Float>()

    var firstY = 0f
    var eligibleForMenuSwipe = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)



    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if(MainActivity.activity.findViewById<MyDrawerLayout>(R.id.drawer_layout).isDrawerOpen(Gravity.START) || blockMenuSwipe){
            return super.dispatchTouchEvent(ev)
        }else{
            if(ev?.action == MotionEvent.ACTION_DOWN){
                diffX.clear()
                diffY.clear()

                lastX = ev.x
                lastY = ev.y

                firstY = ev.y
                eligibleForMenuSwipe = false

            }else if(ev?.action == MotionEvent.ACTION_MOVE){
                val distanceX = lastX - ev.x
                val distanceY = lastY - ev.y

                diffX.add(distanceX)
                diffY.add(distanceY)

                if(diffX.size == 2){
                    // If both averages are under 6dp, the movement is treated as jitter and
                    // cleared, and the next two samples try again.
                    if(Math.abs(diffX.average()) < convertToPx(6f) && Math.abs(diffY.average()) < convertToPx(6f)){
                        // Too small a movement.
                        diffX.clear()
                        diffY.clear()
                    }else{
                        val onlyDiffX = convertToDp(diffX.average().toInt()).toInt()
                        val onlyDiffY = convertToDp(diffY.average().toInt()).toInt()

                        // Negative X means the finger moved right. For example, -20 and 10 dp give
                        // a ratio of 2.0, which qualifies; a Y of 0 gives Infinity, so a flat drag
                        // also qualifies.
                        eligibleForMenuSwipe = onlyDiffX < 0 && Math.abs(onlyDiffX).toFloat() / Math.abs(onlyDiffY) > 1.25f

                        val currentFragmentContainer = RecyclerViewInsideViewPager.currentlyTouchingRecyclerView

                        val layoutManager = currentFragmentContainer?.layoutManager as? LinearLayoutManager

                        val visibleFirstItem: Int? = layoutManager?.findFirstCompletelyVisibleItemPosition()

                        // If no RecyclerView is being touched, or it has no LinearLayoutManager,
                        // the list counts as scrolled to the top.
                        var recyclerIsOnTop = visibleFirstItem == null || visibleFirstItem == 0

                        if(eligibleForMenuSwipe && recyclerIsOnTop){

                            // forward the gesture to the drawer as a new touch near its left edge
                            val drawerLayout = MainActivity.activity.findViewById<MyDrawerLayout>(R.id.drawer_layout)
                            // Adding the height gap between the drawer and this pager puts the
                            // point on the same screen row in the drawer's coordinates.
                            val statusBarHeight = drawerLayout.height - this.height

                            ev.setLocation(5f, ev.y + statusBarHeight)
                            // The event is changed in place, so the super call below also receives
                            // this DOWN at x=5.
                            ev.action = MotionEvent.ACTION_DOWN

                            MainActivity.activity.findViewById<MyDrawerLayout>(R.id.drawer_layout).dispatchTouchEvent(ev)

                        }
                    }
                }



            }

            return super.dispatchTouchEvent(ev)
        }



    }

    companion object{
        var blockMenuSwipe = false
    }


    /**
     * Children always keep the gesture, so pages change only from code.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Never allow swiping to switch between pages
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return super.onTouchEvent(ev)
    }


}
