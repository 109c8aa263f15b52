/*
 * Before each touch reaches this layout's children, it asks the app bar, drawer layout and
 * navigation view not to intercept it, so the menu keeps its own gestures. Each lookup searches
 * only this layout and its descendants, so any of the three is null unless it sits inside this
 * layout.
 */
package ixlenix.com.ixlenix.superhaber

import android.content.Context
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.NavigationView
import android.support.v4.widget.DrawerLayout
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.widget.LinearLayout

import com.ixlenix.superhaber.R

class MyMenuLinearLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        Log.i("dispatch", "dispatchTouchEvent")
        val appBarLayout = findViewById<CoordinatorLayout>(R.id.app_bar)
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        val navigationView = findViewById<NavigationView>(R.id.nav_view)

        // prevent appBarLayout from intercepting the touch
        appBarLayout?.requestDisallowInterceptTouchEvent(true)

        // On a ViewGroup this request is also passed up through all its parents.
        drawerLayout?.requestDisallowInterceptTouchEvent(true)

        navigationView?.requestDisallowInterceptTouchEvent(true)

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Only logs the call, then returns the default security-filter result.
     */
    override fun onFilterTouchEventForSecurity(event: MotionEvent?): Boolean {
        Log.i("dispatch", "onFilterTouchEventForSecurity")
        return super.onFilterTouchEventForSecurity(event)
    }
}
