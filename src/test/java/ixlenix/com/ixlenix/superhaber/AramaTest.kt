/*
 * Types queries into the search box and checks what the stub server receives, the toast that gives
 * the result count, the header text and the order of the listed titles. It also checks that
 * "#<id>" loads a post through the loading modal.
 */
package ixlenix.com.ixlenix.superhaber

import android.view.View
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

/** J16: a search lists the server's results with their count; "#<id>" opens that post. */
@RunWith(TazeSüreçKoşucusu::class)
class AramaTest {
    private val uygulama = UygulamaSürücüsü()
    private val aktivite get() = uygulama.aktivite

    @After fun bitir() = uygulama.bitir()

    /**
     * Lists the query parameter of each POST to the search endpoint, in the order sent, so the
     * test can also prove that a search sent nothing.
     */
    private fun aramalar() = uygulama.sunucu.requests.filter { it.method == "POST" && it.path == "/api/bp/posts/search" }.map { it.query["query"] }

    @Test
    fun aramaSonuçlarıSayısıylaListelenirKareİşaretiHaberiAçar() {
        uygulama.başlat()
        uygulama.tıkla(aktivite.findViewById(R.id.infoCrossButton))
        // A query of only spaces must send no request, even after a full second.
        uygulama.ara("  ")
        uygulama.ilerle(1000)
        assertEquals(emptyList<String>(), aramalar())

        uygulama.ara("istanbul")
        val sonuçlar = uygulama.sunucudan("/api/bp/posts/search?query=istanbul")
        val toplam = sonuçlar.getJSONObject("pagination").getInt("total")
        uygulama.bekle("the result count") { ShadowToast.getTextOfLatestToast() == "$toplam sonuç bulundu." }
        assertEquals(listOf("istanbul"), aramalar())
        assertEquals("istanbul", aktivite.findViewById<TextView>(R.id.başlıkKategoriYazısı).text.toString())
        val başlıklar = (0 until toplam).map { sonuçlar.getJSONArray("data").getJSONObject(it).getString("short_title") }
        uygulama.bekle("the results") { uygulama.yazılar(uygulama.akış(0)!!).contains(başlıklar[0]) }
        // Only texts that are result titles are kept. The shown ones must be a prefix of the
        // server's order: with 3 of 5 visible, they must be titles 1 to 3.
        val gösterilen = uygulama.yazılar(uygulama.akış(0)!!).filter { it in başlıklar }
        assertEquals(başlıklar.take(gösterilen.size), gösterilen)

        uygulama.ara("zzqx")
        uygulama.bekle("the empty result") { ShadowToast.getTextOfLatestToast() == "Sonuç bulunamadı." }

        uygulama.ara("#1002")
        // The modal is already visible right after the search, before the post arrives.
        assertEquals(View.VISIBLE, aktivite.findViewById<View>(R.id.loadingModalView).visibility)
        assertEquals("Haber indiriliyor...", aktivite.findViewById<TextView>(R.id.loadingModalTextView).text.toString())
        val başlık = uygulama.sunucudan("/api/bp/posts/1002").getJSONObject("data").getString("title")
        uygulama.bekle("post 1002") { DetayYöneticisi.detaylarAçık && uygulama.metin(başlık, uygulama.açıkDetay()) != null }
        uygulama.bekle("the loading modal to go") { aktivite.findViewById<View>(R.id.loadingModalView).visibility != View.VISIBLE }
        // A post opened by id counts as a referred post.
        assertTrue(aktivite.inReferredPost)
    }
}
