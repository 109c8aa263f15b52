package ixlenix.com.ixlenix.superhaber

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The tabs of a category (J5): the buttons, the title, swiping. */
@RunWith(TazeSüreçKoşucusu::class)
class SekmelerTest {
    private val uygulama = UygulamaSürücüsü()

    @After fun bitir() = uygulama.bitir()

    @Test
    fun sekmeDüğmesiVeKaydırmaSekmeyiDeğiştirirTekSekmeliKategorideDüğmeSırasıGizlenir() {
        uygulama.başlat()
        val a = uygulama.aktivite
        uygulama.tıkla(a.findViewById(R.id.infoCrossButton))
        // The second category, whose three tabs the steps below rely on.
        val kategori = uygulama.sunucudan("/api/bp").getJSONArray("data").getJSONObject(1)
        val sekmeler = kategori.getJSONArray("tabs").let { s -> (0 until s.length()).map { s.getJSONObject(it).getString("title") } }
        val vurgu = Color.parseColor(uygulama.sunucudan("/api/bp/config").getJSONObject("data").getJSONObject("style").getString("accent_color"))
        val düğmeler = a.findViewById<LinearLayout>(R.id.tabButonlarıLinearLayout)
        // A button counts as selected only when its text colour equals the accent colour.
        fun seçili() = (0 until düğmeler.childCount).filter { (düğmeler.getChildAt(it) as TextView).currentTextColor == vurgu }

        uygulama.tıkla(uygulama.menüSatırı(kategori.getString("title")))
        assertEquals(sekmeler, uygulama.yazılar(düğmeler))
        assertEquals(listOf(0), seçili())
        assertEquals(kategori.getString("title"), a.findViewById<TextView>(R.id.başlıkKategoriYazısı).text.toString())

        // The second tab's button: its feed holds the tab's own category.
        val sayfalar = a.currentViewPager!!
        uygulama.tıkla(düğmeler.getChildAt(1))
        // The pager's smooth scroll moves on draw passes, which do not run here: it is stepped by hand.
        repeat(20) { sayfalar.computeScroll(); uygulama.ilerle(50) }
        assertEquals(1, sayfalar.currentItem)
        assertEquals(listOf(1), seçili())
        val politika = uygulama.sunucudan("/api/bp/posts?category=politika&tag=gundem").getJSONArray("data").getJSONObject(0).getString("short_title")
        uygulama.bekle("the second tab's feed") { uygulama.akış(1)?.let { politika in uygulama.yazılar(it) } == true }

        // A swipe to the left brings the third tab; its tab sets "tag": null, so it is sent without one.
        sayfalar.beginFakeDrag()
        // Six drags of a tenth of the width move the page 60% to the left, past the halfway point.
        repeat(6) { sayfalar.fakeDragBy(-sayfalar.width / 10f); uygulama.ilerle(50) }
        sayfalar.endFakeDrag()
        uygulama.ilerle(500)
        assertEquals(2, a.mevcutSekmeNumarası)
        assertEquals(listOf(2), seçili())
        assertEquals(kategori.getString("title"), a.findViewById<TextView>(R.id.başlıkKategoriYazısı).text.toString())
        // The first request made for the third tab's topic.
        val seçim = uygulama.sunucu.requests.first { it.path == "/api/bp/posts" && it.query["topic_id"] == "secim-2024" }
        assertFalse("tag" in seçim.query)
        val seçimHaberi = uygulama.sunucudan("/api/bp/posts?category=gundem&topic_id=secim-2024").getJSONArray("data").getJSONObject(0).getString("short_title")
        uygulama.bekle("the third tab's feed") { uygulama.akış(2)?.let { seçimHaberi in uygulama.yazılar(it) } == true }

        // With a single tab there is no row of tab buttons.
        uygulama.tıkla(uygulama.menüSatırı("Foto Galeri"))
        assertEquals(View.GONE, (düğmeler.parent as View).visibility)
        // One button is still kept even though its row is hidden.
        assertTrue(düğmeler.childCount == 1)
    }

    @Test
    fun yeniKategorininHenüzKurulmamışSekmesiSeçilinceSekmeNumarasıVeVurguGüncellenir() {
        uygulama.başlat()
        val a = uygulama.aktivite
        uygulama.tıkla(a.findViewById(R.id.infoCrossButton))
        val kategori = uygulama.sunucudan("/api/bp").getJSONArray("data").getJSONObject(1)
        val düğmeler = a.findViewById<LinearLayout>(R.id.tabButonlarıLinearLayout)
        // The third tab's button, pressed as the category opens, before its pages are laid out.
        assertTrue(uygulama.menüSatırı(kategori.getString("title")).performClick())
        assertTrue(düğmeler.getChildAt(2).performClick())
        uygulama.ilerle(500)
        assertEquals(2, a.mevcutSekmeNumarası)
        val vurgu = Color.parseColor(uygulama.sunucudan("/api/bp/config").getJSONObject("data").getJSONObject("style").getString("accent_color"))
        // The third button takes the accent colour even though it was pressed before the pages
        // existed.
        assertEquals(vurgu, (düğmeler.getChildAt(2) as TextView).currentTextColor)
    }
}
