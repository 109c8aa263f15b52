/*
 * Keeps app-wide focus state in companion-object fields: the focused post, tab and gallery
 * element, plus the detail views bound to the focused post. setFocusedNew is the main path. It
 * compares the incoming post with the current one by id, and only on a real change does it reset
 * shared UI state, reload the outgoing views, store the new views and post, load full images, set
 * the swipe-up flag, report analytics and hand the video player over. Passing null also clears
 * saved previews and re-requests breaking-news details. The tab and gallery setters store their
 * value and report a hit, the tab one after a 500 ms delay.
 */
package ixlenix.com.ixlenix.superhaber

import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import ixlenix.com.ixlenix.superhaber.Tipler.GaleriElementi
import ixlenix.com.ixlenix.superhaber.Tipler.HaberTipi
import ixlenix.com.ixlenix.superhaber.Tipler.Sekme
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.superhaber.DetayNestedScrollView
import ixlenix.com.superhaber.DetayRecyclerView
import ixlenix.com.superhaber.DetayWebView
import ixlenix.com.superhaber.PinchImageView
import ixlenix.com.superhaber.SwipeDownScrollView
import com.taldero.exoplayerproject.ExoFuncLib

/**
 * this class manages which post, tab or gallery element is focused.
 */
class Focus {
    companion object {

        /**
         * Backing field for focusedNew; only setFocusedNew pairs a change of this value with
         * swapping the bound views and reporting analytics.
         */
        var _focusedNew: Önizleme? = null
        private var _focusedTab: Sekme? = null
        private var _focusedGalleryElement: GaleriElementi? = null
        /**
         * setFocusedNew reads this field to find the post image view, but never assigns it.
         */
        var focusedToScrollView: DetayNestedScrollView? = null
        /**
         * These view fields belong to the currently focused post and are replaced together when
         * the focus moves to a different post.
         */
        var focusedToWebView2: DetayWebView? = null
        var focusedToWebView: DetayWebView? = null
        var focusedToGazeteView: PinchImageView? = null
        var focusedToRecyclerView: RecyclerView? = null

        val focusedNew: Önizleme? get() {
            return _focusedNew
        }

        /**
         * caller is used only in log lines; the view arguments take effect only when the post
         * identity changes.
         */
        fun setFocusedNew(x: Önizleme?, caller:String, webView: DetayWebView?, webView2: DetayWebView?, gazeteView: PinchImageView? = null, recyclerView: DetayRecyclerView? = null)
        {
            // Identity is by id, so a different Önizleme object with the same id counts as the
            // same post. For example, both having id "7" skips the whole switch block.
            var isSamePost = (x != null && _focusedNew != null && x.id == _focusedNew!!.id)

            // Two nulls also count as the same post, so a repeated clear skips the switch block
            // but still runs the null branch below.
            if (x == null && _focusedNew == null){
                isSamePost = true
            }

            // This branch runs whether or not the post changed. For every breaking-news item with
            // a non-null post_id it asks for the detail again under the "SonDakikaYöneticisi"
            // caller, and skips items whose post_id is null.
            if (x == null) {
                MainActivity.activity.mevcutYönlendirmeLinki = ""
                ÖnizlemeDüzenleyici.kayıtlıÖnizlemeler.clear()
                if (MainActivity.activity.findViewById<RecyclerView>(R.id.sonDakikalarRecyclerView).adapter != null) {
                    val adapter = MainActivity.activity.findViewById<RecyclerView>(R.id.sonDakikalarRecyclerView).adapter as SonDakikalarAdaptörü
                    for (item in adapter.sonDakikalar) {
                        if (item.post_id != null) {
                            İndirici.haberDetayınıİndir(
                                    item.post_id,
                                    null,
                                    null,
                                    null,
                                    "SonDakikaYöneticisi",
                                    ArrayList(),
                                    null,
                                    true,
                                    null,
                                    null
                            )
                        }
                    }
                }

            }

            // Everything from here on runs only when the focus moves to a post with a different
            // id, or between null and a post.
            if (!isSamePost)
            {
                // This uses the incoming list, not the stored one. Only children tagged
                // "list_gallery_item" whose image view carries a tag get that image reloaded, and
                // the view tag is used as the image link.
                if (recyclerView != null)
                {
                    for (i in 0.until(recyclerView.childCount))
                    {
                        Log.i("recdefer", "found child")
                        val child = recyclerView.getChildAt(i)
                        if (child.tag as? String == "list_gallery_item")
                        {
                            // reload the gallery image of visible list items
                            if (child.findViewById<ImageView>(R.id.dikeyGaleriResimView).tag != null)
                            {
                                İndirici.resimYükle(child.findViewById<ImageView>(R.id.dikeyGaleriResimView).tag as String,
                                        child.findViewById(R.id.dikeyGaleriResimView),
                                        null,
                                        false,
                                        true,
                                        caller = "focus gallery")
                            }
                        }
                    }
                }

                MainActivity.activity.mevcutYönlendirmeLinki = ""
                // If the ad layout was slid away, it slides back to 0 over 400 ms.
                if (MainActivity.activity.findViewById<ConstraintLayout>(R.id.adLayout).translationY != 0f)
                {
                    MainActivity.activity.findViewById<ConstraintLayout>(R.id.adLayout).animate().translationY(0f).duration = 400
                }
                YorumYöneticisi.kaydedilenYorum = ""
                if (x != null) {
                    YorumlarGlobal.notifyFocusedTo(x)
                }

                // These reloads hit the outgoing post's views, so they must run before the fields
                // are overwritten below.
                focusedToWebView?.reload()
                focusedToWebView2?.reload()

                // Each child of the outgoing gallery list that holds a gallery web view gets it
                // reloaded; children that are not ViewGroups are skipped.
                if (focusedToRecyclerView != null) {
                    for (i in 0.until(focusedToRecyclerView!!.childCount)) {
                        val child = focusedToRecyclerView!!.getChildAt(i) as? ViewGroup
                        child?.findViewById<DetayWebView>(R.id.dikeyGaleriWebView)?.reload()
                    }
                }

                Log.i("reloaddebug", "focusedToWebView is null? ${focusedToWebView == null}. SWITCHING FROM ${_focusedNew?.shortTitle} TOOOO: ${x?.shortTitle}. Caller: $caller")
                Log.i("reloaddebug", "focusedToRecyclerView is null? ${focusedToRecyclerView == null}. recyclerView is null? ${recyclerView == null}. SWITCHING FROM ${_focusedNew?.shortTitle} TOOOO: ${x?.shortTitle}. Caller: $caller")

                // From here the stored views and post refer to the new focus.
                focusedToRecyclerView = recyclerView
                focusedToWebView = webView
                focusedToWebView2 = webView2
                _focusedNew = x
                focusedToGazeteView = gazeteView
                Log.i("focusedto", "${x?.title?.split(" ")?.first()} from caller $caller")

                if (x != null)
                {
                    // This runs only when the scroll view exists and contains the post image view,
                    // and then loads x.imgLink into it.
                    if (focusedToScrollView?.findViewById<ImageView>(R.id.postType0Resmi) != null)
                    {
                        Log.i("thumbdebug", "Full quality is being loaded to ${x.shortTitle}.")
                        İndirici.resimYükle(x.imgLink,
                                focusedToScrollView!!.findViewById(R.id.postType0Resmi),
                                null,
                                true,
                                true,
                                caller = "focus 0")
                    }

                    try
                    {
                        // For normal, author and redirect posts, swiping up is blocked while the
                        // web view is almost invisible, for example alpha 0.05 < 0.1 gives true.
                        // For a list gallery it is blocked when there is at most 1 element, and
                        // every other type allows it.
                        if (x.postType == HaberTipi.NORMAL || x.postType == HaberTipi.YAZAR || x.postType == HaberTipi.YÖNLENDİRME)
                        {
                            SwipeDownScrollView.dontSwipeUp = focusedToWebView!!.alpha < 0.1
                        }
                        else if (x.postType == HaberTipi.GALERİ && x.list)
                        {
                            val adapter = focusedToRecyclerView!!.adapter as DikeyGaleriAdaptörü
                            SwipeDownScrollView.dontSwipeUp = adapter.elementler.size <= 1
                        }
                        else
                        {
                            SwipeDownScrollView.dontSwipeUp = false
                        }
                    }
                    catch (ex: Exception)
                    {
                        // A null focused view (from !!) or an adapter of another type lands here
                        // and blocks swiping up.
                        SwipeDownScrollView.dontSwipeUp = true
                    }
                    Log.i("dontSwipeUp", "set ${SwipeDownScrollView.dontSwipeUp} C")

                    Analytics.reportHit(x.shareLink, "setFocusedNew")
                    Analytics.reportCustomHitOfPost(x)
                }

                // The player is dropped on every change, even to null. For video and multi posts,
                // each pending streamable whose postId matches the new post gets the player
                // assigned.
                ExoFuncLib.dropPlayer()
                if (x?.postType == HaberTipi.VİDEO || x?.postType == HaberTipi.MULTİ)
                {
                    İndirici.pendingStreamables.forEach {
                        if (it.postId == x?.id) {
                            Log.i("streamdebug", "assigned player from Focus " + x.title)
                            ExoFuncLib.assignPlayer(MainActivity.activity, it.videoLink, it.layoutVideoView, it.fullVideoView, x)
                            return@forEach
                        }
                    }
                }
            }
        }

        /**
         * This returns false when nothing is focused; otherwise it compares by id only.
         */
        fun isFocusedToNew(id: String): Boolean
        {
            if (_focusedNew == null) {
                return false
            }
            else {
                return _focusedNew!!.id == id
            }
        }

        /**
         * The tab is stored at once, but its hit is reported 500 ms later and only if the details
         * are not open at that moment.
         */
        fun setFocusedTab(x: Sekme?)
        {
            _focusedTab = x
            Log.i("focused", "tab ${x?.name}")

            if (x != null) {
                // The interval equals the duration, so only onFinish matters.
                object : CountDownTimer(500L, 500L) {
                    override fun onFinish() {
                        if (!DetayYöneticisi.detaylarAçıkBeklemesiz) {
                            Analytics.reportHit(x.name, "setFocusedTab")
                        }
                    }
                    override fun onTick(millisUntilFinished: Long) { }
                }.start()
            }
        }

        fun getFocusedTab(): Sekme? {
            return _focusedTab
        }

        fun isFocusedToTab(): Boolean {
            return _focusedTab != null
        }

        /**
         * Unlike the tab setter, this reports the hit immediately, and only for a non-null
         * element.
         */
        fun setFocusedGalleryElement(x: GaleriElementi?) {
            _focusedGalleryElement = x
            Log.i("focused", "galeriElementi ${x?.webLinki}")

            if (x != null) {
                Analytics.reportHit(x.webLinki, "setFocusedGalleryElement")
            }
        }

        fun getFocusedGalleryElement(): GaleriElementi? {
            return _focusedGalleryElement
        }

        fun isFocusedToGalleryElement(): Boolean {
            return _focusedGalleryElement != null
        }
    }
}
