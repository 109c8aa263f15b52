/*
 * Extends RecyclerView so that touching it decides whether the enclosing swipeable pager may
 * swipe. A DOWN sets the shared SwipeableViewPager.dontSwipe flag, unless the app select dialog is
 * showing, and an UP or CANCEL clears it. It also records in a companion field which instance is
 * under the finger, and marks a touch as a possible menu swipe when it starts near the left edge.
 * setTouchable switches this parent blocking and the list's own touch handling on or off together.
 */
package ixlenix.com.ixlenix.superhaber

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import ixlenix.com.superhaber.SwipeableViewPager

class RecyclerViewInsideViewPager : RecyclerView {

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context) : super(context)

    companion object {
        // Shared by every instance: set to the list that receives a DOWN and cleared on UP or
        // CANCEL, so it names the list currently under a finger, or null between gestures.
        var currentlyTouchingRecyclerView: RecyclerViewInsideViewPager? = null
    }

    /**
     * True when the current gesture began within 45dp of this view's left edge. It is recomputed
     * on each DOWN only while parent blocking is enabled; otherwise it keeps its old value.
     */
    var canBeMenuSwipe = false
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var xDistance=0f
    private var yDistance = 0f
    /**
     * Value written into SwipeableViewPager.dontSwipe on DOWN. False lets the pager swipe even
     * while this list is touched, and also skips the left-edge check below.
     */
    private var enableParentBlocker = true
    fun setBlockParentViewPager(block: Boolean) {
        enableParentBlocker = block
    }

    private var isTouchable = true // Default is touchable

    fun setTouchable(touchable: Boolean) {
        isTouchable = touchable
        // Keeps parent blocking in step with touchability, so a list that ignores touches also
        // stops blocking the pager.
        setBlockParentViewPager(isTouchable)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if(ev?.action == MotionEvent.ACTION_DOWN){ currentlyTouchingRecyclerView = this }
        else if(ev?.action == MotionEvent.ACTION_CANCEL ||
                ev?.action == MotionEvent.ACTION_UP){ currentlyTouchingRecyclerView = null }

        if(ev?.action == MotionEvent.ACTION_DOWN) {
            // The pager flag is written only when the app select dialog is fully transparent or
            // not visible; while that dialog shows, a DOWN leaves dontSwipe as it was.
            if(MainActivity.activity.findViewById<ConstraintLayout>(R.id.appSelectDialog).alpha <= 0
                    || MainActivity.activity.findViewById<ConstraintLayout>(R.id.appSelectDialog).visibility != View.VISIBLE){
                SwipeableViewPager.dontSwipe = enableParentBlocker
            }
        }
        else if(ev?.action == MotionEvent.ACTION_MOVE){
            // Keep the current swipe state while moving
        }
        else if(ev?.action == MotionEvent.ACTION_UP || ev?.action == MotionEvent.ACTION_CANCEL) {
            // UP or CANCEL releases the pager; a second finger placed or lifted keeps it.
            SwipeableViewPager.dontSwipe = false
        }

        if(enableParentBlocker) {
            if(ev?.action == MotionEvent.ACTION_DOWN) {
                // ev.x is relative to this view, so at density 2.625 the threshold is
                // convertToPx(45) = 118 px from the list's own left edge, not from the screen's
                // edge.
                canBeMenuSwipe = (ev.x < SalihFuncLib.convertToPx(45F))
            }

            NonSwipeableViewPager.blockMenuSwipe = false
            if(ev?.action == MotionEvent.ACTION_CANCEL ||
                    ev?.action == MotionEvent.ACTION_UP) {
                NonSwipeableViewPager.blockMenuSwipe = false
            }

            if(canBeMenuSwipe){
                return super.dispatchTouchEvent(ev)
            }

            var iterations = 0; val iterationLimit = 20 // Stop walking up the hierarchy after 20 parents
            fun walk(of: ViewGroup){
                try{
                    if(of.parent is SwipeableViewPager) {
                    }
                }catch(e: Exception){
                    if(iterations < iterationLimit) {
                        try {
                            walk(of.parent as ViewGroup)
                            iterations++
                        }catch(e: Exception){
                        }
                    }
                }
            }

            walk(this)
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When untouchable, RecyclerView's own handling is skipped and false reports the event as
        // unconsumed, so views above may handle it; dispatchTouchEvent still passes events to the
        // child items.
        return if (isTouchable) {
            super.onTouchEvent(event)
        } else {
            Log.i("galeridebug", "test CANCEL")
            false
        }
    }
}
