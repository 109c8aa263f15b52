/*
 * A WebChromeClient that shows a page's fullscreen view inside a supplied container and reports
 * entering and leaving fullscreen through an optional callback. Callers are expected to set
 * customViewContainer, webView and the callback before fullscreen is requested, because each is
 * used through a null-safe call and silently skipped when unset. The shared
 * currentFullscreenClient field points at the last instance that entered fullscreen.
 */
package ixlenix.com.superhaber

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView

class FullScreenChromeClient: WebChromeClient() {
    private var toggledFullscreenCallback: ToggledFullscreenCallback? = null

    var customViewContainer: ViewGroup? = null
    var iconImageView: ImageView? = null
    var mCustomView: View? = null

    companion object {
        /**
         * It is not cleared when the view is hidden, so it can still point at a client that has
         * left fullscreen.
         */
        var currentFullscreenClient: FullScreenChromeClient? = null
    }

    var webView: WebView? = null

    /**
     * This overload ignores the requested orientation and delegates to the two-argument version.
     */
    override fun onShowCustomView(view: View, requestedOrientation: Int, callback: CustomViewCallback) {
        onShowCustomView(view, callback)
    }

    override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
        super.onReceivedIcon(view, icon)
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback)
    {
        // Only one custom view is shown at a time; a second request is dismissed at once, before
        // the fullscreen callback fires.
        if (mCustomView != null)
        {
            callback.onCustomViewHidden()
            return
        }
        // Records the client that last asked for fullscreen and shows its view.
        currentFullscreenClient = this
        toggledFullscreenCallback?.toggledFullscreen(true)
        mCustomView = view
        customViewContainer?.setVisibility(View.VISIBLE)
        customViewContainer?.addView(view)
        super.onShowCustomView(view, callback)
    }

    /**
     * Reverses onShowCustomView: it notifies the callback, shows webView again, hides and detaches
     * the stored view, then clears it so that a later view can be shown.
     */
    override fun onHideCustomView()
    {
        if (mCustomView == null)
            return

        toggledFullscreenCallback?.toggledFullscreen(false)

        webView?.setVisibility(View.VISIBLE)

        customViewContainer?.setVisibility(View.INVISIBLE)
        mCustomView?.setVisibility(View.INVISIBLE)

        customViewContainer?.removeView(mCustomView)
        mCustomView = null

        super.onHideCustomView()
    }

    interface ToggledFullscreenCallback {
        fun toggledFullscreen(fullscreen: Boolean)
    }

    fun setOnToggledFullscreen(callback: ToggledFullscreenCallback)
    {
        this.toggledFullscreenCallback = callback
    }
}
