/*
 * Opens the app with UygulamaSürücüsü and checks the category menu's info pages and its reference
 * row against what the test server serves. The first test taps the first two entries of
 * /api/bp/pages in turn. For each, the detail pager must show a WebView loaded with that page's
 * content_html and its title, and back must close the detail. It then taps the reference row,
 * which must start an activity whose data is the config's reference_link. The second test serves
 * an empty reference_link and expects the same row to start nothing.
 */
package ixlenix.com.ixlenix.superhaber

import android.webkit.WebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The info pages under the categories and the reference link (J19). */
@RunWith(TazeSüreçKoşucusu::class)
class BilgiSayfalarıTest {
    private lateinit var uygulama: UygulamaSürücüsü

    @After fun bitir() = uygulama.bitir()

    @Test
    fun bilgiSayfalarıSunucununİçeriğiyleAçılırReferansBağlantısıTarayıcıdaAçılır() {
        uygulama = UygulamaSürücüsü().başlat()
        val a = uygulama.aktivite
        uygulama.tıkla(a.findViewById(R.id.infoCrossButton))
        val sayfalar = uygulama.sunucudan("/api/bp/pages").getJSONArray("data")
        // Only the first two pages are checked, so the served list must hold at least two entries
        // or getJSONObject throws.
        for (i in 0 until 2) {
            val sayfa = sayfalar.getJSONObject(i)
            val içerik = uygulama.sunucudan("/api/bp/posts/" + sayfa.getString("id")).getJSONObject("data").getString("content_html")
            uygulama.tıkla(uygulama.menüSatırı(sayfa.getString("title")))
            uygulama.bekle("the page ${sayfa.getString("title")}") {
                // The page is found by its content rather than its position: any WebView in the
                // pager whose last loadDataWithBaseURL data equals the served HTML.
                uygulama.içindekiler(a.findViewById(R.id.detaylarViewPager)).any { it is WebView && shadowOf(it).lastLoadDataWithBaseURL?.data == içerik }
            }
            assertTrue(sayfa.getString("title") in uygulama.yazılar(a.findViewById(R.id.detaylarViewPager)))
            a.onBackPressed()
            uygulama.ilerle(1000)
            assertFalse(DetayYöneticisi.detaylarAçık)
        }

        val config = uygulama.sunucudan("/api/bp/config").getJSONObject("data")
        uygulama.tıkla(uygulama.menüSatırı(config.getString("reference_text")))
        assertEquals(config.getString("reference_link"), shadowOf(a).nextStartedActivity.dataString)
    }

    @Test
    fun referansBağlantısıBoşsaReferansSatırıBirŞeyAçmaz() {
        // The veri block edits the served data before başlat, so config.reference_link is empty
        // from the first config the app reads.
        uygulama = UygulamaSürücüsü(UygulamaSürücüsü.veri { it.getJSONObject("config").put("reference_link", "") }).başlat()
        val yazı = uygulama.sunucudan("/api/bp/config").getJSONObject("data").getString("reference_text")
        uygulama.bekle("the reference row") { yazı in uygulama.yazılar(uygulama.aktivite.findViewById(R.id.globalMenuLinearLayoutMurat)) }
        // The click goes through performClick, and ilerle(500) runs before the check; a null
        // nextStartedActivity means the tap started no activity.
        uygulama.menüSatırı(yazı).performClick()
        uygulama.ilerle(500)
        assertNull(shadowOf(uygulama.aktivite).nextStartedActivity)
    }
}
