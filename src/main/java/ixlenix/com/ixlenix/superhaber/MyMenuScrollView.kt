/*
 * Makes the same no-intercept requests as MyMenuLinearLayout, but finds the three views anywhere
 * in MainActivity.activity's hierarchy instead of in its own subtree. MainActivity.activity must
 * therefore be set before this view gets any touch.
 */
package ixlenix.com.ixlenix.superhaber

import android.content.Context
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.NavigationView
import android.support.v4.widget.DrawerLayout
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

import com.ixlenix.superhaber.R

class MyMenuScrollView(context: Context, attrs: AttributeSet) : ScrollView(context, attrs) {

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val appBarLayout = MainActivity.activity.findViewById<CoordinatorLayout>(R.id.app_bar)
        val drawerLayout = MainActivity.activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        val navigationView = MainActivity.activity.findViewById<NavigationView>(R.id.nav_view)

        // prevent appBarLayout from intercepting the touch
        appBarLayout?.requestDisallowInterceptTouchEvent(true)

        // The requests are repeated on every event because a ViewGroup clears its disallow flag at
        // each new ACTION_DOWN.
        drawerLayout?.requestDisallowInterceptTouchEvent(true)

        navigationView?.requestDisallowInterceptTouchEvent(true)

        return super.dispatchTouchEvent(ev)
    }
}
