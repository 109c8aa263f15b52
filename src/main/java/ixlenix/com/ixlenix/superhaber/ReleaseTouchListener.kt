/*
 * Lets the headline list's ancestors intercept touches again, undoing InterceptTouchListener's
 * request, and returns false so the view still handles the event.
 */
package ixlenix.com.ixlenix.superhaber

import android.view.MotionEvent
import android.view.View
import kotlin.jvm.internal.Ref

class ReleaseTouchListener(private val container: Ref.ObjectRef<View>) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        container.element.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView)
                .requestDisallowInterceptTouchEvent(false)
        return false
    }
}
