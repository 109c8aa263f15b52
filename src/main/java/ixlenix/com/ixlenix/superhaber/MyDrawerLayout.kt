package ixlenix.com.ixlenix.superhaber

import android.content.Context
import android.support.v4.widget.DrawerLayout
import android.util.AttributeSet

/** The activity's root: the menu drawer over the feed, the details and the bars. */
class MyDrawerLayout(context: Context, attrs: AttributeSet?) : DrawerLayout(context, attrs)
