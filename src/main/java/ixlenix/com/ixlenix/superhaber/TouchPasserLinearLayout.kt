package ixlenix.com.ixlenix.superhaber

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * A LinearLayout that can hand its touch events to another view, so the touches drive that view
 * instead of this layout.
 */
class TouchPasserLinearLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs)
{

	var passTouchEventsTo: View? = null

	override fun onTouchEvent(event: MotionEvent?): Boolean {
		return if (passTouchEventsTo != null)
			passTouchEventsTo!!.onTouchEvent(event)
		else super.onTouchEvent(event)
	}


	var lastDownX = 0f

	override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

		var iterations = 0
		val iterationLimit = 20
		// walk up the parents until a ViewPager is found and keep it from intercepting the touch
		fun walk(child: ViewGroup) {
			// The cast throws when the parent is not a ViewPager, so the catch climbs one level
			// further up; the walk ends at the window root, which is no ViewGroup.
			try {
				(child.parent as ViewPager).requestDisallowInterceptTouchEvent(true)
			} catch (e: Exception) {
				if (iterations < iterationLimit && child.parent is ViewGroup) {
					walk(child.parent as ViewGroup)
					iterations++
				}
			}
		}
		walk(this)
		if (passTouchEventsTo != null) {
			if(ev?.action == MotionEvent.ACTION_DOWN)
				lastDownX = ev.x
			else if(ev?.action == MotionEvent.ACTION_UP) {
				val hareketMesafesi = Math.abs(ev.x - lastDownX)
				// A release within 15 dp of the press counts as a tap. It is replayed as DOWN then
				// UP to this layout's children and is not forwarded to passTouchEventsTo.
				if (hareketMesafesi < SalihFuncLib.convertToPx(15f)) {
					ev.action = MotionEvent.ACTION_DOWN
					super.dispatchTouchEvent(ev)
					ev.action = MotionEvent.ACTION_UP
					return super.dispatchTouchEvent(ev)
				}
			}
			// Any other event while a target is set goes to the target, not to this layout's
			// children.
			return passTouchEventsTo!!.dispatchTouchEvent(ev)
		}
		else
			return super.dispatchTouchEvent(ev)
	}

}
