package ixlenix.com.ixlenix.superhaber

import android.content.Intent
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** J17: tapping an author in a column lists the author's posts; the author's mail opens a mail app. */
@RunWith(TazeSüreçKoşucusu::class)
class YazarSayfasiTest {
    private val uygulama = UygulamaSürücüsü()
    private val aktivite get() = uygulama.aktivite

    @After fun bitir() = uygulama.bitir()

    /** Opens the column titled başlık from the "Yazarlar" category. */
    private fun köşeYazısınıAç(başlık: String) {
        uygulama.menüdenSeç("Yazarlar")
        // This waits until the column's title shows in the feed.
        uygulama.bekle("the columns") { uygulama.metin(başlık, uygulama.akış(0)!!) != null }
        uygulama.dokun(uygulama.öğe(başlık, uygulama.akış(0)!!))
    }

    /** Checks the author page: the author's name in the bar and the server's posts of the author in the list. */
    private fun yazarSayfası(yazarId: String, ad: String) {
        val bar = aktivite.findViewById<TextView>(R.id.başlıkKategoriYazısı)
        // The author page shows as category number -2, with the author's name in the bar.
        uygulama.bekle("the author's page") { aktivite.mevcutSolKategoriNumarası == -2 && bar.text.toString() == ad }
        val yazıları = uygulama.sunucudan("/api/bp/posts?author_id=$yazarId").getJSONArray("data")
        val başlıklar = (0 until yazıları.length()).map { yazıları.getJSONObject(it).getString("short_title") }
        uygulama.bekle("the author's posts") { uygulama.yazılar(uygulama.akış(0)!!).containsAll(başlıklar) }
        // The app asks by POST with author_id in the query.
        assertTrue(uygulama.sunucu.requests.any { it.method == "POST" && it.path == "/api/bp/posts" && it.query["author_id"] == yazarId })
    }

    @Test
    fun yazaraDokununcaYazarınHaberleriListelenir() {
        uygulama.başlat()
        uygulama.tıkla(aktivite.findViewById(R.id.infoCrossButton))
        köşeYazısınıAç("Şehirlerin hafızası")
        uygulama.tıkla(uygulama.açıkDetay().findViewById(R.id.yazarMailPT0))
        // The mail line starts a view intent for a mailto: address.
        val posta = shadowOf(aktivite).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, posta.action)
        assertEquals("mailto:ayse.yilmaz@superhaber.example", posta.dataString)
        uygulama.tıkla(uygulama.açıkDetay().findViewById(R.id.yazarTextPT0))
        yazarSayfası("a1", "Ayşe Yılmaz")

        köşeYazısınıAç("Derbinin ardından")
        // This author has no mail address: a tap on the empty mail line opens nothing.
        uygulama.tıkla(uygulama.açıkDetay().findViewById(R.id.yazarMailPT0))
        // nextStartedActivity took the earlier intent off the queue, so null here means nothing
        // new was started.
        assertNull(shadowOf(aktivite).nextStartedActivity)
        // The author page is reached this time from the link above a post_type 3 detail.
        uygulama.tıkla(uygulama.açıkDetay().findViewById(R.id.postType3hepsiniGösterÜst))
        yazarSayfası("a4", "Ali Çelik")
    }
}
