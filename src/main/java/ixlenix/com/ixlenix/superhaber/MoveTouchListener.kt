/*
 * Consumes only move events, letting the view handle every other action.
 */
package ixlenix.com.ixlenix.superhaber

import android.view.MotionEvent
import android.view.View

object MoveTouchListener : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent): Boolean = event.action == MotionEvent.ACTION_MOVE
}
