package ixlenix.com.ixlenix.superhaber

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.support.v4.view.GravityCompat
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.google.firebase.provider.FirebaseInitProvider
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.runners.model.FrameworkMethod
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import stubserver.BackendStubServer
import org.json.JSONObject
import java.io.File
import java.net.URL
import java.time.Duration

/**
 * Runs the program here as Android runs it on a device: the backend stand-in from stubs/ on this
 * machine, the content providers the manifest declares, then MainActivity; the main looper and
 * the clock move on while the network answers.
 */
class UygulamaSürücüsü(veri: File = File("stubs/data.json")) {
    /**
     * The server starts when the driver is built, so its origin is known before the property below
     * is set.
     */
    val sunucu: BackendStubServer = BackendStubServer(veri).start()
    lateinit var denetçi: ActivityController<MainActivity>
    val aktivite: MainActivity get() = denetçi.get()

    init {
        // Set before başlat builds MainActivity, and cleared again in bitir.
        System.setProperty("superhaber.server", sunucu.origin)
        // These two providers are set up by hand, under the authorities the manifest gives them.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "ixlenix.com.ixlenix.superhaber.firebaseinitprovider")
        Robolectric.setupContentProvider(PicassoProvider::class.java, "ixlenix.com.ixlenix.superhaber.com.squareup.picasso")
    }

    /** Starts MainActivity and waits until the first tab's feed shows its items. */
    fun başlat(): UygulamaSürücüsü {
        denetçi = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Before the pager or the tab's list exists, the count is taken as 0.
        bekle("the first tab's feed") { (akış(0)?.adapter?.itemCount ?: 0) > 0 }
        return this
    }

    /** Closes MainActivity and starts it again as niyet (else the launcher) does, then waits for the first tab's feed. */
    fun yenidenBaşlat(niyet: Intent? = null): UygulamaSürücüsü {
        // The old activity runs through pause, stop and destroy before the new one is built.
        denetçi.pause().stop().destroy()
        denetçi = Robolectric.buildActivity(MainActivity::class.java, niyet).setup()
        bekle("the first tab's feed") { (akış(0)?.adapter?.itemCount ?: 0) > 0 }
        return this
    }

    /** The feed list of the tab at position sekme of the main tab pager, once it is created. */
    fun akış(sekme: Int): RecyclerView? = aktivite.currentViewPager?.findViewWithTag(sekme)

    /** The drawer row showing ad, in the menu holder given (the one menu_type 1 and 2 show by default). */
    fun menüSatırı(ad: String, menü: Int = R.id.globalMenuLinearLayoutMurat): View {
        val satırlar = aktivite.findViewById<ViewGroup>(menü)
        // Takes the first row whose visible texts include ad. It throws if no row shows it.
        return (0 until satırlar.childCount).map { satırlar.getChildAt(it) }.first { ad in yazılar(it) }
    }

    /** Moves the looper and the clock on for ms milliseconds while the network works. */
    fun ilerle(ms: Long) {
        var kalan = ms
        while (kalan > 0) {
            // The real sleep lets network threads answer, and idleFor moves the looper's clock by
            // 50 ms. Time goes in whole 50 ms steps: ilerle(120) runs three steps, which is 150
            // ms.
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            kalan -= 50
        }
    }

    /** Moves on until koşul holds; fails after about 20 seconds of app time. */
    fun bekle(ne: String, koşul: () -> Boolean) {
        // 400 steps of 50 ms make 20 s of app time.
        for (i in 0 until 400) {
            if (koşul()) return
            ilerle(50)
        }
        // The condition is checked once more so that one which turned true on the last step still
        // passes.
        assertTrue("timed out waiting for $ne", koşul())
    }

    /** The stand-in backend's answer to path, as the app would receive it. */
    fun sunucudan(yol: String): JSONObject = JSONObject(URL(sunucu.origin + yol).readText())

    /** A finger's tap on view: a press and a release at its centre, as the touch screen sends them. */
    fun dokun(view: View) {
        dokun(view, view.width / 2f, view.height / 2f)
        ilerle(500)
    }

    fun tıkla(view: View) {
        // performClick returns false for a view with no click listener, and that fails the test.
        assertTrue("$view does not take the click", view.performClick())
        ilerle(500)
    }

    /** A tap by touch at x, y of view, for views that act on touches rather than clicks. */
    fun dokun(view: View, x: Float, y: Float) {
        val an = SystemClock.uptimeMillis()
        // The down and the up share one down time and one point, 50 ms apart.
        view.dispatchTouchEvent(MotionEvent.obtain(an, an, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(an, an + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** view and every view under it, in drawing order. */
    fun içindekiler(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { içindekiler(view.getChildAt(it)) } else emptyList()

    /** The texts of the visible text views under view, in drawing order. */
    fun yazılar(view: View = aktivite.window.decorView): List<String> {
        // A hidden or fully transparent view hides everything under it. Blank texts are dropped.
        if (view.visibility != View.VISIBLE || view.alpha == 0f) return emptyList()
        if (view is TextView) return listOf(view.text.toString()).filter { it.isNotBlank() }
        if (view !is ViewGroup) return emptyList()
        return (0 until view.childCount).flatMap { yazılar(view.getChildAt(it)) }
    }

    /** The first shown text view under kök whose text is metin, or null. */
    fun metin(metin: String, kök: View = aktivite.window.decorView): TextView? {
        // Unlike yazılar, only visibility is checked here, not alpha.
        if (kök.visibility != View.VISIBLE) return null
        if (kök is TextView && kök.text.toString() == metin) return kök
        if (kök !is ViewGroup) return null
        return (0 until kök.childCount).firstNotNullOfOrNull { metin(metin, kök.getChildAt(it)) }
    }

    /** Taps the text metin under kök as a finger would: the nearest view upwards that takes clicks. */
    fun metneTıkla(metin: String, kök: View = aktivite.window.decorView) {
        var view: View? = metin(metin, kök) ?: throw AssertionError("no text \"$metin\" on screen: " + yazılar(kök))
        // If no ancestor has a click listener, view ends up null and the !! below fails.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        tıkla(view!!)
    }

    /** The list item (a RecyclerView's child) under kök that shows the text metin. */
    fun öğe(metin: String, kök: View): View {
        var view: View = metin(metin, kök) ?: throw AssertionError("no text \"$metin\" on screen: " + yazılar(kök))
        // If metin is not inside a RecyclerView, the climb fails on the cast at the top of the
        // tree.
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    /** The page of the detail pager that is showing. */
    fun açıkDetay(): View {
        val sayfalar = aktivite.findViewById<DetaylarViewPager>(R.id.detaylarViewPager)
        // The !! fails if the current fragment has no view yet.
        return (sayfalar.adapter as MainActivity.Adapter).fragments[sayfalar.currentItem].view!!
    }

    /** Opens the drawer and taps its row named ad. */
    fun menüdenSeç(ad: String) {
        // Opened without animation, so its rows can be reached at once.
        aktivite.findViewById<MyDrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
        ilerle(500)
        metneTıkla(ad, aktivite.findViewById(R.id.nav_view))
    }

    /** Types metin into the drawer's search field and presses the keyboard's search key. */
    fun ara(metin: String) {
        val kutu = aktivite.findViewById<View>(R.id.globalMenuLinearLayoutMurat).findViewById<TextView>(R.id.aramaEditTextView)
        // Setting the text alone starts no search. The editor action sends it as the keyboard's
        // search key would.
        kutu.text = metin
        kutu.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /** The message bar's text while it shows one. */
    fun mesaj(): List<String> = yazılar(aktivite.findViewById(R.id.logLayout))

    /** A finger dragging over view from (x1, y1) to (x2, y2) in adım steps, then lifting. */
    fun sürükle(view: View, x1: Float, y1: Float, x2: Float, y2: Float, adım: Int = 12) {
        val an = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(an, an, MotionEvent.ACTION_DOWN, x1, y1, 0))
        for (i in 1..adım) {
            // Even steps: from x 972 to 108 in 12 steps, each move is 72 px, 16 ms apart.
            val x = x1 + (x2 - x1) * i / adım
            val y = y1 + (y2 - y1) * i / adım
            view.dispatchTouchEvent(MotionEvent.obtain(an, an + 16L * i, MotionEvent.ACTION_MOVE, x, y, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(an, an + 16L * adım + 16, MotionEvent.ACTION_UP, x2, y2, 0))
        // This gives the drag's scroll time to settle.
        ilerle(1000)
    }

    /** Picks the drawer's category ad, closes the drawer and waits for the category's feed. */
    fun kategoriyeGeç(ad: String) {
        menüdenSeç(ad)
        // Closed without animation. The next 1500 ms let the category's feed load.
        aktivite.findViewById<MyDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START, false)
        ilerle(1500)
    }

    /** Scrolls the feed of tab sekme until an item shows metin, and touches that text on its item. */
    fun akıştaDokun(sekme: Int, metin: String) {
        val liste = akış(sekme)!!
        for (i in 0 until liste.adapter!!.itemCount) {
            // It moves one position at a time so that each item gets bound, and stops at the first
            // match.
            liste.scrollToPosition(i)
            ilerle(100)
            val yazı = metin(metin, liste) ?: continue
            var kart: View = yazı
            while (kart.parent !is RecyclerView) kart = kart.parent as View
            // An item may show two posts side by side: the finger lands on this text.
            val yazıYeri = IntArray(2).also { yazı.getLocationInWindow(it) }
            val kartYeri = IntArray(2).also { kart.getLocationInWindow(it) }
            // The touch point is relative to the card: text at window x 600, card at 540, width
            // 200 gives 600 - 540 + 100 = 160.
            dokun(kart, yazıYeri[0] - kartYeri[0] + yazı.width / 2f, yazıYeri[1] - kartYeri[1] + yazı.height / 2f)
            ilerle(500)
            return
        }
        fail("no feed item shows $metin")
    }

    /** A finger swiping the open details sideways, to the next post or (sonraki false) the previous one. */
    fun detaydaKaydır(sonraki: Boolean = true) {
        val kaydırma = aktivite.findViewById<View>(R.id.detaylarSwipeScrollView)
        // The swipe runs between 10% and 90% of the width.
        val sol = kaydırma.width * 0.1f
        val sağ = kaydırma.width * 0.9f
        val y = kaydırma.height / 2f
        if (sonraki) sürükle(kaydırma, sağ, y, sol, y) else sürükle(kaydırma, sol, y, sağ, y)
    }

    /** The back button. */
    fun geri() {
        aktivite.onBackPressed()
        ilerle(800)
    }

    /** Draws the window into a PNG file. */
    fun ekranGörüntüsü(dosya: File) {
        val kök = aktivite.window.decorView
        // createBitmap throws on a zero width or height, so the window must already be laid out.
        val resim = Bitmap.createBitmap(kök.width, kök.height, Bitmap.Config.ARGB_8888)
        kök.draw(Canvas(resim))
        dosya.parentFile?.mkdirs()
        dosya.outputStream().use { resim.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        /** A copy of the stub data in target/, changed by değiştir (its images are not served). */
        fun veri(değiştir: (JSONObject) -> Unit): File {
            val kök = JSONObject(File("stubs/data.json").readText())
            değiştir(kök)
            // createTempFile throws if target/ does not exist. Each call makes a new file.
            return File.createTempFile("data-", ".json", File("target")).apply { writeText(kök.toString()) }
        }
    }

    fun bitir() {
        // bitir also runs when başlat never did. In that case only the server is stopped.
        if (this::denetçi.isInitialized) denetçi.pause().stop().destroy()
        sunucu.stop()
        System.clearProperty("superhaber.server")
    }
}

/**
 * Runs each test in a sandbox of its own, as in a fresh app process: the app keeps process-wide
 * state in its companion objects, which a shared sandbox would carry from one test to the next.
 */
class TazeSüreçKoşucusu(sınıf: Class<*>) : RobolectricTestRunner(sınıf) {
    /**
     * No code loads the named class. It only makes each method's configuration differ, so no two
     * methods share a sandbox.
     */
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquireClass("süreç." + method.declaringClass.name + "." + method.name).build()
}
