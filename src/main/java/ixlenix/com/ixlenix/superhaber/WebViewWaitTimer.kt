/*
 * Polls on each countdown tick until the detail web view is fully shown, then loads its comments
 * once and stops. The flag is passed in and shared, so setting it from outside also ends the work.
 */
package ixlenix.com.ixlenix.superhaber

import android.os.CountDownTimer
import android.view.View

import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.superhaber.DetayWebView

import java.util.ArrayList

import kotlin.jvm.internal.Ref

internal class WebViewWaitTimer(private val isCancelled: Ref.BooleanRef,
                                private val view: View, private val önizleme: Önizleme,
                                millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    /**
     * If the countdown runs out first, this timer never loads the comments.
     */
    override fun onFinish() {}

    override fun onTick(millisUntilFinished: Long) {
        if (isCancelled.element) return
        val webView = view.findViewById<DetayWebView>(R.id.postType0WebView)
        // Comments are loaded only once the web view is fully shown
        if (webView.alpha == 1f && webView.visibility == View.VISIBLE){
            İndirici.yorumlarıİndir("yorumlarıİndir G", önizleme, view.findViewById(R.id.detayYorumlarıLayout), ArrayList(), view.findViewById(R.id.postType0LoadingIcon))
            // The flag is set before cancel so that any tick already queued returns early.
            isCancelled.element = true
            cancel()
        }
    }
}
