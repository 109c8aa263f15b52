/*
 * Prepares a WebView for article content: it turns on JavaScript, plugins, file access and
 * fit-to-width overview mode, picks a cache policy from onlineOnly, and installs a client that
 * routes links away from the page.
 */
package ixlenix.com.superhaber

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import ixlenix.com.ixlenix.superhaber.MainActivity
import ixlenix.com.ixlenix.superhaber.Paylaş

class DünyaWebviewHandler {

    companion object {
        fun setupWebView(webview: WebView, onlineOnly: Boolean, preferBrowser: Boolean = true){
            webview.settings.pluginState = WebSettings.PluginState.ON
            webview.settings.javaScriptEnabled = true
            webview.settings.loadWithOverviewMode = true //zoom out fitting
            webview.settings.allowFileAccess = true
            // With onlineOnly the normal cache rules apply. Otherwise cached copies are used even
            // when stale, and the network is used only when nothing is cached.
            if(onlineOnly) {
                webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT)
            }else {
                webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
            }
            webview.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    if(url == null) return false
                    if (url.startsWith("tel:")) {
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                        MainActivity.activity.startActivity(intent)
                        return true
                    } else if(url.startsWith("mailto:")){
                        view?.context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        return true
                    }else {
                        val correctedUrl = if (!url.contains("://")) "http://" + url else url
                        if (preferBrowser) {
                            Paylaş.urlAç(correctedUrl, MainActivity.activity)
                            return true
                        }
                        return false
                    }
                }

            }
        }
    }
}
