/*
 * Drives the app under Robolectric through UygulamaSürücüsü and checks the category drawer against
 * what the stub server's `/api/bp` returns, so expected titles, tabs and links come from the
 * served data rather than being written into the test. Each test builds and starts its own driver,
 * and bitir tears it down afterwards. aç needs a started driver because it taps infoCrossButton
 * before opening the drawer. The second test edits the served data before start to switch the menu
 * style and empty the social-media list.
 */
package ixlenix.com.ixlenix.superhaber

import android.support.v4.view.GravityCompat
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The category drawer (J4): both menu styles, sub-categories, links and the social-media row. */
@RunWith(TazeSüreçKoşucusu::class)
class ÇekmeceTest {
    /**
     * Assigned at the start of each test body, so bitir only works once that assignment has run.
     */
    private lateinit var uygulama: UygulamaSürücüsü

    @After fun bitir() = uygulama.bitir()

    /**
     * Reads the categories from the server on every call, keeping the served order, so the second
     * test sees its edited data.
     */
    private fun kategoriler(): List<JSONObject> =
        uygulama.sunucudan("/api/bp").getJSONArray("data").let { k -> (0 until k.length()).map { k.getJSONObject(it) } }

    private fun aç(): MyDrawerLayout {
        uygulama.tıkla(uygulama.aktivite.findViewById(R.id.infoCrossButton))
        val çekmece = uygulama.aktivite.findViewById<MyDrawerLayout>(R.id.drawer_layout)
        // Opens without animation, then advances the clock 500 ms so the layout settles before
        // views are read.
        çekmece.openDrawer(GravityCompat.START, false)
        uygulama.ilerle(500)
        return çekmece
    }

    @Test
    fun altKategorilerAçılırSeçilenKategorininSekmeleriYüklenirBağlantılarVeSosyalMedyaAçılır() {
        uygulama = UygulamaSürücüsü().başlat()
        val a = uygulama.aktivite
        aç()
        val menü = a.findViewById<View>(R.id.globalMenuLinearLayoutMurat)

        // Sub-categories stay hidden until their parent is tapped.
        val altlar = kategoriler().filter { it.optBoolean("is_child") }.map { it.getString("title") }
        assertTrue(uygulama.yazılar(menü).none { it in altlar })
        uygulama.tıkla(uygulama.menüSatırı("Ekonomi"))
        assertTrue(uygulama.yazılar(menü).containsAll(altlar))

        // A sub-category with one tab and one with two: title, tab buttons and the feed.
        for ((ad, kimlik) in listOf("Borsa" to "borsa", "Döviz ve Altın" to "piyasalar")) {
            uygulama.tıkla(uygulama.menüSatırı(ad))
            val kategori = kategoriler().first { it.getString("id") == kimlik }
            // The expected headline is the first post's short title for a query whose category and
            // tag both equal the id; bekle polls until feed 0 shows it.
            val haber = uygulama.sunucudan("/api/bp/posts?category=$kimlik&tag=$kimlik").getJSONArray("data").getJSONObject(0).getString("short_title")
            uygulama.bekle("the feed of $ad") { uygulama.akış(0)?.let { haber in uygulama.yazılar(it) } == true }
            assertEquals(ad, a.findViewById<TextView>(R.id.başlıkKategoriYazısı).text.toString())
            val sekmeler = kategori.getJSONArray("tabs").let { s -> (0 until s.length()).map { s.getJSONObject(it).getString("title") } }
            val sekmeSırası = a.findViewById<View>(R.id.tabButonlarıLinearLayout).parent as View
            // A single tab shows no buttons, so one tab expects an empty row and two tabs expect
            // both titles in served order.
            assertEquals(if (sekmeler.size > 1) sekmeler else emptyList<String>(), uygulama.yazılar(sekmeSırası))
        }

        // The social-media entry's icons open their links.
        val sosyal = kategoriler().first { it.getString("id") == "social-media" }.getJSONArray("items")
        val simgeler = a.findViewById<LinearLayout>(R.id.sosyalMedyaLinearLayout)
        assertEquals(sosyal.length(), simgeler.childCount)
        // Index 1 needs at least two social-media items in the data; the started intent must carry
        // that item's link.
        uygulama.tıkla(simgeler.getChildAt(1))
        assertEquals(sosyal.getJSONObject(1).getString("link"), shadowOf(a).nextStartedActivity.dataString)

        // A link marked launchexternally goes to the browser; any other link opens in the app.
        val dışBağlantı = kategoriler().first { it.getString("title") == "E-Gazete" }.getString("id")
        uygulama.tıkla(uygulama.menüSatırı("E-Gazete"))
        assertEquals(dışBağlantı, shadowOf(a).nextStartedActivity.dataString)
        val içBağlantı = kategoriler().first { it.getString("title") == "Canlı Yayın" }.getString("id")
        uygulama.tıkla(uygulama.menüSatırı("Canlı Yayın"))
        uygulama.bekle("the link in the details") {
            uygulama.içindekiler(a.findViewById(R.id.detaylarViewPager)).any { it is WebView && shadowOf(it).lastLoadedUrl == içBağlantı }
        }
        assertTrue(DetayYöneticisi.detaylarAçık)
    }

    @Test
    fun menüTipi0DüzMenüyüGösterirİçeriğiKüçültürBoşSosyalMedyaListesiMenüyüBozmaz() {
        // veri edits the served JSON root before start, setting menu type 0 and an empty
        // social-media items array.
        uygulama = UygulamaSürücüsü(UygulamaSürücüsü.veri { kök ->
            kök.getJSONObject("config").put("menu_type", 0)
            val k = kök.getJSONArray("categories")
            (0 until k.length()).map { k.getJSONObject(it) }.first { it.getString("id") == "social-media" }.put("items", JSONArray())
        }).başlat()
        val a = uygulama.aktivite
        val çekmece = aç()

        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.globalMenuConstraintLayout).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.globalMenuConstraintLayoutMurat).visibility)
        // Converts 200 dp to pixels with the display's density, e.g. 200 px at density 1.0 or 400
        // px at 2.0.
        val genişlik = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, a.resources.displayMetrics).toInt()
        assertEquals(genişlik, a.findViewById<View>(R.id.nav_view).layoutParams.width)
        // The open drawer pushes the content aside and shrinks it to half.
        val bar = a.findViewById<View>(R.id.app_bar)
        assertEquals(0.5f, bar.scaleX, 0.001f)
        // Allows half a pixel of tolerance against the drawer's measured width.
        assertEquals(çekmece.findViewById<View>(R.id.nav_view).width.toFloat(), bar.translationX, 0.5f)

        // Looks rows up in globalMenuLinearLayout, since the other menu container is gone in this
        // style.
        uygulama.tıkla(uygulama.menüSatırı("Spor", R.id.globalMenuLinearLayout))
        val spor = kategoriler().first { it.getString("id") == "spor" }.getJSONArray("tabs")
        uygulama.bekle("the tabs of Spor") {
            uygulama.yazılar(a.findViewById(R.id.tabButonlarıLinearLayout)) == (0 until spor.length()).map { spor.getJSONObject(it).getString("title") }
        }
        // The social-media card is there, without icons.
        assertEquals(0, a.findViewById<ViewGroup>(R.id.sosyalMedyaLinearLayout).childCount)
    }

    @Test
    fun ilkSekmedeSağaKaydırmaÇekmeceyiAçar() {
        uygulama = UygulamaSürücüsü().başlat()
        uygulama.tıkla(uygulama.aktivite.findViewById(R.id.infoCrossButton))
        val sayfalar = uygulama.aktivite.currentViewPager!!
        val çekmece = uygulama.aktivite.findViewById<MyDrawerLayout>(R.id.drawer_layout)
        // A finger moving right over the first tab's feed, as the touch screen sends it to the window.
        val yer = IntArray(2).also { sayfalar.getLocationInWindow(it) }
        // The drag runs at 80% of the pager's height from 30% to 60% of its width; e.g. a 400 px
        // wide pager gives a 120 px drag from x+120 to x+240.
        val y = yer[1] + sayfalar.height * 0.8f
        uygulama.sürükle(çekmece, yer[0] + sayfalar.width * 0.3f, y, yer[0] + sayfalar.width * 0.6f, y)
        // The drawer settles on draw passes, which do not run here: it is stepped by hand.
        repeat(20) { çekmece.computeScroll(); uygulama.ilerle(50) }
        assertTrue(çekmece.isDrawerOpen(GravityCompat.START))
    }
}
