/*
 * Opens post 1001 from the first feed and tests the pager that holds the opened list. A sideways
 * swipe must move currentItem to 1 and show post 1002's content_html and title. The server must
 * then count exactly one hit for 1002. Swiping the other way returns to 1001 as Focus.focusedNew.
 * Two drags on the scroll view check that a short pull leaves the detail open with the pager back
 * at translationY 0. A long pull must close the detail and later hide the scroll view.
 */
package ixlenix.com.ixlenix.superhaber

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import ixlenix.com.superhaber.SwipeDownScrollView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** J10: swiping sideways moves between the opened list's posts; dragging a post down closes it. */
@RunWith(TazeSüreçKoşucusu::class)
class DetaylarArasiGecisTest {
    private val uygulama = UygulamaSürücüsü()

    @After fun bitir() = uygulama.bitir()

    /**
     * Getters, so nothing is looked up when the test class is built, before başlat has created the
     * activity.
     */
    private val kaydırma get() = uygulama.aktivite.findViewById<SwipeDownScrollView>(R.id.detaylarSwipeScrollView)
    private val sayfalar get() = uygulama.aktivite.findViewById<DetaylarViewPager>(R.id.detaylarViewPager)

    /**
     * Gives the data last passed to the article WebView through loadDataWithBaseURL, or "" when
     * none was, so bekle conditions can compare strings without a null check.
     */
    private fun makale(sayfa: View) = shadowOf(sayfa.findViewById<WebView>(R.id.postType0WebView)).lastLoadDataWithBaseURL?.data ?: ""

    private fun başlatVeAç() {
        uygulama.başlat()
        uygulama.tıkla(uygulama.aktivite.findViewById(R.id.infoCrossButton))
        uygulama.akıştaDokun(0, "Meclis yeni dönemi açtı")
        // Both swipe tests start from this state: detail open and focused on 1001, the first post
        // of the list.
        uygulama.bekle("the detail") { DetayYöneticisi.detaylarAçık && Focus.focusedNew?.id == "1001" }
        uygulama.ilerle(1000)
    }

    @Test
    fun yanaKaydırınceSonrakiHaberMakalesiVeSayacıylaAçılır() {
        başlatVeAç()
        uygulama.detaydaKaydır()
        uygulama.bekle("the second post") { sayfalar.currentItem == 1 }
        val ikinci = uygulama.sunucudan("/api/bp/posts/1002").getJSONObject("data")
        uygulama.bekle("its article") { makale(uygulama.açıkDetay()) == ikinci.getString("content_html") }
        assertEquals(ikinci.getString("title"), uygulama.açıkDetay().findViewById<TextView>(R.id.postType0TitleView).text.toString())
        // hits is keyed by post id; waiting for exactly 1 also checks that showing the post counts
        // it once.
        uygulama.bekle("its hit") { uygulama.sunucu.hits["1002"] == 1 }

        uygulama.detaydaKaydır(sonraki = false)
        uygulama.bekle("the first post again") { sayfalar.currentItem == 0 }
        assertEquals(Focus.focusedNew?.id, "1001")
    }

    @Test
    fun aşağıÇekilenHaberKapanırKısaÇekişGeriYaylanır() {
        başlatVeAç()
        val x = kaydırma.width / 2f
        val h = kaydırma.height.toFloat()
        // A finger never moves quite straight down.
        uygulama.sürükle(kaydırma, x, h * 0.3f, x + 6, h * 0.35f)
        assertTrue(DetayYöneticisi.detaylarAçık)
        assertEquals(0f, sayfalar.translationY)

        // The long drag covers 0.2 to 0.8, 60% of the height, and closes the detail at once; the
        // scroll view's visibility is read only after ilerle(1000).
        uygulama.sürükle(kaydırma, x, h * 0.2f, x + 6, h * 0.8f)
        assertFalse(DetayYöneticisi.detaylarAçık)
        uygulama.ilerle(1000)
        assertEquals(View.INVISIBLE, kaydırma.visibility)
    }
}
