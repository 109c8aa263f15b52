/*
 * Tests the TV schedule panel that the drawer's schedule row opens. Its rows are built from the
 * backend's /api/bp/programs answer, a row opens its program as a post, and moving to another
 * category hides the panel and empties it. The second test serves a data file in which one program
 * lacks its clock field and checks that only that entry is left out.
 */
package ixlenix.com.ixlenix.superhaber

import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The TV schedule (J22). */
@RunWith(TazeSüreçKoşucusu::class)
class YayınAkışıTest {
    /**
     * Declared var so that the second test can replace the driver with one whose backend serves
     * changed data.
     */
    private var uygulama = UygulamaSürücüsü()

    @After fun bitir() = uygulama.bitir()

    @Test
    fun ikiKezSeçilseDeBirKezListelenirProgramıAçarBaşkaKategorideKapanır() {
        uygulama.başlat()
        val a = uygulama.aktivite
        uygulama.tıkla(a.findViewById(R.id.infoCrossButton))
        val programlar = uygulama.sunucudan("/api/bp/programs").getJSONArray("data")
        val panel = a.findViewById<View>(R.id.yayinAkisiLayout)
        val satırlar = a.findViewById<LinearLayout>(R.id.yayinAkisiLinearLayout)

        // Chosen twice while it shows: the schedule is listed once.
        uygulama.tıkla(uygulama.menüSatırı("Yayın Akışı"))
        uygulama.tıkla(uygulama.menüSatırı("Yayın Akışı"))
        // Two POSTs to the schedule endpoint show that both taps reached the server; the row count
        // below then shows that the second answer did not add a second set of rows.
        uygulama.bekle("both answers") { uygulama.sunucu.requests.count { it.method == "POST" && it.path == "/api/bp/programs" } == 2 }
        uygulama.ilerle(1000)
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals(programlar.length(), satırlar.childCount)
        val ilk = programlar.getJSONObject(0)
        // Each row shows the title, then the day and the clock joined by " - ".
        assertEquals(listOf(ilk.getString("title"), ilk.getString("day") + " - " + ilk.getString("clock")), uygulama.yazılar(satırlar.getChildAt(0)))

        // A program opens as a post, with the server's content.
        val program = programlar.getJSONObject(2)
        val içerik = uygulama.sunucudan("/api/bp/posts/" + program.getString("id")).getJSONObject("data").getString("content_html")
        uygulama.tıkla(satırlar.getChildAt(2))
        uygulama.bekle("the program's details") {
            // Any web view inside the detail pager counts, as long as it loaded exactly this
            // program's content_html.
            uygulama.içindekiler(a.findViewById(R.id.detaylarViewPager)).any { it is WebView && shadowOf(it).lastLoadDataWithBaseURL?.data == içerik }
        }
        assertTrue(program.getString("title") in uygulama.yazılar(a.findViewById(R.id.detaylarViewPager)))
        a.onBackPressed()
        uygulama.ilerle(1000)

        uygulama.tıkla(uygulama.menüSatırı("Ana Sayfa"))
        uygulama.ilerle(500)
        assertEquals(View.GONE, panel.visibility)
        // Leaving the schedule also removes its rows, so the next opening starts from an empty
        // list.
        assertEquals(0, satırlar.childCount)
    }

    @Test
    fun alanıEksikProgramAtlanırDiğerleriListelenir() {
        // The driver built with the instance is stopped first, so its server and system property
        // are cleared before the new driver sets them.
        uygulama.bitir()
        // The program at index 1 loses its clock field in the served data.
        uygulama = UygulamaSürücüsü(UygulamaSürücüsü.veri { it.getJSONArray("programs").getJSONObject(1).remove("clock") }).başlat()
        uygulama.tıkla(uygulama.aktivite.findViewById(R.id.infoCrossButton))
        uygulama.tıkla(uygulama.menüSatırı("Yayın Akışı"))
        uygulama.bekle("the schedule's answer") { uygulama.sunucu.requests.any { it.path == "/api/bp/programs" } }
        uygulama.ilerle(1000)
        val programlar = uygulama.sunucudan("/api/bp/programs").getJSONArray("data")
        val satırlar = uygulama.aktivite.findViewById<LinearLayout>(R.id.yayinAkisiLinearLayout)
        // The server still returns all entries, so there is one row fewer than entries, and row 1
        // holds the program at index 2 because index 1 was skipped.
        assertEquals(programlar.length() - 1, satırlar.childCount)
        assertEquals(programlar.getJSONObject(2).getString("title"), uygulama.yazılar(satırlar.getChildAt(1))[0])
    }
}
