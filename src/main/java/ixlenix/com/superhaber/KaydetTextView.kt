package ixlenix.com.superhaber

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/** The "Kaydet" label beside a bookmark button; HaberKaydetmeYöneticisi colours it by state. */
class KaydetTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
