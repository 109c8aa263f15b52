/*
 * On any touch, stops the activity's current view pager intercepting touches, leaving the event
 * unconsumed.
 */
package ixlenix.com.ixlenix.superhaber

import android.view.MotionEvent
import android.view.View

object InterceptTouchListener : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        MainActivity.activity.currentViewPager?.requestDisallowInterceptTouchEvent(true)
        return false
    }
}
