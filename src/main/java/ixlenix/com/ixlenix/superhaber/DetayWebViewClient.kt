/*
 * Drives the detail screen's WebView for one preview held in a Ref, which every callback reads
 * afresh, so a preview swapped into the Ref takes effect. For YÖNLENDİRME posts, onPageStarted
 * hides the WebView behind a spinning loading icon and posts a scroll to top, onLoadResource shows
 * the WebView again, and onPageFinished rebuilds the share listeners for the loaded page and hides
 * the icon. shouldOverrideUrlLoading sends tel: and mailto: links to other activities and decides,
 * by post type, which links load inside the WebView.
 */
package ixlenix.com.ixlenix.superhaber

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import ixlenix.com.ixlenix.superhaber.Tipler.HaberTipi
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.superhaber.DetayNestedScrollView
import ixlenix.com.superhaber.DetayWebView
import ixlenix.com.superhaber.F5Spesifik
import ixlenix.com.superhaber.SwipeDownScrollView

import kotlin.jvm.internal.Ref

class DetayWebViewClient(
    private val fragment: DetayFragment,
    val önizleme: Ref.ObjectRef<Önizleme>,
    val rootView: View,
    val goToPostWithAnimationFromPost: (Önizleme) -> Unit
): WebViewClient() {
    /**
     * False until the first onPageFinished, so only the second and later finishes clear the icon's
     * alpha and show the YAZAR button.
     */
    private var finishedPlaceholder = false
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        Log.i("weburl", url.toString())

        if (önizleme.element.postType == HaberTipi.YÖNLENDİRME) {
            // The WebView stays hidden until onLoadResource sees the first resource of the new
            // page.
            rootView.findViewById<DetayWebView>(R.id.postType0WebView).visibility = View.INVISIBLE
            rootView.findViewById<ImageView>(R.id.postType0LoadingIcon).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(R.id.postType0LoadingIcon).alpha = 1f
            rootView.findViewById<ImageView>(R.id.postType0LoadingIcon).startAnimation(
                AnimationUtils.loadAnimation(MainActivity.activity, R.anim.loading_animation))

            Log.i("pagestarted", "url: $url")
            val imageView = rootView.findViewById<ImageView>(R.id.favIconImageView)
            if (favicon == null) {
                imageView.visibility = View.INVISIBLE
            }

            // Posted, so the scroll runs on the scroll view's queue after this callback returns.
            rootView.findViewById<DetayNestedScrollView>(R.id.postType0ScrollView).post(
                DetayScrollToTopRunnable(this))
        }
        super.onPageStarted(view, url, favicon)
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        if (önizleme.element.postType == HaberTipi.YÖNLENDİRME) {
            rootView.findViewById<DetayWebView>(R.id.postType0WebView).visibility = View.VISIBLE
        }
        super.onLoadResource(view, url)
    }

    /**
     * Returning true keeps the WebView from loading the URL itself, while false lets it load; null
     * or empty URLs return false.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url != null) {
            if (url.isNotEmpty()) {
                // If starting the dial or mail activity throws, the URL falls through to the
                // checks below.
                try {
                    if (url.startsWith("tel:")) {
                        val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                        fragment.startActivity(callIntent)
                        return true
                    } else if (url.startsWith("mailto:")) {
                        view?.context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        return true
                    }
                } catch (e: Exception) {
                }

                val externalUrlCheck = DetayExternalUrlCheck(url)

                // For YÖNLENDİRME posts, http and https links load inside the WebView unless
                // externalUrlCheck() is true; a URL with any other scheme goes to Paylaş.urlAç and
                // returns true.
                if (önizleme.element.postType == HaberTipi.YÖNLENDİRME) {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        if (externalUrlCheck()) {
                            Paylaş.urlAç(url, MainActivity.activity)
                            return true
                        }

                        return false
                    } else {
                        Paylaş.urlAç(url, MainActivity.activity)
                        return true
                    }
                } else {
                    // Other post types never load a non-empty URL in the WebView, because every
                    // branch below returns true.
                    val yerelHaberId = SalihFuncLib.yerelHaberLinkindenIdÇıkart(url, "YH2")
                    if (yerelHaberId != null) {
                        val yerelHaber =
                            ÖnizlemeDüzenleyici.kayıtlıÖnizlemeyiGetir(yerelHaberId)
                        // A link to a saved preview switches posts inside the app: the timers are
                        // cancelled and the WebView is hidden before the animated transition.
                        if (yerelHaber != null) {
                            DetayFragment.cancelTimers()
                            rootView.findViewById<DetayWebView>(R.id.postType0WebView).visibility =
                                View.INVISIBLE
                            goToPostWithAnimationFromPost(yerelHaber)
                            return true
                        }
                    }


                    // Under F5Spesifik, a link for which externalUrlCheck() is false is passed to
                    // yönlendirmeOlarakAç as both arguments.
                    if (F5Spesifik.isF5()) {
                        if (externalUrlCheck()) {
                            Paylaş.urlAç(url, MainActivity.activity)
                            return true
                        }

                        F5Spesifik.yönlendirmeOlarakAç(url, url)
                        return true
                    }

                    Paylaş.urlAç(url, MainActivity.activity, false)
                    return true
                }

            }
        }

        return false
    }

    override fun onPageFinished(view: WebView, url: String) {
        Log.i("webviewload", "onPageFinished loaded url: $url")

        Log.i("webviewload", "onPageFinished intndd url: ${önizleme.element.shareLink}")

        if (önizleme.element.postType == HaberTipi.YÖNLENDİRME) {
            // about:blank is skipped, so a blank page never becomes shareLink or
            // mevcutYönlendirmeLinki.
            if (url != "about:blank") {
                // paylaşma dinleyicileri yüklenen sayfanın linkiyle kurulur, ardından eski link geri konur
                var oldLink = önizleme.element.shareLink
                önizleme.element.shareLink = url
                // Unlike shareLink, this activity field keeps the loaded URL after the listeners
                // are built.
                MainActivity.activity.mevcutYönlendirmeLinki = url
                Log.i("setshareurl99", "to: ${Focus._focusedNew?.shareLink}")
                val shareLinearLayout = rootView.findViewById<LinearLayout>(R.id.postType0ShareLinearLayout)
                Paylaş.paylaşmaDinleyicileriniUygula(shareLinearLayout, önizleme.element)
                önizleme.element.shareLink = oldLink
            }
            rootView.findViewById<ImageView>(R.id.postType0LoadingIcon).clearAnimation()
            rootView.findViewById<ImageView>(R.id.postType0LoadingIcon).visibility = View.INVISIBLE
        }
        // The first finish skips this block and only sets the flag; the second finish stops the
        // icon's animation, sets its alpha to 0 and, for YAZAR posts, shows the bottom button if
        // the layout has one.
        if (finishedPlaceholder) {
            rootView.findViewById<ImageView>(R.id.postType0LoadingIcon).clearAnimation()
            rootView.findViewById<ImageView>(R.id.postType0LoadingIcon).alpha = 0f
            if (önizleme.element?.postType == HaberTipi.YAZAR) {
                rootView.findViewById<Button>(R.id.postType3hepsiniGösterAlt)?.visibility = View.VISIBLE
            }
        }

        finishedPlaceholder = true

        if (önizleme.element.postType == HaberTipi.YÖNLENDİRME) {
            // Re-enables swipe-up through the shared SwipeDownScrollView flag once a YÖNLENDİRME
            // page has finished.
            SwipeDownScrollView.dontSwipeUp = false
        }
    }
}
