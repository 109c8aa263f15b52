package ixlenix.com.superhaber

import android.content.Context
import android.support.design.widget.NavigationView
import android.util.AttributeSet

/** The drawer that holds the category and info menus. */
class MyNavigationView(context: Context, attrs: AttributeSet?) : NavigationView(context, attrs)
