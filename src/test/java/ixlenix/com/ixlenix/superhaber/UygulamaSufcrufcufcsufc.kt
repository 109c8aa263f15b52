package ixlenix.com.ixlenix.superhaber

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.support.v4.view.GravityCompat
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.provider.FirebaseInitProvider
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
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
class UygulamaSürücüsü {
    val sunucu: BackendStubServer = BackendStubServer().start()
    lateinit var denetçi: ActivityController<MainActivity>
    val aktivite: MainActivity get() = denetçi.get()

    init {
        System.setProperty("superhaber.server", sunucu.origin)
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "ixlenix.com.ixlenix.superhaber.firebaseinitprovider")
        Robolectric.setupContentProvider(PicassoProvider::class.java, "ixlenix.com.ixlenix.superhaber.com.squareup.picasso")
    }

    /** Starts MainActivity and waits until the first tab's feed shows its items. */
    fun başlat(): UygulamaSürücüsü {
        denetçi = Robolectric.buildActivity(MainActivity::class.java).setup()
        bekle("the first tab's feed") { (akış(0)?.adapter?.itemCount ?: 0) > 0 }
        return this
    }

    /** The feed list of the tab at position sekme of the main tab pager, once it is created. */
    fun akış(sekme: Int): RecyclerView? = aktivite.currentViewPager?.findViewWithTag(sekme)

    /** Moves the looper and the clock on for ms milliseconds while the network works. */
    fun ilerle(ms: Long) {
        var kalan = ms
        while (kalan > 0) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            kalan -= 50
        }
    }

    /** Moves on until koşul holds; fails after about 20 seconds of app time. */
    fun bekle(ne: String, koşul: () -> Boolean) {
        for (i in 0 until 400) {
            if (koşul()) return
            ilerle(50)
        }
        assertTrue("timed out waiting for $ne", koşul())
    }

    /** The stand-in backend's answer to path, as the app would receive it. */
    fun sunucudan(yol: String): JSONObject = JSONObject(URL(sunucu.origin + yol).readText())

    fun tıkla(view: View) {
        assertTrue("$view does not take the click", view.performClick())
        ilerle(500)
    }

    /** The texts of the visible text views under view, in drawing order. */
    fun yazılar(view: View = aktivite.window.decorView): List<String> {
        if (view.visibility != View.VISIBLE || view.alpha == 0f) return emptyList()
        if (view is TextView) return listOf(view.text.toString()).filter { it.isNotBlank() }
        if (view !is ViewGroup) return emptyList()
        return (0 until view.childCount).flatMap { yazılar(view.getChildAt(it)) }
    }

    /** A finger pressing view at (x, y), in its own coordinates, and lifting it without moving. */
    fun dokun(view: View, x: Float = 5f, y: Float = 5f) {
        val an = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(an, an, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(an, an + 60, MotionEvent.ACTION_UP, x, y, 0))
        ilerle(500)
    }

    /** A finger dragging over view from (x1, y1) to (x2, y2) in adım steps, then lifting. */
    fun sürükle(view: View, x1: Float, y1: Float, x2: Float, y2: Float, adım: Int = 12) {
        val an = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(an, an, MotionEvent.ACTION_DOWN, x1, y1, 0))
        for (i in 1..adım) {
            val x = x1 + (x2 - x1) * i / adım
            val y = y1 + (y2 - y1) * i / adım
            view.dispatchTouchEvent(MotionEvent.obtain(an, an + 16L * i, MotionEvent.ACTION_MOVE, x, y, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(an, an + 16L * adım + 16, MotionEvent.ACTION_UP, x2, y2, 0))
        ilerle(1000)
    }

    /** The first visible view under kök that shows exactly metin, or null. */
    fun metniBul(kök: View, metin: String): View? {
        if (kök.visibility != View.VISIBLE) return null
        if (kök is TextView && kök.text.toString() == metin) return kök
        if (kök is ViewGroup) for (i in 0 until kök.childCount) metniBul(kök.getChildAt(i), metin)?.let { return it }
        return null
    }

    /** Opens the drawer, taps its row named ad as a user picks a category, and closes the drawer. */
    fun menüdenSeç(ad: String) {
        val çekmece = aktivite.findViewById<MyDrawerLayout>(R.id.drawer_layout)
        çekmece.openDrawer(GravityCompat.START, false)
        ilerle(300)
        var satır = metniBul(aktivite.findViewById(R.id.nav_view), ad)
        while (satır != null && !satır.hasOnClickListeners()) satır = satır.parent as? View
        tıkla(satır!!)
        çekmece.closeDrawer(GravityCompat.START, false)
        ilerle(1500)
    }

    /** Scrolls the feed of tab sekme until an item shows metin, and touches that item's card. */
    fun akıştaDokun(sekme: Int, metin: String) {
        val liste = akış(sekme)!!
        for (i in 0 until liste.adapter!!.itemCount) {
            liste.scrollToPosition(i)
            ilerle(100)
            var kart = metniBul(liste, metin)
            while (kart != null && kart.parent !is RecyclerView) kart = kart.parent as? View
            if (kart != null) {
                dokun(kart)
                return
            }
        }
        fail("no feed item shows $metin")
    }

    /** The details pager's page for position sayfa (the current one if not given). */
    fun detaySayfası(sayfa: Int = aktivite.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).currentItem): View =
        (aktivite.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).adapter as MainActivity.Adapter).fragments[sayfa].view!!

    /** A finger swiping the open details sideways, to the next post or (sonraki false) the previous one. */
    fun detaydaKaydır(sonraki: Boolean = true) {
        val kaydırma = aktivite.findViewById<View>(R.id.detaylarSwipeScrollView)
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
        val resim = Bitmap.createBitmap(kök.width, kök.height, Bitmap.Config.ARGB_8888)
        kök.draw(Canvas(resim))
        dosya.parentFile?.mkdirs()
        dosya.outputStream().use { resim.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    fun bitir() {
        if (this::denetçi.isInitialized) denetçi.pause().stop().destroy()
        sunucu.stop()
        System.clearProperty("superhaber.server")
    }
}
