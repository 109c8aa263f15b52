package ixlenix.com.ixlenix.superhaber

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.util.AttributeSet

/** The search field at the top of each menu; SearchBoxTimer gives it its search action. */
class SearchEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs)
