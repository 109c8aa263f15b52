/*
 * Shows one page of the swipeable post-detail pager. The page index from the fragment arguments
 * picks a preview in DetayYöneticisi.mevcutDetayÖnizlemeleri. onCreateView inflates a layout by
 * post type and page style and installs web-view clients that route tapped links on article and
 * video pages, and onViewCreated then styles and binds that layout. Content is bound on every page
 * while DetayYöneticisi.belirliHedef is -1, otherwise only on the target index and the index just
 * below it, and the target page resets belirliHedef to -1 once bound. Article text, comments and
 * focus depend on polling CountDownTimers kept in one list shared by all pages, which cancelTimers
 * stops before an in-post link moves to another post.
 */
package ixlenix.com.ixlenix.superhaber

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import ixlenix.com.ixlenix.superhaber.Tipler.HaberTipi
import ixlenix.com.ixlenix.superhaber.Tipler.ListComponent
import ixlenix.com.ixlenix.superhaber.Tipler.Sekme
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.superhaber.CustomFontTextView
import ixlenix.com.superhaber.DetayNestedScrollView
import ixlenix.com.superhaber.DetayRecyclerView
import ixlenix.com.superhaber.DetayWebView
import ixlenix.com.superhaber.F5Spesifik
import ixlenix.com.superhaber.FullScreenChromeClient
import ixlenix.com.superhaber.FullWebViewVideoHandler
import ixlenix.com.superhaber.KaydetTextView
import ixlenix.com.superhaber.PinchImageView
import ixlenix.com.superhaber.SwipeDownScrollView
import ixlenix.com.superhaber.YSB_StyleParser
import ixlenix.com.superhaber.changeResolution

import com.ablanco.zoomy.Zoomy

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Timer
import java.util.TimerTask

import kotlin.jvm.internal.Ref

/**
 * Each instance renders the page whose index is stored in text; everything it shares with other
 * pages goes through the companion object and DetayYöneticisi, so pages of the same pager see one
 * another's timers and target index.
 */
class DetayFragment : Fragment() {
    /**
     * Page index as a string, filled in onCreate and parsed with toInt again in both onCreateView
     * and onViewCreated, so it must hold a decimal integer such as "3" by the time the view is
     * built.
     */
    var text:String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments or no "Text" entry, the safe call plus toString yields the literal
        // string "null", which the later toInt calls reject with NumberFormatException, so pages
        // have to be created through newInstance.
        text = arguments?.get("Text").toString()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Web-contents debugging is static and applies to every WebView in the process; the API 19
        // check is needed because WebView.setWebContentsDebuggingEnabled first exists at that
        // level.
        val debug = BilgiMenüsüDüzenleyici.isDeveloper()
        if (debug){
            if (Build.VERSION.SDK_INT >= 19) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
        }

        // Inflated post view, read by the in-post navigation below
        var postView: View? = null
        // Parsed here so the link handlers below can pass it to the in-post navigation; a
        // non-numeric argument fails at this line before any layout is inflated.
        val tappedPosition = text.toInt()
        // The lambda captures postView as a variable, not its current value, so when a link
        // handler calls it later it reads the root view assigned just before each return below; at
        // creation time postView is still null.
        val nextAction = { önizleme: Önizleme ->
            DetayYöneticisi.goToPostWithAnimationFromPost(önizleme, postView, tappedPosition)
        }
        var sayfaÖnizlemesi: Önizleme? = null
        // An out-of-range position leaves sayfaÖnizlemesi null, so the else branch inflates a plain
        // post_type_0_layout with nothing bound.
        if (DetayYöneticisi.mevcutDetayÖnizlemeleri.size > tappedPosition) {
            sayfaÖnizlemesi = DetayYöneticisi.mevcutDetayÖnizlemeleri[tappedPosition]
        }

            // A null preview, which means an out-of-range index, falls to the else branch because
            // no listed case matches null.
            when (sayfaÖnizlemesi?.postType) {
                HaberTipi.GAZETE -> {
                    // Newspaper pages only get their layout here; the page image, the newspaper
                    // menu and the bar are all set up in onViewCreated.
                    val rootView = inflater.inflate(R.layout.post_type_100_layout, container, false)
                    // Both size caps of the pinch image view are raised to 9999 before any image
                    // is loaded into it.
                    rootView.findViewById<PinchImageView>(R.id.postType100GazeteResmi).maxWidth = 9999
                    rootView.findViewById<PinchImageView>(R.id.postType100GazeteResmi).maxHeight = 9999
                    postView = rootView
                    return rootView
                }
                HaberTipi.NORMAL, HaberTipi.YAZAR, HaberTipi.YÖNLENDİRME -> {
                    // Traced: style 1 normal post gives post_type_0_layout_1; style 2 normal gives
                    // post_type_0_layout_2; style 0 author post gives post_type_3_layout; style 2
                    // author post ends on post_type_0_layout_2 because the last assignment
                    // overrides the author layout; a redirect post gives post_type_99_layout in
                    // every style, since that last assignment only touches author posts.
                    var layoutId = if (Config.postPageType == 1) R.layout.post_type_0_layout_1 else R.layout.post_type_0_layout
                        if (Config.postPageType == 2) { layoutId = R.layout.post_type_0_layout_2 }
                    layoutId = if (sayfaÖnizlemesi?.postType == HaberTipi.YAZAR) R.layout.post_type_3_layout else layoutId
                    layoutId = if (sayfaÖnizlemesi?.postType == HaberTipi.YÖNLENDİRME) R.layout.post_type_99_layout else layoutId
                    layoutId = if (Config.postPageType == 2) if (sayfaÖnizlemesi?.postType == HaberTipi.YAZAR) R.layout.post_type_0_layout_2 else layoutId else layoutId
                    val rootView = inflater.inflate(layoutId, container, false)
                    // In style 2 the author post reuses the normal layout, so its hero image is
                    // taken out of the layout flow and the strip for the author's other posts is
                    // made visible in its place.
                    if (Config.postPageType == 2){
                        if (sayfaÖnizlemesi?.postType == HaberTipi.YAZAR){
                            rootView.findViewById<ImageView>(R.id.postType0Resmi).visibility=View.GONE
                            rootView.findViewById<LinearLayout>(R.id.postType3DiğerHaberleriLinearLayout).visibility=View.VISIBLE
                        }
                    }
                    // The safe call skips layouts that have no such back button; where the button
                    // exists it leaves the page through the main activity's back handling.
                    rootView.findViewById<ImageView>(R.id.postType99BackButton)?.setOnClickListener {
                        MainActivity.activity.onBackPressed()
                    }
                    // Three placeholder documents, differing only in their loading message, are
                    // shown until the real content arrives: one for author posts, one for redirect
                    // posts and one for every other type reaching this branch.
                    val placeholderHTMLNormal = "<!DOCTYPE html><html><body><center><font size=\"3\" color=\"black\" style=\"font-family:Roboto;\">"+"Haber yükleniyor..."+"</font></center><font size=\"1\"></br></font></body></html>"
                    val placeholderHTMLNormalVeryShort = "<!DOCTYPE html><html><body><center><font size=\"3\" color=\"black\" style=\"font-family:Roboto;\">"+"Yazı yükleniyor..."+"</font></center><font size=\"1\"></br></font></body></html>"
                    val placeholderHTMLRedirection = "<!DOCTYPE html><html><body><center><font size=\"3\" color=\"black\" style=\"font-family:Roboto;\">"+"Sayfa yükleniyor..."+"</font></center><font size=\"1\"></br></font></body></html>"
                    if (sayfaÖnizlemesi?.postType == HaberTipi.YAZAR) {
                        // Placeholders are loaded with empty base and history URLs; WebView
                        // loading is asynchronous, so the client installed further down still
                        // receives the finish event of this placeholder before the real article's.
                        rootView.findViewById<DetayWebView>(R.id.postType0WebView).loadDataWithBaseURL("", placeholderHTMLNormalVeryShort, SalihFuncLib.mimeType, "UTF-8", "")
                    }else{
                        if (sayfaÖnizlemesi?.postType == HaberTipi.YÖNLENDİRME) {
                            rootView.findViewById<DetayWebView>(R.id.postType0WebView).loadDataWithBaseURL("", placeholderHTMLRedirection, SalihFuncLib.mimeType, "UTF-8", "")
                        } else {
                            rootView.findViewById<DetayWebView>(R.id.postType0WebView).loadDataWithBaseURL("", placeholderHTMLNormal, SalihFuncLib.mimeType, "UTF-8", "")

                        }
                    }
                    if (sayfaÖnizlemesi?.postType == HaberTipi.YAZAR) {
                        // For author posts the bottom show-all button starts invisible but keeps
                        // its space, and onPageFinished makes it visible after the real article
                        // finishes; the bottom button just clicks the top one, so both share one
                        // handler.
                        rootView.findViewById<Button>(R.id.postType3hepsiniGösterAlt)?.visibility = View.INVISIBLE
                        rootView.findViewById<Button>(R.id.postType3hepsiniGösterÜst).setOnClickListener {
                            yazarHaberleriniListele(sayfaÖnizlemesi!!)
                        }
                        rootView.findViewById<Button>(R.id.postType3hepsiniGösterAlt).setOnClickListener {
                            rootView.findViewById<Button>(R.id.postType3hepsiniGösterÜst).performClick()
                        }
                    }
                    if (Config.enable_click_on_author) {
                        // Elvis binds tighter than the comparison, so this reads (length ?: 0) >
                        // 0: a missing author, a missing id or an empty id all give 0 and leave
                        // the avatar and name without click listeners.
                        if (sayfaÖnizlemesi?.yazar?.yazarId?.length ?: 0 > 0) {
                            rootView.findViewById<CircleImageView>(R.id.yazarImagePT0).setOnClickListener {
                                yazarHaberleriniListele(sayfaÖnizlemesi!!)
                            }
                            // Tapping the author's name forwards to the avatar, so both open the
                            // same author list.
                            rootView.findViewById<TextView>(R.id.yazarTextPT0).setOnClickListener {
                                rootView.findViewById<CircleImageView>(R.id.yazarImagePT0).performClick()
                            }

                        }
                    }
                    // A null summary counts as empty and removes the summary view; a non-empty one
                    // is forced visible except on redirect posts, whose layout keeps whatever
                    // visibility it declares.
                    if ((sayfaÖnizlemesi?.summary?:"").isEmpty()) {
                        rootView.findViewById<TextView>(R.id.postType0SummaryView).visibility = View.GONE
                    }else{
                        if ((sayfaÖnizlemesi?.postType?:HaberTipi.NORMAL) != HaberTipi.YÖNLENDİRME) {
                            rootView.findViewById<TextView>(R.id.postType0SummaryView).visibility = View.VISIBLE
                        }
                    }
                    // The web view stays fully transparent until onPageFinished sees a second
                    // finished load, which sets alpha to 1 and clears the spinner.
                    rootView.findViewById<DetayWebView>(R.id.postType0WebView).alpha=0f
                    // 5 * 1024 * 1024 is 5,242,880 bytes, widened to Long for the setter.
                    val cacheSize = 5 * 1024 * 1024 // 5 MB
                    rootView.findViewById<DetayWebView>(R.id.postType0WebView).settings.setAppCacheMaxSize(cacheSize.toLong())
                    // The cache path is the application's cache directory, which the system may
                    // empty when storage runs low.
                    rootView.findViewById<DetayWebView>(R.id.postType0WebView).settings.setAppCachePath(MainActivity.activity.applicationContext.cacheDir.absolutePath)
                    rootView.findViewById<DetayWebView>(R.id.postType0WebView).settings.setAllowFileAccess(true)
                    rootView.findViewById<DetayWebView>(R.id.postType0WebView).settings.setAppCacheEnabled(true)
                    rootView.findViewById<DetayWebView>(R.id.postType0WebView).settings.cacheMode = WebSettings.LOAD_DEFAULT
                    // The mode left in effect is LOAD_CACHE_ELSE_NETWORK: a cached copy is used
                    // whenever one exists, even if expired, and the network only otherwise.
                    rootView.findViewById<DetayWebView>(R.id.postType0WebView).settings.cacheMode=WebSettings.LOAD_CACHE_ELSE_NETWORK

                    // Link routing for the article: tel: opens the dialer, mailto: opens a viewer,
                    // a link whose post id matches a stored preview moves to that post inside the
                    // app, and any other URL goes to Paylaş.urlAç; every non-null URL returns
                    // true, so the WebView itself never navigates away from the article.
                    rootView.findViewById<DetayWebView>(R.id.postType0WebView).webViewClient = object : WebViewClient() {
                        // False until the first onPageFinished, which belongs to the placeholder.
                        // Traced: the placeholder finishes and the flag turns true with nothing
                        // shown; the article finishes and the view becomes opaque while the
                        // spinner is cleared.
                        private var finishedPlaceholder: Boolean = false
                        override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                            if (url == null) {
                                // Returning false with no URL lets the WebView handle the load
                                // itself.
                                return false
                            }
                            // If no installed app accepts the dial or mail intent, startActivity
                            // throws; the empty catch drops that and the URL continues to the
                            // generic handling below.
                            try {
                                if (url.startsWith("tel:")) {
                                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                                    startActivity(intent)
                                    return true
                                } else if (url.startsWith("mailto:")) {
                                    webView?.context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                                    return true
                                }
                            } catch (e:Exception){

                            }
                            // Only a non-null id that also resolves to a stored preview turns the
                            // tap into in-app navigation; either lookup returning null falls
                            // through to opening the URL as an outside link.
                            val yerelHaberId = SalihFuncLib.yerelHaberLinkindenIdÇıkart(url,"YH2")
                            if (yerelHaberId != null) {
                                val önizleme = ÖnizlemeDüzenleyici.kayıtlıÖnizlemeyiGetir(yerelHaberId)
                                if (önizleme != null){
                                    // The timer list is shared by every page, so this stops all
                                    // pages' pager-watching and loading timers before the
                                    // transition, and this web view is hidden for the animation.
                                    cancelTimers()
                                    rootView.findViewById<DetayWebView>(R.id.postType0WebView).visibility = View.INVISIBLE
                                    // nextAction hands the new preview, this page's root view and
                                    // its index to DetayYöneticisi.goToPostWithAnimationFromPost.
                                    nextAction.invoke(önizleme)
                                    return true
                                }
                            }
                            // Web pages, unknown schemes and posts with no stored preview all end
                            // here and open through Paylaş.urlAç with the main activity.
                            Paylaş.urlAç(url, MainActivity.activity, true)
                            return true
                        }
                        // Runs for every finished load in this web view, not just the first two,
                        // so any later load repeats the reveal and spinner cleanup.
                        override fun onPageFinished(webView:WebView, url:String) {
                            if (finishedPlaceholder){
                                webView.alpha = 1f
                                rootView.findViewById<ImageView>(R.id.postType0LoadingIcon)?.clearAnimation()
                                rootView.findViewById<ImageView>(R.id.postType0LoadingIcon)?.alpha = 0f
                                if (sayfaÖnizlemesi?.postType == HaberTipi.YAZAR) {
                                    rootView.findViewById<Button>(R.id.postType3hepsiniGösterAlt)?.visibility = View.VISIBLE
                                }
                            }
                            finishedPlaceholder = true
                            // The !! holds because onCreateView only reaches this branch when
                            // sayfaÖnizlemesi is non-null.
                            if (sayfaÖnizlemesi!!.postType == HaberTipi.YÖNLENDİRME) {
                                SwipeDownScrollView.dontSwipeUp = false
                            }
                        }
                    }
                    // A redirect post's page follows its own links, and the share link follows
                    // the page it has reached.
                    if (sayfaÖnizlemesi?.postType == HaberTipi.YÖNLENDİRME) {
                        // Only the last assignment to webViewClient counts, so the anonymous
                        // client above is never active on redirect posts; the preview is handed
                        // over inside a Ref.ObjectRef, a mutable holder, rather than as a plain
                        // value.
                        rootView.findViewById<DetayWebView>(R.id.postType0WebView).webViewClient =
                            DetayWebViewClient(this, Ref.ObjectRef<Önizleme>().apply { element = sayfaÖnizlemesi!! }, rootView, nextAction)
                    }
                    // Assigned before returning so the nextAction lambda, invoked later from a
                    // link handler, receives this root view.
                    postView = rootView
                    return rootView
                }
                HaberTipi.GALERİ -> {
                    // list set to true selects the vertical list gallery; false selects the
                    // horizontal swipe gallery, whose snapping and paging are wired up in
                    // onViewCreated.
                    if (sayfaÖnizlemesi?.list == true) {
                        val rootView = inflater.inflate(R.layout.post_type_1_list_layout, container, false)
                        rootView.findViewById<DetayRecyclerView>(R.id.postType1DikeyRecyclerView).layoutManager = LinearLayoutManager(MainActivity.activity, LinearLayoutManager.VERTICAL, false)
                        postView = rootView
                        return rootView
                    } else {
                        val rootView = inflater.inflate(R.layout.post_type_1_swipe_layout, container, false)
                        rootView.findViewById<RecyclerViewInsideViewPager>(R.id.postType1YatayRecyclerView).layoutManager = LinearLayoutManager(MainActivity.activity, LinearLayoutManager.HORIZONTAL, false)
                        postView = rootView
                        return rootView
                    }
                }
                HaberTipi.VİDEO, HaberTipi.MULTİ -> {
                    // Traced: style 1 gives post_type_2_layout_1, style 2 gives
                    // post_type_2_layout_2, and any other style keeps post_type_2_layout.
                    var layoutId = if (Config.postPageType == 1) R.layout.post_type_2_layout_1 else R.layout.post_type_2_layout
                    layoutId = if (Config.postPageType == 2) R.layout.post_type_2_layout_2 else layoutId
                    val rootView = inflater.inflate(layoutId, container, false)
                    // The video web view is flagged with disableDetayPagingWhileTouching and kept
                    // invisible; onViewCreated shows it right after starting the video loader.
                    rootView.findViewById<DetayWebView>(R.id.postType2VideoWebView).disableDetayPagingWhileTouching = true
                    rootView.findViewById<DetayWebView>(R.id.postType2VideoWebView).visibility = View.INVISIBLE


                    if (Config.enable_click_on_author) {
                        if (sayfaÖnizlemesi?.yazar?.yazarId?.length ?: 0 > 0) {
                            rootView.findViewById<CircleImageView>(R.id.yazarImagePT2).setOnClickListener {
                                yazarHaberleriniListele(sayfaÖnizlemesi!!)
                            }
                            rootView.findViewById<TextView>(R.id.yazarTextPT2).setOnClickListener {
                                rootView.findViewById<CircleImageView>(R.id.yazarImagePT2).performClick()
                            }
                        }
                    }
                    // The content web view below the video gets the same tel:, mailto: and
                    // stored-post routing as the article client, with a different tag for the id
                    // lookup, while other links follow the isF5 check below instead of always
                    // opening outside.
                    rootView.findViewById<DetayWebView>(R.id.postType2ContentWebView).webViewClient = object : WebViewClient() {
                        // Same placeholder flag as the article client, but this client never
                        // changes the web view's alpha; from the second finish on it only clears
                        // the spinner.
                        private var finishedPlaceholder: Boolean = false
                        override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                            if (url == null) {
                                return false
                            }
                            try {
                                if (url.startsWith("tel:")) {
                                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                                    startActivity(intent)
                                    return true
                                } else if (url.startsWith("mailto:")) {
                                    webView?.context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                                    return true
                                }
                            } catch (e:Exception){

                            }
                            // Evaluated only for F5 builds
                            val isExternalLink = { F5Spesifik.isExternalLink(url) }
                            val yerelHaberId = SalihFuncLib.yerelHaberLinkindenIdÇıkart(url,"YH3")
                            if (yerelHaberId != null) {
                                val önizleme = ÖnizlemeDüzenleyici.kayıtlıÖnizlemeyiGetir(yerelHaberId)
                                if (önizleme != null){
                                    cancelTimers()
                                    rootView.findViewById<DetayWebView>(R.id.postType0WebView).visibility = View.INVISIBLE
                                    nextAction.invoke(önizleme)
                                    return true
                                }
                            }
                            // With isF5 true, external links open through Paylaş.urlAç without the
                            // third argument and the rest open inside as a redirect page, passing
                            // the URL as both arguments; otherwise every such link goes to
                            // Paylaş.urlAç as in the article client.
                            if (F5Spesifik.isF5()){
                                if (isExternalLink()) {
                                    Paylaş.urlAç(url, MainActivity.activity)
                                }else{
                                    F5Spesifik.yönlendirmeOlarakAç(url,url)
                                }
                            }else{
                                Paylaş.urlAç(url, MainActivity.activity, true)
                            }
                            return true
                        }
                        override fun onPageFinished(webView:WebView, url:String) {
                            if (finishedPlaceholder){
                                rootView.findViewById<ImageView>(R.id.postType0LoadingIcon)?.clearAnimation()
                                rootView.findViewById<ImageView>(R.id.postType0LoadingIcon)?.alpha = 0f
                                if (sayfaÖnizlemesi?.postType == HaberTipi.YAZAR) {
                                    rootView.findViewById<Button>(R.id.postType3hepsiniGösterAlt)?.visibility = View.VISIBLE
                                }
                            }
                            finishedPlaceholder = true
                            if (sayfaÖnizlemesi!!.postType == HaberTipi.YÖNLENDİRME) {
                                SwipeDownScrollView.dontSwipeUp = false
                            }
                        }

                    }
                    // The video player's client has no onPageFinished override and no placeholder
                    // flag; links are routed like the article's, with its own tag for the id
                    // lookup, and it hides the video web view itself before moving to a stored
                    // post.
                    rootView.findViewById<DetayWebView>(R.id.postType2VideoWebView).webViewClient = object : WebViewClient() {
                        override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                            try {
                                if (url == null){
                                    throw NullPointerException()
                                }
                                if (url.startsWith("tel:")) {
                                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                                    startActivity(intent)
                                    return true
                                } else if (url.startsWith("mailto:")) {
                                    webView?.context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                                    return true
                                }
                            } catch (e:Exception){

                            }
                            val yerelHaberId = url?.let { SalihFuncLib.yerelHaberLinkindenIdÇıkart(it,"YH4") }
                            if (yerelHaberId != null) {
                                val önizleme = ÖnizlemeDüzenleyici.kayıtlıÖnizlemeyiGetir(yerelHaberId)
                                if (önizleme != null){
                                    cancelTimers()
                                    rootView.findViewById<DetayWebView>(R.id.postType2VideoWebView).visibility = View.INVISIBLE
                                    nextAction.invoke(önizleme)
                                    return true
                                }
                            }
                            Log.i("urldebug","will open $url")
                            Paylaş.urlAç(url!!, MainActivity.activity, true)

                            // Returns true after opening the URL externally, as the other two
                            // clients do, so the video stays in the WebView.
                            return true
                        }
                    }
                    postView = rootView
                    return rootView
                }
                else -> {
                    // Reached for a null preview and for any post type not listed above; the plain
                    // article layout is returned with no setup and without assigning postView.
                    return inflater.inflate(R.layout.post_type_0_layout, container, false)
                }
            }
    }

    /**
     * Works on whichever layout onCreateView returned: shared styling and web-view settings come
     * first, with nullable lookups because layouts differ in the ids they contain, then content
     * binding runs only for pages that pass the belirliHedef check further down.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Page style 1 tints the share icon and label with the siyah colour resource; other styles
        // keep the layout's own colours.
        if (Config.postPageType == 1){
            val siyah = ContextCompat.getColor( MainActivity.activity,R.color.siyah)
            view.findViewById<ImageView>(R.id.paylaşImage)?.setColorFilter( siyah)
            view.findViewById<CustomFontTextView>(R.id.paylaşTextView)?.setTextColor(siyah)
        }
        // After a tap on a post inside a post, every direct child of the root starts transparent
        // and animates back to opaque after a 100 ms delay.
        if (justTappedPostInPost) {
            (view as ViewGroup).apply {
                for (i in 0 until childCount) {
                    val child = getChildAt(i)
                    child.alpha = 0f
                    val duration = 100L
                    val delay = 100L
                    // Used as a one-shot delay: onTick is empty and onFinish fires once the 100 ms
                    // duration has passed, on the looper of the thread that created the timer.
                    val delayTimer: CountDownTimer = object : CountDownTimer(duration, delay) {
                        override fun onTick(millisUntilFinished: Long) {
                        }
                        override fun onFinish() {
                            child.animate().alpha(1f)
                        }
                    }
                    delayTimer.start()
                }
            }
        }

        // Builds the style key suffix: style 0 gives no suffix and keys like post_page_category,
        // style 2 gives "_2" and keys like post_page_2_title.
        val type = if (Config.postPageType == 0) "" else "_"+Config.postPageType
        // Each key is applied to the matching view of all three layout families; a layout lacking
        // one of these ids passes null for it.
        YSB_StyleParser.setTextWithParams("post_page"+type+"_category",view.findViewById<TextView?>(R.id.postType0CatView))
        YSB_StyleParser.setTextWithParams("post_page"+type+"_category",view.findViewById<TextView?>(R.id.postType2CatView))
        YSB_StyleParser.setTextWithParams("post_page"+type+"_category",view.findViewById<TextView?>(R.id.postType1DikeyCatView))
        YSB_StyleParser.setTextWithParams("post_page"+type+"_title",view.findViewById<TextView?>(R.id.postType0TitleView))
        YSB_StyleParser.setTextWithParams("post_page"+type+"_title",view.findViewById<TextView?>(R.id.postType2TitleView))
        YSB_StyleParser.setTextWithParams("post_page"+type+"_title",view.findViewById<TextView?>(R.id.postType1DikeyTitleView))
        YSB_StyleParser.setTextWithParams("post_page"+type+"_summary",view.findViewById<TextView?>(R.id.postType0SummaryView))
        YSB_StyleParser.setTextWithParams("post_page"+type+"_summary",view.findViewById<TextView?>(R.id.postType2SummaryView))
        YSB_StyleParser.setTextWithParams("post_page"+type+"_summary",view.findViewById<TextView?>(R.id.postType1DikeySummaryView))
        // Display cutout insets exist from API 28; on those devices a top cutout turns off Zoomy's
        // immersive mode for the zoom overlay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            view.findViewById<ImageView?>(R.id.postType0Resmi)?.let {
                var builder = Zoomy.Builder(MainActivity.activity).target(view.findViewById<ImageView>(R.id.postType0Resmi))

                try{
                    // rootWindowInsets is null while the decor view is not attached, and the next
                    // line then throws; the catch keeps the default immersive setting in that
                    // case.
                    val rootInsets = MainActivity.activity.window.decorView.rootWindowInsets
                    val cutout = rootInsets.displayCutout

                    if (cutout != null && cutout.safeInsetTop > 0) {
                        // Device has a notch or cutout

                        builder.enableImmersiveMode(false)
                    }
                }catch (e:Exception){

                }
                // All configuration steps run before register, the call that attaches the zoom
                // behaviour to the target image.
                SwipeDownScrollView.zoomyUyumlulaştır(builder)

                SalihFuncLib.setZoomyInfo(builder,view.findViewById<ImageView>(R.id.postType0Resmi))
                builder.register()
            }
        }
        else{
            // Below API 28 the same zoom setup runs without the cutout check.
            view.findViewById<ImageView?>(R.id.postType0Resmi)?.let {
                var builder = Zoomy.Builder(MainActivity.activity).target(view.findViewById<ImageView>(R.id.postType0Resmi))

                SwipeDownScrollView.zoomyUyumlulaştır(builder)

                SalihFuncLib.setZoomyInfo(builder,view.findViewById<ImageView>(R.id.postType0Resmi))

                builder.register()
            }
        }
        // With one page or none there is nothing to swipe to, so the hint image and text are
        // hidden while their container stays in place.
        view.findViewById<ConstraintLayout?>(R.id.swipeInfoLayoutView)?.let {
            if (DetayYöneticisi.mevcutDetayÖnizlemeleri.size <= 1) {
                view.findViewById<ImageView>(R.id.swipeInfoImageView).visibility =View.INVISIBLE
                view.findViewById<CustomFontTextView>(R.id.swipeInfoTextView).visibility =View.INVISIBLE
            }
        }

        // When a native ad style is configured and the layout has the article container, the ad is
        // inserted 450 ms later; java.util.Timer runs its task on its own background thread, so
        // the insertion is posted back to the UI thread.
        if (Config.nativeStylesAd != null) {
            if (view.findViewById<LinearLayout?>(R.id.postType0WebViewConstraint) != null) {
                val timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        MainActivity.activity.runOnUiThread {
                            SalihFuncLib.nativeReklamYerleştir(view.findViewById<LinearLayout>(R.id.postType0WebViewConstraint))
                        }
                    }
                }, 450L)

            }
        }

        // The comments block starts transparent; on the target page it fades in once the article
        // reaches progress 100 and the comment count is not negative.
        view.findViewById<ConstraintLayout?>(R.id.detayYorumlarıLayout)?.alpha=0f

        // Each web view present in the layout gets the same settings: plugins, JavaScript,
        // overview mode, mixed content in compatibility mode from Lollipop on, cookies, and a
        // FullScreenChromeClient paired with a frame layout and registered with
        // FullWebViewVideoHandler.
        if (view.findViewById<DetayWebView?>(R.id.postType2VideoWebView) !=null) {
            view.findViewById<DetayWebView>(R.id.postType2VideoWebView).settings.pluginState = WebSettings.PluginState.ON
            view.findViewById<DetayWebView>(R.id.postType2VideoWebView).settings.javaScriptEnabled = true
            view.findViewById<DetayWebView>(R.id.postType2VideoWebView).settings.loadWithOverviewMode = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.findViewById<DetayWebView>(R.id.postType2VideoWebView).settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }

            // setAcceptThirdPartyCookies is set per web view and exists from API 21; earlier
            // versions only get the process-wide setAcceptCookie.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(view.findViewById<DetayWebView?>(R.id.postType2VideoWebView), true)
            } else {
                CookieManager.getInstance().setAcceptCookie(true)
            }

            // The video web view is paired with videoLayout2 and passes no scroll view to the
            // handler.
            val chromeClient = FullScreenChromeClient()
            chromeClient.customViewContainer = view.findViewById<FrameLayout>(R.id.videoLayout2)
            chromeClient.webView = view.findViewById<DetayWebView?>(R.id.postType2VideoWebView)
            view.findViewById<DetayWebView>(R.id.postType2VideoWebView).setWebChromeClient(chromeClient)
            FullWebViewVideoHandler.setFullscreenListener(chromeClient,view.findViewById<DetayWebView>(R.id.postType2VideoWebView),view.findViewById<FrameLayout>(R.id.videoLayout2))
        }
        if (view.findViewById<DetayWebView?>(R.id.postType0WebView) != null) {
            view.findViewById<DetayWebView>(R.id.postType0WebView).settings.pluginState = WebSettings.PluginState.ON
            view.findViewById<DetayWebView>(R.id.postType0WebView).settings.javaScriptEnabled = true
            view.findViewById<DetayWebView>(R.id.postType0WebView).settings.loadWithOverviewMode = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.findViewById<DetayWebView>(R.id.postType0WebView).settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(view.findViewById<DetayWebView?>(R.id.postType0WebView), true)
            } else {
                CookieManager.getInstance().setAcceptCookie(true)
            }

            // The article web view is paired with videoLayout and with postType0ScrollView when
            // the layout has one.
            val chromeClient = FullScreenChromeClient()
            chromeClient.customViewContainer = view.findViewById<FrameLayout>(R.id.videoLayout)
            chromeClient.webView = view.findViewById<DetayWebView?>(R.id.postType0WebView)
            view.findViewById<DetayWebView>(R.id.postType0WebView).setWebChromeClient(chromeClient)
            FullWebViewVideoHandler.setFullscreenListener(chromeClient,view.findViewById<DetayWebView>(R.id.postType0WebView),view.findViewById<FrameLayout>(R.id.videoLayout),view.findViewById<DetayNestedScrollView?>(R.id.postType0ScrollView))
        }
        if (view.findViewById<DetayWebView?>(R.id.postType2ContentWebView) != null) {
            view.findViewById<DetayWebView>(R.id.postType2ContentWebView).settings.pluginState = WebSettings.PluginState.ON
            view.findViewById<DetayWebView>(R.id.postType2ContentWebView).settings.javaScriptEnabled = true
            view.findViewById<DetayWebView>(R.id.postType2ContentWebView).settings.loadWithOverviewMode = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.findViewById<DetayWebView>(R.id.postType2ContentWebView).settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(view.findViewById<DetayWebView?>(R.id.postType2ContentWebView), true)
            } else {
                CookieManager.getInstance().setAcceptCookie(true)
            }

            val chromeClient = FullScreenChromeClient()
            chromeClient.customViewContainer = view.findViewById<FrameLayout>(R.id.videoLayout)
            chromeClient.webView = view.findViewById<DetayWebView?>(R.id.postType2ContentWebView)
            view.findViewById<DetayWebView>(R.id.postType2ContentWebView).setWebChromeClient(chromeClient)
            FullWebViewVideoHandler.setFullscreenListener(chromeClient,view.findViewById<DetayWebView>(R.id.postType2ContentWebView),view.findViewById<FrameLayout>(R.id.videoLayout2),view.findViewById<DetayNestedScrollView?>(R.id.postType2ScrollView))
        }

        // These registrations run on every page, with null wherever the layout has no such view;
        // titles, summaries and web views use one hook, comment buttons another, and the newspaper
        // controls a third.
        SwipeDownScrollView.viewTextUyumlulaştır(view.findViewById<TextView?>(R.id.postType0SummaryView))
        SwipeDownScrollView.viewTextUyumlulaştır(view.findViewById<TextView?>(R.id.postType2SummaryView))
        SwipeDownScrollView.viewTextUyumlulaştır(view.findViewById<TextView?>(R.id.postType0TitleView))
        SwipeDownScrollView.viewTextUyumlulaştır(view.findViewById<TextView?>(R.id.postType2TitleView))

        SwipeDownScrollView.viewTextUyumlulaştır(view.findViewById<DetayWebView?>(R.id.postType0WebView))
        SwipeDownScrollView.viewTextUyumlulaştır(view.findViewById<DetayWebView?>(R.id.postType2VideoWebView))

        SwipeDownScrollView.viewButtonUyumlulaştır(view.findViewById<Button?>(R.id.detayYorumYapButonu))
        SwipeDownScrollView.viewButtonUyumlulaştır(view.findViewById<Button?>(R.id.detayYorumlarıYorumlarıGösterButonu))


        SwipeDownScrollView.viewButtonUyumlulaştırSwipeÖnlemeden(view.findViewById<ImageView?>(R.id.postType100Cross))
        SwipeDownScrollView.viewButtonUyumlulaştırSwipeÖnlemeden(view.findViewById<TextView?>(R.id.currentGazeteTextView))
        SwipeDownScrollView.viewButtonUyumlulaştırSwipeÖnlemeden(view.findViewById<ImageView?>(R.id.gazeteDropDownImageView))

        // Parsed again from the same argument, so it equals the tappedPosition used in
        // onCreateView.
        val sayfaİndeksi = text.toInt()
        val detaylarViewPager = MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager)
        Log.e("tvdebug","onViewCreated $sayfaİndeksi")
        // belirliHedef of -1 lets every page bind its content; otherwise only the target page and
        // the page just after it (belirliHedef-1 == sayfaİndeksi) bind, and the rest stay as bare
        // layouts.
        if (DetayYöneticisi.mevcutDetayÖnizlemeleri.size > sayfaİndeksi && (DetayYöneticisi.belirliHedef == -1 || DetayYöneticisi.belirliHedef == sayfaİndeksi || DetayYöneticisi.belirliHedef-1 == sayfaİndeksi)) {
            // Traced: with belirliHedef 3 only indices 3 and 2 pass; with belirliHedef -1 every
            // in-range index passes, since -2 never matches an index; with five previews, index 5
            // or higher never passes.
            val önizleme = DetayYöneticisi.mevcutDetayÖnizlemeleri[sayfaİndeksi]

            // A video post with a banner ad id configured drops the swipe hint entirely; GONE also
            // frees its space.
            if (Config.admobBannerId.length > 0 && önizleme.postType == HaberTipi.VİDEO) {
                view.findViewById<ConstraintLayout>(R.id.swipeInfoLayoutView).visibility = View.GONE
            }
            // When bar_in_details is true the newspaper's own bar is hidden, otherwise it is
            // shown.
            if(önizleme.postType == HaberTipi.GAZETE) {
                if (ThisApp.bar_in_details){ view.findViewById<ConstraintLayout>(R.id.gazeteBar).visibility =View.GONE } else {
                    view.findViewById<ConstraintLayout>(R.id.gazeteBar).visibility =View.VISIBLE
                }

                // Any pan or zoom of the page image while the newspaper menu is open closes the
                // menu by clicking its backdrop, which runs the close handler set below.
                view.findViewById<PinchImageView>(R.id.postType100GazeteResmi).addOuterMatrixChangedListener(object : PinchImageView.OuterMatrixChangedListener {
                    override fun onOuterMatrixChanged(pinchImageView: PinchImageView) {
                        if (view.findViewById<View>(R.id.gazetelerMenüBg).visibility == View.VISIBLE) {
                            view.findViewById<View>(R.id.gazetelerMenüBg).performClick()
                        }
                    }
                })
                // The bar takes the primary colour string from Config; Color.parseColor throws
                // IllegalArgumentException for a string it cannot read, and nothing here catches
                // it.
                view.findViewById<ConstraintLayout>(R.id.gazeteBar).setBackgroundColor(Color.parseColor(Config.readColorPrimary()))
                // MULTIPLY blends the icon pixels with the bar text colour, so the cross and the
                // arrow follow that colour.
                view.findViewById<ImageView>(R.id.postType100Cross).setColorFilter(Config.barTextColor, PorterDuff.Mode.MULTIPLY)
                view.findViewById<ImageView>(R.id.gazeteDropDownImageView).setColorFilter(Config.barTextColor, PorterDuff.Mode.MULTIPLY)
                view.findViewById<TextView>(R.id.currentGazeteTextView).setTextColor(Config.barTextColor)

                // One button per preview in the pager, whatever its type. Traced: with four
                // previews, tapping the third button closes the menu and sets the pager's current
                // item to 2.
                for (i in 0 until DetayYöneticisi.mevcutDetayÖnizlemeleri.size) {
                    val gazeteÖnizlemesi = DetayYöneticisi.mevcutDetayÖnizlemeleri[i]


                    // The list is passed as parent only for layout parameters; attachToRoot is
                    // false, so the button is added explicitly below.
                    val gazeteButonu = LayoutInflater.from(MainActivity.activity).inflate(R.layout.gazete_butonu_layout, view.findViewById<LinearLayout?>(R.id.gazetelerLinearLayout), false)
                    gazeteButonu.findViewById<TextView>(R.id.gazeteAdıTextView).text = gazeteÖnizlemesi.title
                    gazeteButonu.setOnClickListener {
                        view.findViewById<View>(R.id.gazetelerMenüBg).performClick()
                        MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).currentItem = i
                    }
                    view.findViewById<LinearLayout>(R.id.gazetelerLinearLayout).addView(gazeteButonu)
                }
                view.findViewById<TextView>(R.id.currentGazeteTextView).text =önizleme.title
                view.findViewById<TextView>(R.id.currentGazeteTextView).setOnClickListener {
                    view.findViewById<View>(R.id.gazetelerMenüBg).visibility = View.VISIBLE
                    view.findViewById<LinearLayout>(R.id.gazetelerLinearLayout).visibility = View.VISIBLE
                    // Recording the backdrop lets tryToDismissGazeteMenü close whichever menu was
                    // opened last on any page.
                    currentGazetelerMenüBg = view.findViewById<View>(R.id.gazetelerMenüBg)
                }
                view.findViewById<ImageView>(R.id.gazeteDropDownImageView).setOnClickListener {
                    view.findViewById<TextView>(R.id.currentGazeteTextView).performClick()
                }
                view.findViewById<View>(R.id.gazetelerMenüBg).setOnClickListener {
                    // Closing hides backdrop and list and clears the shared reference, so
                    // tryToDismissGazeteMenü then returns false.
                    view.findViewById<View>(R.id.gazetelerMenüBg).visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.gazetelerLinearLayout).visibility = View.GONE
                    currentGazetelerMenüBg = null
                }
                // The cross leaves the page through the main activity's back handling.
                view.findViewById<ImageView>(R.id.postType100Cross).setOnClickListener {
                    MainActivity.activity.onBackPressed()
                }

                İndirici.çevrimdışıResimYükle(önizleme.imgLink,önizleme.id,view.findViewById<PinchImageView>(R.id.postType100GazeteResmi))
                // A 300 ms one-shot delay, after which the shared dontSwipeUp flag is cleared.
                val duration = 300L
                val delay = 300L
                val delayTimer: CountDownTimer = object : CountDownTimer(duration, delay) {
                    override fun onTick(millisUntilFinished: Long) {
                    }
                    override fun onFinish() {
                        SwipeDownScrollView.dontSwipeUp = false
                    }
                }
                delayTimer.start()
            }else if (önizleme.postType == HaberTipi.YÖNLENDİRME){

                // Redirect pages show their own bar under the same bar_in_details rule, and the
                // spinner takes the bar text colour.
                if (ThisApp.bar_in_details){ view.findViewById<ConstraintLayout>(R.id.postType99Bar).visibility =View.GONE } else {
                    view.findViewById<ConstraintLayout>(R.id.postType99Bar).visibility =View.VISIBLE
                }
                view.findViewById<ImageView>(R.id.postType0LoadingIcon).setColorFilter(Config.barTextColor, PorterDuff.Mode.MULTIPLY)
            }

            // A negative comment count hides the comments block; the later fade-in checks the same
            // sign, so the block stays hidden.
            if (önizleme.yorumSayısı < 0) {
                view.findViewById<ConstraintLayout?>(R.id.detayYorumlarıLayout)?.visibility =View.GONE
            }

            val postType = önizleme.postType
            // Looks up the fragment's view when called, not when created, so a call after the view
            // is gone does nothing.
            val odaklan = {
                this.view?.requestFocus()
            }
            // The target page takes focus right away instead of waiting up to 200 ms for the watch
            // timer; it prefers the video web view when the layout has one, otherwise the article
            // web view.
            if (DetayYöneticisi.belirliHedef == sayfaİndeksi) {
                val haberWebView = view.findViewById<DetayWebView?>(R.id.postType0WebView)
                val webView = if (view.findViewById<DetayWebView?>(R.id.postType2VideoWebView) != null) view.findViewById<DetayWebView?>(R.id.postType2VideoWebView) else haberWebView
                Focus.setFocusedNew(önizleme,"DetayYöneticisi.belirliHedef == $sayfaİndeksi",webView,view.findViewById<DetayWebView?>(R.id.postType2ContentWebView),view.findViewById<PinchImageView?>(R.id.postType100GazeteResmi),view.findViewById<DetayRecyclerView?>(R.id.postType1DikeyRecyclerView))
                odaklan()
                // Newspaper pages set the menu title again 100 ms later.
                if (view.findViewById<PinchImageView?>(R.id.postType100GazeteResmi) != null){
                    val duration = 100L
                    val delay = 100L
                    val delayTimer: CountDownTimer = object : CountDownTimer(duration, delay) {
                        override fun onTick(millisUntilFinished: Long) {
                        }
                        override fun onFinish() {
                            view.findViewById<TextView?>(R.id.currentGazeteTextView)?.text = önizleme.title
                        }
                    }
                    delayTimer.start()
                }
                // Swipe galleries load their comments into yatayGaleriFormaliteYorumlar with empty
                // lists and no extra view; other page types do not load comments at this point.
                if (postType == HaberTipi.GALERİ && !önizleme.list) {
                    İndirici.yorumlarıİndir("yorumlarıİndir C", önizleme, view.findViewById<View>(R.id.yatayGaleriFormaliteYorumlar) as ViewGroup, ArrayList(), null, ArrayList())
                }

                // Comments for the focused page go into this page's list; null when the layout has
                // no comments block.
                YorumlarGlobal.currentLinearLayout = view.findViewById<ConstraintLayout?>(R.id.detayYorumlarıLayout)?.findViewById<LinearLayout>(R.id.yorumlarLinearLayoutDetayda)

                // The article scroll view wins over the video one; null is stored when neither
                // exists, so a previous page's scroll view does not stay focused.
                if (view.findViewById<DetayNestedScrollView?>(R.id.postType0ScrollView) != null) {
                    Focus.focusedToScrollView = view.findViewById<DetayNestedScrollView?>(R.id.postType0ScrollView)
                }else if (view.findViewById<DetayNestedScrollView?>(R.id.postType2ScrollView) != null) {
                    Focus.focusedToScrollView = view.findViewById<DetayNestedScrollView?>(R.id.postType2ScrollView)
                }else{
                    Focus.focusedToScrollView = null
                }
            }

            // The page's article and comments load once it becomes the current page. Started
            // before the watch timer below, so its views are the focused ones when focus moves.
            // Its work for the page is done the first time the page is current: it then stops
            // (a newspaper page would otherwise reload its image, and lose its zoom, on every
            // tick) and the swipe hint fades in.
            val sayfaİşiBitti = Ref.BooleanRef()
            // Runs with a duration of Long.MAX_VALUE and a 200 ms tick, so it keeps ticking until
            // cancelled; the lambda marks sayfaİşiBitti and runs SwipeInfoLayoutAction for this
            // fragment. start returns the timer itself, which is what the list stores.
            detayTimers.add(DetayTimer(sayfaİşiBitti, postType, view, detaylarViewPager, sayfaİndeksi, önizleme, Ref.BooleanRef(), {
                sayfaİşiBitti.element = true
                SwipeInfoLayoutAction(this).invoke()
            }, Long.MAX_VALUE, 200L).start())
            // odaklandı tracks whether focus was taken during the current visit to this page,
            // yüklemeBaşladı whether odaklan has ever run; both live in the timer's closure.
            var yüklemeBaşladı = false
            var odaklandı = false
            // Watches the pager and takes focus whenever this page becomes the current one
            val timer = object : CountDownTimer(Long.MAX_VALUE, 200L) {
                // Traced: page 2 becomes current, so focus is set and odaklan runs; a swipe to
                // page 3 resets odaklandı; back on page 2 focus is set again but odaklan does not
                // run a second time. A missing pager counts as not current.
                override fun onTick(millisUntilFinished: Long) {
                    if (detaylarViewPager?.currentItem != sayfaİndeksi) {
                        odaklandı = false
                        return
                    }
                    if (odaklandı) {
                        return
                    }
                    odaklandı = true
                    // Video and multi pages focus the video web view; every other type uses the
                    // article web view lookup.
                    val webView = if (postType == HaberTipi.VİDEO || postType == HaberTipi.MULTİ) view.findViewById<DetayWebView?>(R.id.postType2VideoWebView) else view.findViewById<DetayWebView?>(R.id.postType0WebView)
                    Focus.setFocusedNew(önizleme,"timer $sayfaİndeksi",webView,view.findViewById<DetayWebView?>(R.id.postType2ContentWebView),view.findViewById<PinchImageView?>(R.id.postType100GazeteResmi),view.findViewById<DetayRecyclerView?>(R.id.postType1DikeyRecyclerView))
                    if (!yüklemeBaşladı) {
                        yüklemeBaşladı = true
                        odaklan()
                    }
                }
                override fun onFinish() {
                }
            }.start()
            // Kept in the shared list so the next in-post navigation cancels it together with
            // every other page's timers.
            detayTimers.add(timer)

            when (postType) {
                HaberTipi.NORMAL,HaberTipi.YAZAR, HaberTipi.YÖNLENDİRME -> {

                    // The background is set first so the cast below acts on that drawable; a
                    // failed cast or an unreadable colour is logged and the default colour stays.
                    view.findViewById<TextView?>(R.id.postType0CatView)?.setBackgroundResource(R.drawable.rounded_corners)

                    önizleme.kategoriRengi?.let {
                        try {
                            val drawable: GradientDrawable =
                                view.findViewById<TextView?>(R.id.postType0CatView)?.background as GradientDrawable
                            drawable.setColor(Color.parseColor(it))
                        } catch (e: Exception) {
                            Log.e("catcolordebugx", "A $e")
                        }
                    }
                    // Only normal posts load a hero image here. When this preview is the focused
                    // one and the tapped quality level is below 2, say 0, a level-2 URL and then a
                    // level-0 URL are loaded in sequence into the same image; otherwise only the
                    // level-2 URL is loaded with a placeholder.
                    if (HaberTipi.NORMAL == postType) {
                        Log.i("thumbdebug", "Thumb is being loaded to ${önizleme.shortTitle}.")

                        Log.i("imgdown", "sırayla if = ${Focus.focusedNew?.id == önizleme.id} && ${DetayYöneticisi.currentlyTappedImageQualityLevel < 2}")
                        if (Focus.focusedNew?.id == önizleme.id  && DetayYöneticisi.currentlyTappedImageQualityLevel < 2) {
                            Log.i("imgdown", "withLowQualityLevel = ${DetayYöneticisi.currentlyTappedImageQualityLevel}")

                            val lowURL = önizleme.imgLink.changeResolution(2,"XX01")
                            val highURL = önizleme.imgLink.changeResolution(
                                DetayYöneticisi.currentlyTappedImageQualityLevel,"XX01")

                            val image = view.findViewById<ImageView>(R.id.postType0Resmi)
                            İndirici.sıraylaResimYükle(lowURL, highURL, image, false)
                        } else {
                            İndirici.resimYükle(
                                önizleme.imgLink.changeResolution(2,"XX01"),
                                view.findViewById<ImageView?>(R.id.postType0Resmi),
                                R.drawable.placeholder,
                                true,
                                true,
                                "I"
                            )
                        }
                    }
                    val yazar = önizleme.yazar
                    // Fills the avatar, name and mail views from the preview's author.
                    YazarYöneticisi.kur(yazar, view.findViewById<CircleImageView>(R.id.yazarImagePT0), view.findViewById<TextView?>(R.id.yazarTextPT0), view.findViewById<CustomFontTextView?>(R.id.yazarMailPT0))


                    // The texts are set through post, so they are applied on a later main-thread
                    // message after this method returns.
                    view.findViewById<TextView?>(R.id.postType0CatView)?.post {
                        view.findViewById<TextView>(R.id.postType0CatView).text = önizleme.category
                    }
                    view.findViewById<TextView>(R.id.postType0DateView).post {
                        view.findViewById<TextView>(R.id.postType0DateView).text = önizleme.date
                    }
                    view.findViewById<TextView>(R.id.postType0TitleView).post {
                        view.findViewById<TextView>(R.id.postType0TitleView).text = önizleme.title
                    }
                    view.findViewById<TextView>(R.id.postType0SummaryView).post {
                        view.findViewById<TextView>(R.id.postType0SummaryView).text = önizleme.summary
                    }
                    // Share listeners, the bookmark icon's current state and its click listener
                    // are all bound to this preview.
                    Paylaş.paylaşmaDinleyicileriniUygula(view.findViewById<LinearLayout>(R.id.postType0ShareLinearLayout),önizleme)

                    HaberKaydetmeYöneticisi.kaydedilmeDurumunuResmeUygula(view.findViewById<AppCompatImageView>(R.id.postType0BookmarkButton),view.findViewById<KaydetTextView>(R.id.postType0KaydetText),önizleme)
                    HaberKaydetmeYöneticisi.dinleyiciEkle(MainActivity.activity,view.findViewById<AppCompatImageView>(R.id.postType0BookmarkButton),önizleme)
                    
                    // Traced: 42 comments give "(42)" and 150 give "(99+)"; style 2 uses the
                    // shorter wording in both cases.
                    if (önizleme.yorumSayısı <= 99) {
                        if (Config.postPageType == 2) {
                            view.findViewById<CustomFontTextView?>(R.id.tümYorumlarıGösterTextView)?.text = "Daha fazla yorum (${önizleme.yorumSayısı})"
                        } else {
                            view.findViewById<CustomFontTextView?>(R.id.tümYorumlarıGösterTextView)?.text = "Tüm yorumları göster (${önizleme.yorumSayısı})"
                        }
                    } else {
                        if (Config.postPageType == 2) {
                            view.findViewById<CustomFontTextView?>(R.id.tümYorumlarıGösterTextView)?.text = "Daha fazla yorum (99+)"
                        } else {
                            view.findViewById<CustomFontTextView?>(R.id.tümYorumlarıGösterTextView)?.text = "Tüm yorumları göster (99+)"
                        }

                    }

                    view.findViewById<Button?>(R.id.detayYorumYapButonu)?.setOnClickListener {
                        YorumlarGlobal.yorumYap(önizleme)
                    }

                    // The spinner becomes opaque now and its animation starts on a later message;
                    // the article client's onPageFinished clears both.
                    view.findViewById<ImageView>(R.id.postType0LoadingIcon).alpha = 1f
                    view.findViewById<ImageView>(R.id.postType0LoadingIcon).post {
                        view.findViewById<ImageView>(R.id.postType0LoadingIcon).startAnimation(
                            AnimationUtils.loadAnimation(MainActivity.activity, R.anim.loading_animation))
                    }
                    // Queued so the scroll to the top happens after the first layout pass.
                    view.findViewById<DetayNestedScrollView?>(R.id.postType0ScrollView)?.post {
                        view.findViewById<DetayNestedScrollView>(R.id.postType0ScrollView).scrollTo(0, 0)
                    }

                    // Only the target page starts its article download at bind time.
                    if (DetayYöneticisi.belirliHedef == sayfaİndeksi) {
                        val viewArrayList = ArrayList<View>()
                        // With an empty title the share row and bookmark are handed to the
                        // download call along with the web views and the spinner.
                        if (önizleme.title == "") {
                            viewArrayList.add(view.findViewById<View>(R.id.postType0ShareLinearLayout))
                            viewArrayList.add(view.findViewById<AppCompatImageView>(R.id.postType0BookmarkButton))
                        }
                        İndirici.haberDetayınıİndir(önizleme.id, view.findViewById<DetayWebView?>(R.id.postType0WebView), null, null, "DetayYöneticisi.belirliHedef == i == $sayfaİndeksi", viewArrayList,view.findViewById<ImageView?>(R.id.postType0LoadingIcon),false,önizleme,view.findViewById<DetayWebView?>(R.id.postType2ContentWebView))
                        // The comments load once the article's web view is fully shown.
                        WebViewWaitTimer(Ref.BooleanRef(), view, önizleme, 600000, 100).start()
                        if (önizleme.postType == HaberTipi.YAZAR) {
                            view.findViewById<Button>(R.id.postType3hepsiniGösterAlt).alpha = 0f

                            // After a second the button fades in and the author's other posts load.
                            ButtonFadeInTimer(view, önizleme, 1000L, 1000L).start()
                        }

                        // Polls every 100 ms for up to 10 * 60 * 1000 = 600,000 ms; the first tick
                        // at progress 100 fades the comments in when the count is not negative,
                        // then cancels the timer. It is not stored in detayTimers, so cancelTimers
                        // does not stop it.
                        var yorumlarGösterildi = false
                        val duration = 10*60*1000L
                        val delay = 100L
                        // Shows the comments once the article has fully loaded
                        val delayTimer: CountDownTimer = object : CountDownTimer(duration, delay) {
                            override fun onTick(millisUntilFinished: Long) {
                                if (!yorumlarGösterildi && view.findViewById<DetayWebView>(R.id.postType0WebView).progress == 100) {
                                    yorumlarGösterildi = true
                                    if (önizleme.yorumSayısı >= 0) {
                                        view.findViewById<ConstraintLayout?>(R.id.detayYorumlarıLayout)?.animate()?.alpha(1f)
                                    }
                                    cancel()
                                }
                            }
                            override fun onFinish() {
                            }
                        }
                        delayTimer.start()

                        view.findViewById<DetayWebView>(R.id.postType0WebView).tag = 100
                    }
                    // Share controls are shown on every normal, author and redirect page, target
                    // or not.
                    view.findViewById<FrameLayout>(R.id.postType0ShareFrameLayout).visibility = View.VISIBLE
                    view.findViewById<View>(R.id.postType0ShareLinearLayout).visibility = View.VISIBLE

                }
                HaberTipi.GALERİ -> {
                    // List galleries run the spinner while İndirici.galeriyiİndir fills the
                    // vertical recycler; scroll listeners from an earlier bind are cleared first.
                    if (önizleme.list) {
                        val galeriRecyclerView = view.findViewById<DetayRecyclerView>(R.id.postType1DikeyRecyclerView)
                        view.findViewById<ImageView>(R.id.postType1DikeyGaleriLoadingIcon).alpha = 1f
                        view.findViewById<ImageView>(R.id.postType1DikeyGaleriLoadingIcon).post {
                            view.findViewById<ImageView>(R.id.postType1DikeyGaleriLoadingIcon).startAnimation(
                                AnimationUtils.loadAnimation(MainActivity.activity, R.anim.loading_animation))
                        }
                        view.findViewById<DetayRecyclerView>(R.id.postType1DikeyRecyclerView).clearOnScrollListeners()
                        İndirici.galeriyiİndir(önizleme, galeriRecyclerView, view.findViewById<ImageView>(R.id.postType1DikeyGaleriLoadingIcon),null)

                    }else{
                        // Swipe galleries get their menu, a title set on a later message and a
                        // spinner; the title view is also passed to the download.
                        DetayMenüsüDüzenleyici.menüyüUygula(view.findViewById<ConstraintLayout>(R.id.haberMenüsü),view.findViewById<ImageButton>(R.id.yatayGaleriMenüButonu),view.findViewById<View>(R.id.menüDismissBg),önizleme)
                        view.findViewById<TextView>(R.id.postType1YatayBaşlıkTextView).post {
                            view.findViewById<TextView>(R.id.postType1YatayBaşlıkTextView).text = önizleme.title
                        }
                        val galeriRecyclerView = view.findViewById<RecyclerViewInsideViewPager>(R.id.postType1YatayRecyclerView)

                        view.findViewById<ImageView>(R.id.loadingIconYatayGaleri).alpha = 1f

                        view.findViewById<ImageView>(R.id.loadingIconYatayGaleri).startAnimation(
                            AnimationUtils.loadAnimation(MainActivity.activity, R.anim.loading_animation))

                        İndirici.galeriyiİndir(önizleme,galeriRecyclerView,view.findViewById<ImageView>(R.id.loadingIconYatayGaleri),this.view!!.findViewById<TextView>(R.id.postType1YatayBaşlıkTextView))

                        // On the first page the back arrow is dimmed to half opacity and gets no
                        // listener; elsewhere it moves the pager one page back.
                        if (sayfaİndeksi == 0) {
                            view.findViewById<ImageView>(R.id.yatayGaleriBackButton).alpha = 0.5f
                        } else {
                            view.findViewById<ImageView>(R.id.yatayGaleriBackButton).setOnClickListener {
                                val pager = MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager)
                                pager.currentItem = pager.currentItem - 1
                            }
                        }

                        // Traced with five previews: index 4 is the last page, so its next arrow
                        // is dimmed and inert, while indices 0 to 3 move the pager forward by one.
                        if (sayfaİndeksi == DetayYöneticisi.mevcutDetayÖnizlemeleri.size - 1) {
                            view.findViewById<ImageView>(R.id.yatayGaleriNextButton).alpha = 0.5f
                        } else {
                            view.findViewById<ImageView>(R.id.yatayGaleriNextButton).setOnClickListener {
                                val pager = MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager)
                                pager.currentItem = pager.currentItem + 1
                            }
                        }

                        // Listeners from any previous bind are removed, and the parent pager stays
                        // unblocked until the first idle scroll state decides otherwise.
                        galeriRecyclerView.clearOnScrollListeners()
                        galeriRecyclerView.setBlockParentViewPager(false)
                        galeriRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                                super.onScrollStateChanged(recyclerView, newState)
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    // Let the parent pager take over only at the first and last image
                                    val position = (galeriRecyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                                    // Traced with five images: the last index is 4; positions 1 to
                                    // 3 block the parent pager, while 0 and 4 release it. No fully
                                    // visible item gives -1, which also releases it.
                                    val sonPozisyon = (galeriRecyclerView.adapter?.itemCount ?: 0) - 1
                                    galeriRecyclerView.setBlockParentViewPager(position in 1 until sonPozisyon)
                                }
                            }
                        })
                        // Any layout change once the adapter holds at least one item stops and
                        // hides the spinner; an empty adapter leaves it running.
                        galeriRecyclerView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                            if ((galeriRecyclerView.adapter?.itemCount ?: 0) > 0) {
                                view.findViewById<ImageView>(R.id.loadingIconYatayGaleri).clearAnimation()
                                view.findViewById<ImageView>(R.id.loadingIconYatayGaleri).alpha = 0f
                            }
                        }
                        // The counter shows which of the gallery's images is on screen.
                        galeriRecyclerView.addOnScrollListener(GaleriScrollListener(galeriRecyclerView, view))
                        galeriRecyclerView.addOnLayoutChangeListener(GaleriLayoutChangeListener(galeriRecyclerView, view))
                        // PagerSnapHelper settles the list on a single image after each fling.
                        PagerSnapHelper().attachToRecyclerView(view.findViewById<RecyclerViewInsideViewPager>(R.id.postType1YatayRecyclerView))
                    }
                }
                // Video and multi pages bind like article pages, plus the show-all-comments button
                // and the video loader, and load no hero image.
                HaberTipi.VİDEO, HaberTipi.MULTİ -> {
                    view.findViewById<TextView>(R.id.postType2CatView).post {
                        view.findViewById<TextView>(R.id.postType2CatView).text = önizleme.category
                    }
                    // The rounded background is set right away, before the queued category text
                    // arrives.
                    view.findViewById<TextView>(R.id.postType2CatView).setBackgroundResource(R.drawable.rounded_corners)
                    val yazar = önizleme.yazar
                    YazarYöneticisi.kur(yazar, view.findViewById<CircleImageView>(R.id.yazarImagePT2), view.findViewById<TextView?>(R.id.yazarTextPT2), view.findViewById<TextView?>(R.id.yazarMailPT2))

                    önizleme.kategoriRengi?.let {
                        try {
                            val drawable: GradientDrawable =
                                view.findViewById<TextView>(R.id.postType2CatView).background as GradientDrawable
                            drawable.setColor(Color.parseColor(it))
                        } catch (e: Exception) {
                            Log.e("catcolordebugx", "B $e")
                        }
                    }
                    // On these pages the show-all button opens every comment through
                    // YorumlarGlobal.
                    view.findViewById<Button>(R.id.detayYorumlarıYorumlarıGösterButonu).setOnClickListener {
                        YorumlarGlobal.tümYorumlarıGöster()
                    }

                    if (önizleme.yorumSayısı <= 99) {
                        if (Config.postPageType == 2) {
                            view.findViewById<CustomFontTextView?>(R.id.tümYorumlarıGösterTextView)?.text = "Daha fazla yorum (${önizleme.yorumSayısı})"
                        } else {
                            view.findViewById<CustomFontTextView?>(R.id.tümYorumlarıGösterTextView)?.text = "Tüm yorumları göster (${önizleme.yorumSayısı})"
                        }
                    } else {
                        if (Config.postPageType == 2) {
                            view.findViewById<CustomFontTextView?>(R.id.tümYorumlarıGösterTextView)?.text = "Daha fazla yorum (99+)"
                        } else {
                            view.findViewById<CustomFontTextView?>(R.id.tümYorumlarıGösterTextView)?.text = "Tüm yorumları göster (99+)"
                        }

                    }

                    view.findViewById<Button>(R.id.detayYorumYapButonu).setOnClickListener {
                        YorumlarGlobal.yorumYap(önizleme)
                    }
                    view.findViewById<TextView>(R.id.postType2DateView).post {
                        view.findViewById<TextView>(R.id.postType2DateView).text = önizleme.date
                    }
                    view.findViewById<TextView>(R.id.postType2TitleView).post {
                        view.findViewById<TextView>(R.id.postType2TitleView).text = önizleme.title
                    }
                    view.findViewById<TextView>(R.id.postType2SummaryView).post {
                        view.findViewById<TextView>(R.id.postType2SummaryView).text = önizleme.summary
                    }

                    Paylaş.paylaşmaDinleyicileriniUygula(view.findViewById<LinearLayout>(R.id.postType2ShareLinearLayout),önizleme)

                    HaberKaydetmeYöneticisi.kaydedilmeDurumunuResmeUygula(view.findViewById<ImageView>(R.id.postType2BookmarkButton),view.findViewById<KaydetTextView>(R.id.postType2KaydetText),önizleme)
                    HaberKaydetmeYöneticisi.dinleyiciEkle(MainActivity.activity,view.findViewById<ImageView>(R.id.postType2BookmarkButton),önizleme)

                    // As with articles, an empty title hands the share row and bookmark to the
                    // loader.
                    val viewArrayList = ArrayList<View>()
                    if (önizleme.title == "") {
                        viewArrayList.add(view.findViewById<View>(R.id.postType2ShareLinearLayout))
                        viewArrayList.add(view.findViewById<ImageView>(R.id.postType2BookmarkButton))
                    }

                    // The player's small and fullscreen layouts go with the download, so a video
                    // source is handed to the player.
                    val videoYükleyici = DetayVideoLoader(önizleme, view, Ref.ObjectRef<ArrayList<View>>().apply { element = viewArrayList })
                    // Unlike the article download, the video loader runs on every bound page, not
                    // only on the target page.
                    videoYükleyici.invoke()
                    // The video web view hidden in onCreateView is shown once loading has started,
                    // together with its spinner.
                    view.findViewById<DetayWebView>(R.id.postType2VideoWebView).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.postType2LoadingIcon).alpha = 1f
                    view.findViewById<ImageView>(R.id.postType2LoadingIcon).post {
                        view.findViewById<ImageView>(R.id.postType2LoadingIcon).startAnimation(
                            AnimationUtils.loadAnimation(MainActivity.activity, R.anim.loading_animation))
                    }
                    view.findViewById<DetayWebView>(R.id.postType2VideoWebView).tag = 100
                }
                else -> {
                }
            }
            // Cleared only on the target page itself, so later pages bind normally; the page after
            // the target (belirliHedef-1 == sayfaİndeksi) has already been bound by then.
            if (DetayYöneticisi.belirliHedef == sayfaİndeksi) {
                // From here on every page that binds passes the check above.
                DetayYöneticisi.belirliHedef = -1
            }

        }

    }

    /**
     * Shared by every DetayFragment; none of these fields belongs to a single instance.
     */
    companion object {
        /**
         * Set when a newspaper menu opens and cleared when it closes.
         */
        var currentGazetelerMenüBg:View? = null
        /**
         * Read in onViewCreated to fade the new page's children in.
         */
        var justTappedPostInPost = false
        /**
         * Holds the preview from which the author's post list was last opened.
         */
        var yazarınTümHaberleriAçan: Önizleme? = null
        /**
         * Every DetayTimer and focus-watch timer started by bound pages; each stays here until
         * cancelTimers runs.
         */
        private var detayTimers = ArrayList<CountDownTimer>()

        /**
         * Returns false when no newspaper menu is open; otherwise clicks the recorded backdrop,
         * whose handler hides the menu and clears the field, and returns true.
         */
        fun tryToDismissGazeteMenü(): Boolean {
            if (currentGazetelerMenüBg == null){
                return false
            }else{
                currentGazetelerMenüBg!!.performClick()
                return true
            }
        }
        /**
         * Stores the page index under the "Text" key that onCreate reads; the string must parse
         * with toInt, for example "0".
         */
        fun newInstance(text: String): DetayFragment {
            val fragment = DetayFragment()
            val args = Bundle()
            args.putString("Text", text)
            fragment.setArguments(args)
            return fragment
        }
        /**
         * Cancels every stored timer, then empties the list so it does not keep growing across
         * navigations; pages already bound stop watching the pager until they bind again.
         */
        fun cancelTimers(){
            detayTimers.forEach {
                it.cancel()
            }
            detayTimers.clear()

        }
        /**
         * With isF5 true the post opens as a redirect page: the source link when it exists, is
         * non-empty and is not the literal text "null", otherwise the share link, with the share
         * link as the second argument either way.
         */
        fun yazarHaberleriniListele(önizleme: Önizleme) {
            if (F5Spesifik.isF5() == true){
                if ((önizleme.source != null) && önizleme.source.link.length > 0 && önizleme.source.link != "null") {
                    F5Spesifik.yönlendirmeOlarakAç(önizleme.source.link, önizleme.shareLink)
                } else {
                    F5Spesifik.yönlendirmeOlarakAç(önizleme.shareLink, önizleme.shareLink)
                }
            }else{
                // Otherwise an author with a non-empty id leaves the current post and opens an
                // author tab: the preview is remembered, the activity's author and tab are set,
                // category -2 is selected and any pending category timer is cancelled; without an
                // id a message goes to setLog with Toast.LENGTH_SHORT.
                val yazar = önizleme.yazar
                if (((yazar != null) && yazar.yazarId.length > 0)) {
                    yazarınTümHaberleriAçan = önizleme
                    // haberiTerkEt runs before the activity's author and tab fields are set.
                    MainActivity.activity.haberiTerkEt()
                    MainActivity.activity.mevcutYazar = yazar
                    MainActivity.activity.mevcutYazarSekmesi = Sekme(yazar.yazarAdı,"#author",null,null,yazar.yazarId,
                        arrayListOf(ListComponent("author-header","",0,0,0,"")),null,null)
                    MainActivity.activity.performSelectCategory(-2,"post type 3 all posts")
                    MainActivity.activity.triggerSelectCategoryTimer?.cancel()
                } else {
                    MainActivity.activity.setLog("Yazar haberlerini listeleme başarısız oldu.", Toast.LENGTH_SHORT)
                }
            }
        }
    }

}
