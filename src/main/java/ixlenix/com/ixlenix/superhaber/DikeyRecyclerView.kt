/*
 * Extends RecyclerView so that a vertical list can show or hide the ad banner in the main
 * activity, and so that mostly horizontal drags are not taken over. Touch-down and every scroll
 * call checkBanner. It slides the banner down by twice 50 converted to pixels when the last item
 * is visible, and back to zero otherwise. While the shared flag workaroundCommentBackBanner is
 * true, the banner is never brought back.
 */
package ixlenix.com.ixlenix.superhaber

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent

class DikeyRecyclerView (context : Context, attributeset : AttributeSet?) : RecyclerView(context,attributeset){

    companion object {
        /**
         * Shared by every instance. While it is true, checkBanner can hide the banner but never
         * slides it back in.
         */
        var workaroundCommentBackBanner = false
    }

    /**
     * These totals add absolute per-move deltas since the last ACTION_DOWN, so a zigzag counts its
     * whole path rather than its net displacement.
     */
    private var xDistance = 0f
    private var yDistance = 0f
    private var lastX = 0f
    private var lastY = 0f

    override fun onTouchEvent(e:MotionEvent?):Boolean{

        if (e != null && e.action == MotionEvent.ACTION_DOWN) {
            checkBanner()
        }
        return super.onTouchEvent(e)
    }

    // Slides the ad banner out of view when the last item is visible, and back in otherwise
    private fun checkBanner(){
        // Any failure is swallowed and leaves the banner where it is, for example a layout manager
        // that isn't linear, a null adapter or a missing adLayout.
        try{
            val height = SalihFuncLib.convertToPx(50f) * 2
            val linearLayoutManager = layoutManager as LinearLayoutManager
            val lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition()
            val totalItemCount = adapter!!.itemCount
            if (lastVisiblePosition == totalItemCount - 1) {
                MainActivity.activity.findViewById<ConstraintLayout>(R.id.adLayout).animate().translationY(height.toFloat()).duration = 400
            } else {
                if (!workaroundCommentBackBanner) {
                    if (MainActivity.activity.findViewById<ConstraintLayout>(R.id.adLayout).translationY != 0f) {
                        MainActivity.activity.findViewById<ConstraintLayout>(R.id.adLayout).animate().translationY(0f).duration = 400
                    }
                }
            }

        } catch (e:Exception){}
    }

    override fun onScrolled(dx: Int, dy: Int){
        checkBanner()
        super.onScrolled(dx, dy)
    }

    // Leaves mostly horizontal drags to the parent instead of intercepting them
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                xDistance = 0f
                yDistance = 0f
                lastX = ev.x
                lastY = ev.y
            }

            MotionEvent.ACTION_MOVE -> {
                val curX = ev.x
                val curY = ev.y
                xDistance += Math.abs(curX - lastX)
                yDistance += Math.abs(curY - lastY)
                lastX = curX
                lastY = curY

                // For example, moves of (10,3) then (8,4) give xDistance 18 and yDistance 7, so
                // this view declines to intercept the gesture.
                if (xDistance > yDistance) {
                    return false
                }
            }
        }

        return super.onInterceptTouchEvent(ev)
    }
}
