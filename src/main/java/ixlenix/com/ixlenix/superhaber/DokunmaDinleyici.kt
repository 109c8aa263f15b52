/*
 * Consumes move events on a view, so it cannot be dragged, while taps and other actions pass on.
 */
package ixlenix.com.ixlenix.superhaber

import android.view.MotionEvent
import android.view.View

internal object DokunmaDinleyici : View.OnTouchListener {

    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_MOVE) return true // Consume move events
        return false
    }
}
