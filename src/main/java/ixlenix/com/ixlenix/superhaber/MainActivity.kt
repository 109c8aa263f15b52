package ixlenix.com.ixlenix.superhaber

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.support.constraint.ConstraintLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.GravityCompat
import android.support.v4.view.ViewPager
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import ixlenix.com.ixlenix.superhaber.Tipler.Bilgi
import ixlenix.com.ixlenix.superhaber.Tipler.ListComponent
import ixlenix.com.ixlenix.superhaber.Tipler.Sekme
import ixlenix.com.ixlenix.superhaber.Tipler.Yazar
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.superhaber.AppSelect
import ixlenix.com.superhaber.CustomFontTextView
import ixlenix.com.superhaber.FullScreenChromeClient
import ixlenix.com.superhaber.InfoScreens
import ixlenix.com.superhaber.SwipeDownScrollView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.formats.NativeContentAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.taldero.exoplayerproject.ExoFuncLib

import kotlin.jvm.internal.Ref

/**
 * The app's only screen: the category drawer, the tab pager with the feed, and the detail layer
 * that slides over them. Other classes reach it through [activity].
 */
class MainActivity : AppCompatActivity() {

    companion object {
        /** The running activity; set first in onCreate, before anything else can read it. */
        @get:JvmName("activityRef")
        lateinit var activity: MainActivity

        /**
         * A plain getter for Java, since the property's getter is named activityRef. Before the
         * first onCreate the lateinit read throws UninitializedPropertyAccessException.
         */
        fun getActivity(): MainActivity = activity

        /**
         * Colours the status bar with the primary colour, with dark icons on a light colour and
         * light icons on a dark one.
         */
        fun setSystemBarTheme(activity: Activity) {
            // parseColor throws IllegalArgumentException when the configured colour cannot be
            // parsed.
            val renk = Color.parseColor(Config.readColorPrimary())
            activity.window.statusBarColor = renk
            // The light status bar flag exists from API 23 on. Older versions keep their default
            // icons.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val bayraklar = activity.window.decorView.systemUiVisibility
                activity.window.decorView.systemUiVisibility = if (Config.isColorPrimaryDark())
                    // Only the light flag is cleared or set; the other flags are kept.
                    bayraklar and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                else
                    bayraklar or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    /** Pages of a pager: the detail pages, and the tabs of the selected category. */
    class Adapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        /**
         * başlıklar is only added to by addFragment, which adds to fragments at the same time.
         * Adding to fragments directly breaks the pairing.
         */
        val fragments: MutableList<Fragment> = ArrayList()
        private val başlıklar: MutableList<String> = ArrayList()

        fun addFragment(fragment: Fragment, title: String) {
            fragments.add(fragment)
            başlıklar.add(title)
        }

        override fun getItem(position: Int): Fragment = fragments[position]

        override fun getCount(): Int = fragments.size

        override fun getPageTitle(position: Int): CharSequence = başlıklar[position]
    }

    // -1 is the search results, -2 an author's posts, any other value a category index.
    @get:JvmName("mevcutSolKategoriNumarasıDeğeri")
    var mevcutSolKategoriNumarası = 0
    var mevcutSekmeNumarası = 0
    var mevcutAramaMetni = ""
    var mevcutYazar: Yazar? = null
    var mevcutYazarSekmesi: Sekme? = null
    // The page a redirect post has navigated to, which the bar's share button shares.
    var mevcutYönlendirmeLinki = ""

    /**
     * A plain getter for Java, since the property's getter is renamed.
     */
    fun getMevcutSolKategoriNumarası(): Int = mevcutSolKategoriNumarası

    // A post opened from a notification or a "#id" search: image loads wait until it is left.
    var inReferredPost = false
    var inDeeplinkDetail = false
    var justSwipedPage = false
    var notifiedAboutSwipeDown = false
    /**
     * True between onResume and onPause. ForegroundLayoutsBinder waits for it before binding the
     * player layouts.
     */
    var atForeground = false
    var detayEmirZamanı = 0L

    var akışReklamları: ArrayList<NativeContentAd> = ArrayList()
    var akışReklamıZamanlayıcısıÇalışıyor = false

    var currentViewPager: ViewPager? = null
    var toggle: ActionBarDrawerToggle? = null
    var triggerSelectCategoryTimer: CountDownTimer? = null
    lateinit var mFirebaseAnalytics: FirebaseAnalytics

    // The post id whose player starts by itself once it is ready; empty for none.
    @set:JvmName("shouldAutoPlayVideoSet")
    var shouldAutoPlayVideo = ""

    /**
     * A setter for Java, as the property's own setter is renamed. An empty id turns autoplay off.
     */
    fun setShouldAutoPlayVideo(id: String) {
        shouldAutoPlayVideo = id
    }

    private var çekmeceAçık = false
    // The timer that fades out the message bar's current message.
    private var mesajıGizleyen: CountDownTimer? = null
    private var geçişReklamı: InterstitialAd? = null
    // Back presses that closed a detail, counted for the interstitial.
    private var geriTuşuSayısı = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so code run while the superclass restores state already reads
        // this instance.
        activity = this
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        MobileAds.initialize(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val drawer = findViewById<MyDrawerLayout>(R.id.drawer_layout)
        toggle = ActionBarDrawerToggle(this, drawer, toolbar, R.string.app_name, R.string.app_name)
        drawer.addDrawerListener(toggle!!)
        toggle!!.syncState()
        // With a detail open the toolbar's icon is its back arrow.
        toolbar.setNavigationOnClickListener {
            if (DetayYöneticisi.detaylarAçık) haberiTerkEt() else drawer.openDrawer(GravityCompat.START)
        }
        drawer.addDrawerListener(MenuCekmeceDinleyici(this, Ref.BooleanRef(), findViewById<CoordinatorLayout>(R.id.app_bar)))

        İndirici.loadFromCookies()
        ExoFuncLib.createVideoPlayer(this)
        HaberKaydetmeYöneticisi.başlat()
        Hafıza.beğeniVeBeğenmemeleriHatırla()

        currentViewPager = findViewById(R.id.anaViewPager)
        currentViewPager!!.addOnPageChangeListener(ViewPagerPageChangeListener(this))

        DetayYöneticisi.detaylarıBaşlat()
        // Posted, so it runs from the message queue after onCreate has returned.
        findViewById<DetaylarViewPager>(R.id.detaylarViewPager).post(DetayYenilemeCalistirici(this))

        findViewById<ImageView>(R.id.barPaylaş).setOnClickListener(ShareClickListener(this))
        findViewById<ImageView>(R.id.başlıkBüyüteç).setOnClickListener { AppSelect.openEditSearch() }
        for (menü in arrayOf(R.id.globalMenuLinearLayout, R.id.globalMenuLinearLayoutMurat)) {
            val aramaKutusu = findViewById<MyMenuLinearLayout>(menü).findViewById<SearchEditText>(R.id.aramaEditTextView).parent as ConstraintLayout
            // Both menu layouts have a search box, and each gets its own 500 ms timer.
            SearchBoxTimer(this, aramaKutusu, 500, 500).start()
        }
        GelistiriciKontrolZamanlayici(1000, 1000).start()
        InfoScreens.setupInfoScreensAndShowIfNeeded()

        İndirici.başlat("onCreate")
        // Started after İndirici.başlat, whose completion flags it polls.
        başlangıcıBekle()
        bildirimiAç(intent)
    }

    /**
     * Waits for the config and the categories, then selects the first category and starts what
     * the config turns on: breaking news, feed ads, the banner and the interstitial.
     */
    private fun başlangıcıBekle() {
        // With Long.MAX_VALUE as the length it ticks every 100 ms until cancelled. onFinish is not
        // expected to run.
        object : CountDownTimer(Long.MAX_VALUE, 100) {
            override fun onTick(millisUntilFinished: Long) {
                if (!İndirici.configİndi || !İndirici.kategorilerİndi) return
                // Cancelled first, so the setup below runs only once.
                cancel()
                // An adapter set earlier, such as by another category selection, is kept.
                if (currentViewPager!!.adapter == null) performSelectCategory(0, "başlangıç")
                if (Config.breaking_news) SonDakikaYöneticisi.indir()
                akışReklamlarıYükle()
                reklamlarıKur()
            }

            override fun onFinish() {}
        }.start()
    }

    private fun reklamlarıKur() {
        // An empty id turns the banner off. The same holds for the interstitial below.
        if (Config.admobBannerId.isNotEmpty()) {
            val banner = AdView(this)
            banner.adSize = AdSize.BANNER
            banner.adUnitId = Config.admobBannerId
            banner.adListener = ReklamDinleyici()
            findViewById<RelativeLayout>(R.id.adView).addView(banner)
            banner.loadAd(AdRequest.Builder().build())
        }
        if (Config.admobGeçişReklamıId.isNotEmpty()) {
            geçişReklamı = InterstitialAd(this).apply {
                adUnitId = Config.admobGeçişReklamıId
                // A shown interstitial is replaced by a fresh one for the next time.
                adListener = object : AdListener() {
                    override fun onAdClosed() {
                        loadAd(AdRequest.Builder().build())
                    }
                }
                loadAd(AdRequest.Builder().build())
            }
        }
    }

    /**
     * An intent delivered to the running activity gets the same check as the launch intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        bildirimiAç(intent)
    }

    /** A tapped notification carries its post as "önizleme"; that post opens over the feed. */
    private fun bildirimiAç(intent: Intent?) {
        // as? yields null for a missing or differently typed extra, so such intents are ignored.
        val önizleme = intent?.getSerializableExtra("önizleme") as? Önizleme ?: return
        if (!intent.getBooleanExtra("notification", false)) return
        inReferredPost = true
        // Posted so the detail opens after the current work. No calling view or list is passed.
        findViewById<DetaylarViewPager>(R.id.detaylarViewPager).post {
            detaylarıAç(0, arrayListOf(önizleme), null, null, arrayListOf())
        }
    }

    override fun onResume() {
        super.onResume()
        atForeground = true
    }

    override fun onPause() {
        atForeground = false
        // The player is told before super.onPause runs.
        ExoFuncLib.notifyActivityPaused()
        super.onPause()
    }

    /**
     * Each step returns once it has handled the press, so the topmost layer closes first. Only
     * with nothing open does the default back action run.
     */
    override fun onBackPressed() {
        if (ExoFuncLib.minimizeIfHasFullscreenPlayer()) return
        // A web page's video that is fullscreen leaves it first.
        FullScreenChromeClient.currentFullscreenClient?.let { if (it.mCustomView != null) { it.onHideCustomView(); return } }
        if (LoadingManager.tryToDismiss()) return
        if (YorumlarGlobal.hideIfNotHidden()) return
        if (DetayMenüsüDüzenleyici.tryCloseMenu()) return
        if (DetayFragment.tryToDismissGazeteMenü()) return
        if (DetayYöneticisi.detaylarAçık) {
            haberiTerkEt()
            // Only a press that closes a detail counts towards the interstitial.
            geçişReklamıGerekirseGöster()
            return
        }
        if (çekmeceAçık) {
            findViewById<MyDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            return
        }
        super.onBackPressed()
    }

    /**
     * The interstitial shows first after first_ad_back_button closing presses, then after every
     * back_button_freq more.
     */
    private fun geçişReklamıGerekirseGöster() {
        // Example: with ilk 3 and sıklık 4 it shows on presses 3, 7, 11 and so on. A sıklık of 0
        // or less never shows it. A press that falls due while no ad is loaded is skipped, not
        // carried over.
        geriTuşuSayısı++
        val ilk = Config.ilkReklamGösterimiİçinGerekliGeriTuşuSayısı
        val sıklık = Config.kaçKereGeriTuşunaBasmadaBirReklamGösterilsin
        if (geriTuşuSayısı >= ilk && sıklık > 0 && (geriTuşuSayısı - ilk) % sıklık == 0) {
            if (geçişReklamı?.isLoaded == true) geçişReklamı!!.show()
        }
    }

    /** Shows msg in the message bar, which fades out after a short or a long time (0 or 1). */
    fun setLog(msg: String, duration: Int = 0) {
        // Toast.LENGTH_LONG (1) gives 3.5 s; any other value gives 2 s.
        val süre = if (duration == Toast.LENGTH_LONG) 3500L else 2000L
        val logLayout = findViewById<ConstraintLayout>(R.id.logLayout)
        logLayout.findViewById<TextView>(R.id.logTextView).text = msg
        // A running fade is cancelled first, or it would keep lowering the alpha set just below.
        logLayout.animate().cancel()
        logLayout.alpha = 1f
        logLayout.visibility = View.VISIBLE
        // A newer message restarts the fade-out time, so an older message's timer cannot fade it.
        mesajıGizleyen?.cancel()
        mesajıGizleyen = LogHideTimer(this, Ref.LongRef().apply { element = süre }, süre, süre).start()
    }

    fun detaylarıAç(index: Int, önizlemeler: ArrayList<Önizleme>, çağıranView: View?, recyclerView: RecyclerView?, dataCount: ArrayList<ListComponent>) {
        // uptimeMillis stops while the device sleeps. This marks when the last open was asked for.
        detayEmirZamanı = SystemClock.uptimeMillis()
        // The pages being replaced stop their watch timers, so none of them acts on a page that
        // is gone or takes the focus back.
        DetayFragment.cancelTimers()
        DetayYöneticisi.detaylarıÇiz(this, index, önizlemeler, çağıranView, recyclerView, true, dataCount)
    }

    /** Marks the details open once their opening animation has started. */
    fun showDetails() {
        val viewPager = findViewById<DetaylarViewPager>(R.id.detaylarViewPager)
        findViewById<SwipeDownScrollView>(R.id.detaylarSwipeScrollView).visibility = View.VISIBLE
        viewPager.visibility = View.VISIBLE
        // Keeps one page on each side of the current one alive.
        viewPager.offscreenPageLimit = 1
        DetayYöneticisi.detaylarAçık = true
        if (ThisApp.bar_in_details) {
            // The bar turns into the details' bar: back arrow and label, share button.
            toggle?.onDrawerSlide(findViewById<DrawerLayout>(R.id.drawer_layout), 1f)
            findViewById<CustomFontTextView>(R.id.başlıkKategoriYazısı).animate().alpha(0f).setDuration(340)
            findViewById<ImageView>(R.id.başlıkBüyüteç).animate().alpha(0f).setDuration(340)
            findViewById<ImageView>(R.id.başlıkLogosuImageView).animate().alpha(0f).setDuration(340)
            findViewById<ImageView>(R.id.başlıkCatIcon).animate().alpha(0f).setDuration(340)
            findViewById<CustomFontTextView>(R.id.geriKategoriYazısı).visibility = View.VISIBLE
            findViewById<CustomFontTextView>(R.id.geriKategoriYazısı).animate().alpha(1f).setDuration(340)
            findViewById<ImageView>(R.id.barPaylaş).animate().alpha(1f).setDuration(340)
        }
    }

    /**
     * Closes the details. forceTranslation slides them off instead of fading, ters slides up,
     * hızlı shortens the animation.
     */
    fun haberiTerkEt(forceTranslation: Boolean = false, ters: Boolean = false, hızlı: Boolean = false) {
        // The flags clear at once, before the close animation, and autoplay is turned off with
        // them.
        DetayYöneticisi.detaylarAçık = false
        DetayYöneticisi.detaylarAçıkBeklemesiz = false
        setShouldAutoPlayVideo("")
        DetayYöneticisi.kapanışAnimasyonuOynat(this, forceTranslation, ters, hızlı)
        val süre = if (hızlı) DetayYöneticisi.transAnimDurationFast else DetayYöneticisi.transAnimDuration
        // Hidden only after the animation has run. If detaylarAçıkBeklemesiz has been set again in
        // the meantime, the scroll view stays visible.
        findViewById<SwipeDownScrollView>(R.id.detaylarSwipeScrollView).postDelayed({
            if (!DetayYöneticisi.detaylarAçıkBeklemesiz)
                findViewById<SwipeDownScrollView>(R.id.detaylarSwipeScrollView).visibility = View.INVISIBLE
        }, süre)
        // Images held back for the referred post load once the reader is back on the feed.
        if (inReferredPost) İndirici.bekleyenResimleriYükle()
    }

    /** Nothing loaded is kept here to reset; the call is only logged with its reason. */
    fun yüklenenleriSıfırla(triggeredBy: String) {
        Log.i("yüklenenleriSıfırla", triggeredBy)
    }

    /**
     * Selects a drawer category (or the search results, -1, or an author's posts, -2): one tab
     * page per tab, their buttons and the title.
     */
    fun performSelectCategory(index: Int, caller: String) {
        Log.i("performSelectCategory", "$index by $caller")
        mevcutSolKategoriNumarası = index
        mevcutSekmeNumarası = 0
        // A non-negative index must be within kategoriler, or this throws. A negative one shows
        // the current tab 0 as the only tab.
        val sekmeler = if (index >= 0) KategoriMenüsüDüzenleyici.kategoriler[index].sekmeler
            else arrayListOf(ÖnizlemeDüzenleyici.getCurrentTab(0))
        // A new adapter each time replaces the old tab pages rather than adding to them.
        val adapter = Adapter(supportFragmentManager)
        // Each page gets its tab index as a string.
        sekmeler.forEachIndexed { i, sekme -> adapter.addFragment(SekmeFragment.newInstance(i.toString(), this), sekme.name) }
        currentViewPager!!.adapter = adapter
        currentViewPager!!.currentItem = 0

        val butonlar = findViewById<LinearLayout>(R.id.tabButonlarıLinearLayout)
        butonlar.removeAllViews()
        sekmeler.forEachIndexed { i, sekme ->
            val buton = TextView(this)
            buton.text = sekme.name
            buton.setPadding(SalihFuncLib.convertToPx(12f), 0, SalihFuncLib.convertToPx(12f), 0)
            buton.setOnClickListener { currentViewPager!!.currentItem = i }
            butonlar.addView(buton, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
        }
        (butonlar.parent as View).visibility = if (Config.invisible_tab_buttons || sekmeler.size < 2) View.GONE else View.VISIBLE
        (butonlar.parent as View).setBackgroundColor(Color.parseColor(Config.readColorPrimary()))
        başlığıAyarla(0)
        // mevcutSekmeNumarası was reset to 0 above, so the first tab is marked.
        sekmeSeçiminiİşaretle()
    }

    /** An info page is a post of the portal: it is fetched by its id and opened, as "#id" does. */
    fun performSelectMenuItem(bilgi: Bilgi) {
        findViewById<MyDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        İndirici.önizlemeCachele(bilgi.id, true)
    }

    /** The bar shows the selected category's title, the search text or the author's name. */
    fun başlığıAyarla(tab: Int) {
        // Negative values other than -2 show the search text.
        val başlık = when {
            mevcutSolKategoriNumarası >= 0 -> KategoriMenüsüDüzenleyici.kategoriler[mevcutSolKategoriNumarası].name
            mevcutSolKategoriNumarası == -2 -> mevcutYazar?.yazarAdı ?: ""
            else -> mevcutAramaMetni
        }
        findViewById<CustomFontTextView>(R.id.başlıkKategoriYazısı).text = başlık
        findViewById<CustomFontTextView>(R.id.geriKategoriYazısı).text = başlık
    }

    /** The selected tab's button is drawn in the accent colour, the others plain. */
    fun sekmeSeçiminiİşaretle() {
        val butonlar = findViewById<LinearLayout>(R.id.tabButonlarıLinearLayout)
        // Every child must be a TextView, as performSelectCategory adds them. Another view type
        // makes the cast throw.
        for (i in 0 until butonlar.childCount) {
            (butonlar.getChildAt(i) as TextView).setTextColor(
                if (i == mevcutSekmeNumarası) Color.parseColor(Config.readColorAccent()) else Config.barTextColor)
        }
    }

    /** Resizes the detail pages to the screen; true once their height has taken effect. */
    fun setDetayHeight(ekYükseklik: Int = 0): Boolean {
        val çekmece = findViewById<MyDrawerLayout>(R.id.drawer_layout)
        // False while the drawer is not yet measured.
        if (çekmece.height == 0) return false
        val viewPager = findViewById<DetaylarViewPager>(R.id.detaylarViewPager)
        val hedef = çekmece.height + ekYükseklik
        // Example: with a drawer of 1920 px and ekYükseklik 0, the first call sets 1920 and
        // returns false. A later call returns true once the pager has been laid out at 1920.
        if (viewPager.layoutParams.height != hedef) {
            viewPager.layoutParams = viewPager.layoutParams.apply { height = hedef }
            return false
        }
        return viewPager.height == hedef
    }

    fun setDrawerLocked(locked: Boolean) {
        // Locked keeps the drawer closed, so it cannot be swiped open.
        findViewById<MyDrawerLayout>(R.id.drawer_layout).setDrawerLockMode(
            if (locked) DrawerLayout.LOCK_MODE_LOCKED_CLOSED else DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    fun setDrawerOpen(open: Boolean) {
        // Only records the state for onBackPressed; the drawer itself is not moved.
        çekmeceAçık = open
    }

    fun akışReklamlarıYükle() {
        // Posted, so the loading starts after the current work on the main thread.
        window.decorView.post(AkisReklamiYukleyici(this))
    }

    fun hideSoftKeyboard() {
        val klavye = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        klavye.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }
}
