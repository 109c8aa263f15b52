/*
 * WebView subclass with the three usual view constructors; its companion bind shows web content in
 * a list row. For every component whose location equals the row position, it prepares the row's
 * listWebView through DünyaWebviewHandler, sizes it, wires the fullscreen button to open
 * FullscreenWebViewActivity with the same link, and loads that link. If several components share
 * the location, each runs in turn, and the last one's size and link are what remain.
 */
package ixlenix.com.superhaber.ud6nizlemeAdaptuf6rufc

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView

import ixlenix.com.ixlenix.superhaber.MainActivity
import ixlenix.com.ixlenix.superhaber.R
import ixlenix.com.ixlenix.superhaber.SalihFuncLib
import ixlenix.com.ixlenix.superhaber.Tipler.ListComponent
import ixlenix.com.superhaber.DünyaWebviewHandler
import ixlenix.com.superhaber.FullscreenWebViewActivity

class ListWebView : WebView {
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}


    constructor(context: Context) : super(context) {}
    companion object {
        fun bind(itemView: View,iInput :Int, components: ArrayList<ListComponent>){
            for (c in components){
                if(c.location == iInput ) {
                    DünyaWebviewHandler.setupWebView(itemView.findViewById<WebView>(R.id.listWebView),true)
                    // The link is the last "$"-separated part of the component id
                    val link = c.id.split("$").last()

                    // The button is hidden here, but the click listener below is still attached to
                    // it.
                    itemView.findViewById<ImageView>(R.id.listWebViewFullscreenButton).visibility = View.INVISIBLE

                    val params = itemView.findViewById<WebView>(R.id.listWebView).layoutParams
                    // A height of zero or less means wrap the content and keep the width from the
                    // layout. A positive height sets both height and width from the component
                    // after conversion through SalihFuncLib.convertToPx.
                    if (c.height <= 0) {
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    } else {
                        params.height = SalihFuncLib.convertToPx(c.height.toFloat())
                        params.width = SalihFuncLib.convertToPx(c.width.toFloat())
                    }
                    // The params are assigned back so that the new size takes effect.
                    itemView.findViewById<WebView>(R.id.listWebView).layoutParams = params

                    // The listener captures this component's link, so a tap opens the same page
                    // full screen in a new activity.
                    itemView.findViewById<ImageView>(R.id.listWebViewFullscreenButton).setOnClickListener(object : View.OnClickListener{
                        override fun onClick(p0: View?) {
                            val intent = Intent(MainActivity.activity, FullscreenWebViewActivity::class.java);
                            intent.putExtra("link",link);
                            MainActivity.activity.startActivity(intent);
                        }

                    })
                    Log.i("loadinglink",link);
                    itemView.findViewById<WebView>(R.id.listWebView).loadUrl(link)
                }
            }
        }
    }
}
