/*
 * A countdown timer that, while its detail page is the visible page of the pager, sets that page
 * up: it starts downloads for the article body, comments, the author's other posts or the
 * newspaper image, and points the shared Focus and YorumlarGlobal state at this page's views. The
 * caller owns the two Ref.BooleanRef flags. The `cancelled` flag stops all work and tells the
 * caller the timer has ended. The video flag keeps ticks from starting a second video comment
 * request. A tag of 100 on postType0WebView marks an article page as already fetched, so later
 * ticks skip the body and comment downloads. Comment requests wait in nested CountDownTimers that
 * check every 100 ms, for up to 10 minutes, until the page is actually shown.
 */
package ixlenix.com.ixlenix.superhaber

import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import ixlenix.com.ixlenix.superhaber.Tipler.Döviz
import ixlenix.com.ixlenix.superhaber.Tipler.Gazete
import ixlenix.com.ixlenix.superhaber.Tipler.HaberTipi
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.superhaber.DetayNestedScrollView
import ixlenix.com.superhaber.DetayRecyclerView
import ixlenix.com.superhaber.DetayWebView
import ixlenix.com.superhaber.PinchImageView

import kotlin.jvm.internal.Ref

//detaylardaki sayfa aktif olduğunda haberin içeriğini ve yorumlarını indiren zamanlayıcı
class DetayTimer(private val cancelled: Ref.BooleanRef,private val haberTipi: HaberTipi,private val view: View,private val viewPager: DetaylarViewPager,private val position: Int,private val önizleme: Önizleme,private val videoYorumuİndirmeEmiriVerildi: Ref.BooleanRef,private val showSwipeInfo :() -> Unit,
                  millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    /**
     * Runs on every interval, and all work is skipped once the shared cancelled flag is set,
     * whether this timer set it or the holder of the same Ref did.
     */
    override fun onTick(p0: Long) {
        if(!cancelled.element) {
            var yorumlarİndirildi = false
            // Only article-type pages have postType0WebView, and its tag becomes 100 at the end of
            // a tick on the visible page, so every later tick treats this article as already
            // downloaded.
            if (haberTipi == HaberTipi.NORMAL || haberTipi == HaberTipi.YAZAR || haberTipi == HaberTipi.YÖNLENDİRME) {
                //bu haber daha önceden indirilmiş mi ?
                if (view.findViewById<DetayWebView>(R.id.postType0WebView).tag == 100)
                    yorumlarİndirildi = true
            }
            // With position 3 the timer stops once the pager shows page 1 or 5, while pages 2 to 4
            // keep ticking so this page can still start when swiped to.
            if (Math.abs(viewPager.currentItem - position) > 1) {
                cancel();cancelled.element = true
                return;
            }
            // When the detail screen is no longer open, the timer stops in the same way and marks
            // the shared flag.
            if (!DetayYöneticisi.detaylarAçıkBeklemesiz) {
                cancel();cancelled.element = true
                return;//iptal edilmişse
            }
            // Neighbour pages only run the checks above. The setup below runs only for the visible
            // page, and it runs again on every tick for as long as the page stays visible.
            if (position == viewPager.currentItem) {
                // For a gallery page, comments are fetched once, on the first tick of the inner
                // timer; yorumlarİstendi stops any repeat even if cancel() takes effect late.
                if(haberTipi==HaberTipi.GALERİ&&!önizleme.list&&!Focus.isFocusedToNew(önizleme.id)&&!yorumlarİndirildi) {
                    var yorumlarİstendi =false
                    // 600000 ms at 100 ms per tick allows up to 6000 ticks, but the gallery
                    // version fires on its first tick, and onFinish does nothing.
                    object:CountDownTimer(600000,100){
                        override fun onTick(p0: Long) {
                            if(!yorumlarİstendi) {
                                val yorumlarLinearLayout =
                                    view.findViewById<ViewGroup>(R.id.yatayGaleriFormaliteYorumlar)
                                İndirici.yorumlarıİndir(
                                    "yorumlarıİndir D",
                                    önizleme,
                                    yorumlarLinearLayout,
                                    ArrayList(),
                                    null,
                                    ArrayList()
                                )
                                yorumlarİstendi = true
                                cancel()
                            }
                        }

                        override fun onFinish() {
                        }
                    }.start()
                }
                // The video web view is checked first and the article one second, so if a page had
                // both, webView and YorumlarGlobal.currentLinearLayout would end up pointing at
                // the article's views.
                var webView :DetayWebView?=null
                //hangi detay webView'ın o post için geçerli olacağı belirleniyor
                if (view.findViewById<DetayWebView>(R.id.postType2VideoWebView) != null) {
                    webView =view.findViewById(R.id.postType2VideoWebView)
                    val yorumlarLayout =view.findViewById<ConstraintLayout>(R.id.detayYorumlarıLayout)
                    YorumlarGlobal.currentLinearLayout =yorumlarLayout.findViewById(R.id.yorumlarLinearLayoutDetayda)//bu da yorumların yerleşeceği ana dikey linerlayout
                }
                if (view.findViewById<DetayWebView>(R.id.postType0WebView) != null) {
                    webView=view.findViewById(R.id.postType0WebView)
                    // If the comments layout is missing, the nested findViewById throws and the
                    // exception is swallowed, leaving currentLinearLayout at whatever an earlier
                    // page set.
                    try {//burada yorumlar layut ve webview  viewpagerda aktif sayfaya göre değişecek
                        val yorumlarLayout =view.findViewById<ConstraintLayout>(R.id.detayYorumlarıLayout)
                        YorumlarGlobal.currentLinearLayout = yorumlarLayout.findViewById(R.id.yorumlarLinearLayoutDetayda)
                    } catch (e: Exception) { }
                }

                // Focus.focusedToScrollView is shared across pages, so it is set to null when this
                // page has neither scroll view instead of keeping the previous page's.
                if (view.findViewById<DetayNestedScrollView>(R.id.postType0ScrollView) != null)//post tipi 0 için dikey scrollview
                    Focus.focusedToScrollView =
                        view.findViewById(R.id.postType0ScrollView)
                else if (view.findViewById<DetayNestedScrollView>(R.id.postType2ScrollView) != null)//bu video için
                    Focus.focusedToScrollView =view.findViewById(R.id.postType2ScrollView)
                else Focus.focusedToScrollView=null

                if (haberTipi==HaberTipi.NORMAL||haberTipi==HaberTipi.YAZAR||haberTipi==HaberTipi.YÖNLENDİRME) {
                    var addViewList: ArrayList<View> = ArrayList()
                    // Only an empty title puts the share row and bookmark button into addViewList
                    // for haberDetayınıİndir; otherwise the list stays empty.
                    if (önizleme.title == "") {
                        addViewList = arrayListOf(view.findViewById(R.id.postType0ShareLinearLayout), view.findViewById(R.id.postType0BookmarkButton))
                    }

                    if (!yorumlarİndirildi) {//eğer öndeden indirilmemişse indir
                        İndirici.haberDetayınıİndir(önizleme.id,view.findViewById(R.id.postType0WebView),null,null,"i == viewPager.currentItem == "+position,addViewList,view.findViewById(R.id.postType0LoadingIcon),false, önizleme,view.findViewById(R.id.postType2ContentWebView))
                        var yorumlarİstendi =false
                        // Comments are requested only after the article web view is fully opaque
                        // and visible, so they follow the body onto the screen; after 10 minutes
                        // without that, the poller ends without requesting.
                        object:CountDownTimer(600000,100){
                            override fun onTick(p0: Long) {
                                if(!yorumlarİstendi) {
                                    if (view.findViewById<DetayWebView>(R.id.postType0WebView).alpha == 1f && view.findViewById<DetayWebView>(R.id.postType0WebView).visibility == View.VISIBLE) {
                                        İndirici.yorumlarıİndir(
                                            "yorumlarıİndir E",
                                            önizleme,
                                            view.findViewById(R.id.detayYorumlarıLayout),
                                            ArrayList(),
                                            view.findViewById(R.id.postType0LoadingIcon)
                                        )
                                        yorumlarİstendi = true
                                        cancel()
                                    }
                                }

                            }

                            override fun onFinish() {
                            }
                        }.start()

                        // For author posts the lower button is hidden at once, then after 1 s it
                        // fades in over 500 ms and up to 5 of the author's other posts
                        // (post_type=3) are loaded into the linear layout; the empty lists fill
                        // the remaining slots of önizlemeleriİndir.
                        if(önizleme.postType==HaberTipi.YAZAR) {
                            view.findViewById<Button>(R.id.postType3hepsiniGösterAlt).alpha=0f
                            object :CountDownTimer(1000,1000){
                                override fun onFinish() {
                                    // Safe calls are used because the button lookup runs a second
                                    // later and may return null by then.
                                    view.findViewById<Button>(R.id.postType3hepsiniGösterAlt)?.animate()?.alpha(1f)?.setDuration(500)
                                    İndirici.önizlemeleriİndir("yazarın diğer haberleri A", ArrayList<Önizleme>(),null,0,ArrayList<ArrayList<Önizleme>>(),ArrayList<ArrayList<Önizleme>>(),ArrayList<ArrayList<Önizleme>>(),ArrayList<ArrayList<Önizleme>>(),ArrayList<ArrayList<Önizleme>>(),ArrayList<ArrayList<Döviz>>(),ArrayList<ArrayList<Önizleme>>(),ArrayList<ArrayList<Gazete>>(),null,view.findViewById(R.id.postType3DiğerHaberleriLinearLayout),"${ThisApp.baseUrl}/posts?author_id=${önizleme.yazar?.yazarId}&count=5&post_type=3")
                                }

                                override fun onTick(millisUntilFinished: Long) {
                                }

                            }.start()
                        }
                    }
                    //100 etiketi bu haberin indirildiğini işaretler
                    view.findViewById<DetayWebView>(R.id.postType0WebView).tag = 100
                } else if (haberTipi == HaberTipi.VİDEO || haberTipi == HaberTipi.MULTİ) {
                    // The flag is set before the poller starts, so later ticks of this timer, or
                    // anything else holding the same Ref, do not start a second video comment
                    // poller.
                    if (!yorumlarİndirildi&&!videoYorumuİndirmeEmiriVerildi.element) {
                        var yorumlarİstendi =false
                        videoYorumuİndirmeEmiriVerildi.element=true
                        object :CountDownTimer(600000,100){
                            override fun onTick(p0: Long) {
                                if (!yorumlarİstendi) {
                                    // Waits until the detail pager has slid fully into place
                                    // (translationY 0) and is fully opaque, so comments load only
                                    // once the screen has finished appearing.
                                    if (MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).translationY == 0f && MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).alpha == 1f) {
                                        İndirici.yorumlarıİndir(
                                            "yorumlarıİndir F",
                                            önizleme,
                                            view.findViewById<ConstraintLayout>(R.id.detayYorumlarıLayout),
                                            ArrayList(),
                                            view.findViewById<ImageView>(R.id.postType2LoadingIcon)
                                        )
                                        yorumlarİstendi = true
                                        cancel()
                                    }
                                }
                            }

                            override fun onFinish() {

                            }
                        }.start()
                    }
                }

                // Focus receives this page's chosen web view along with its content web view,
                // newspaper image and vertical recycler view, and views the page lacks are passed
                // as null.
                Focus.setFocusedNew(önizleme, "CountDownTimer", webView, view.findViewById<DetayWebView>(R.id.postType2ContentWebView), view.findViewById<PinchImageView>(R.id.postType100GazeteResmi), view.findViewById<DetayRecyclerView>(R.id.postType1DikeyRecyclerView))
                showSwipeInfo()
                // On newspaper pages the image is loaded again by a one-shot 100 ms timer, tagged
                // as a page change.
                if(view.findViewById<PinchImageView>(R.id.postType100GazeteResmi)!=null) {
                    object : CountDownTimer(100, 100) {
                        override fun onFinish() {
                            İndirici.resimYükle(önizleme.imgLink,
                                view.findViewById<PinchImageView>(R.id.postType100GazeteResmi),null,true,false,"GazetelerAdaptörü PAGE CHANGE")
                        }

                        override fun onTick(millisUntilFinished: Long) {
                        }

                    }.start()
                }
            }
        }
    }

    /**
     * When the countdown ends nothing happens, and the cancelled flag is left as it is, so the
     * caller cannot tell a finished timer from one still running.
     */
    override fun onFinish() {
    }
}
