/*
 * Starts the app against the stub server and checks two outputs: the analytics events that reach
 * the "logevent" log tag, and the ad units and sizes that the banner, feed and detail ads ask for.
 * Every test first calls başlatVeBilgiEkranınıKapat, which builds the driver on a data file and
 * closes the info screen, and bitir stops that driver afterwards. Events are read back as whole
 * log messages, so the checks compare full strings. Post views are counted through the stub
 * server's hits map, keyed by post id.
 */
package ixlenix.com.ixlenix.superhaber

import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.doubleclick.PublisherAdView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config as Ayar
import org.robolectric.shadows.ShadowLog
import java.io.File

/**
 * Analytics events go to Firebase Analytics, which sends nowhere here: what reaches logEvent is
 * read from the app's own "logevent" log line written with it. No ad server answers here either,
 * so the ads are checked up to their requests.
 */
@RunWith(TazeSüreçKoşucusu::class)
class AnalitikVeReklamTest {
    /**
     * Assigned only in başlatVeBilgiEkranınıKapat, so every test must call it before bitir runs
     * after the test.
     */
    private lateinit var uygulama: UygulamaSürücüsü

    @After fun bitir() = uygulama.bitir()

    /**
     * Returns every message logged under the tag so far, in order, so an event that was logged
     * earlier in the same test stays in the list.
     */
    private fun olaylar() = ShadowLog.getLogsForTag("logevent").map { it.msg }

    /**
     * Tests that need changed data pass a file built by UygulamaSürücüsü.veri. The info screen is
     * closed right after start so that the feed beneath it can be touched.
     */
    private fun başlatVeBilgiEkranınıKapat(veri: File = File("stubs/data.json")) {
        uygulama = UygulamaSürücüsü(veri).başlat()
        uygulama.tıkla(uygulama.aktivite.findViewById(R.id.infoCrossButton))
    }

    @Test
    fun odaklananHaberOlayOlarakRaporlanırVeSayacıÇağrılır() {
        başlatVeBilgiEkranınıKapat()
        // Touching the post opens its detail. The wait then needs exactly one hit for post 1015,
        // and the event carries the path of the post's web link.
        uygulama.dokun(uygulama.öğe("İstanbul'a kar uyarısı", uygulama.akış(0)!!))
        uygulama.bekle("the post's hit counter") { uygulama.sunucu.hits["1015"] == 1 }
        assertTrue(olaylar().toString(), "from setFocusedNew with out /gundem/istanbul-da-yogun-kar-yagisi-bekleniyor-1015" in olaylar())

        val detaylar = uygulama.aktivite.findViewById<DetaylarViewPager>(R.id.detaylarViewPager)
        // The preview is read before the page moves, so sonraki is the post one place to the right
        // of the one in focus.
        val sonraki = DetayYöneticisi.mevcutDetayÖnizlemeleri[detaylar.currentItem + 1]
        detaylar.currentItem = detaylar.currentItem + 1
        uygulama.bekle("the next post's hit counter") { uygulama.sunucu.hits[sonraki.id] == 1 }
        // Paging on to the next post must leave the first post's count at 1.
        assertEquals(1, uygulama.sunucu.hits["1015"])
        // The extra second lets the detail finish closing before the driver is stopped.
        uygulama.aktivite.onBackPressed()
        uygulama.ilerle(1000)
    }

    @Test
    fun yolsuzAdresliHaberSiteninKöküOlarakRaporlanır() {
        // The post's web link is given a host with no path, so the event must report just "/".
        başlatVeBilgiEkranınıKapat(UygulamaSürücüsü.veri { kök ->
            val haber = (0 until kök.getJSONArray("posts").length()).map { kök.getJSONArray("posts").getJSONObject(it) }.first { it.getString("id") == "1015" }
            haber.getJSONObject("links").getJSONObject("self").put("web", "https://www.portal-b.example")
        })
        uygulama.dokun(uygulama.öğe("İstanbul'a kar uyarısı", uygulama.akış(0)!!))
        uygulama.bekle("the post's event") { "from setFocusedNew with out /" in olaylar() }
    }

    @Test
    fun sekmeYarımSaniyeSonraRaporlanırArayaHaberAçılırsaSayılmaz() {
        başlatVeBilgiEkranınıKapat()
        val sekmeler = uygulama.aktivite.currentViewPager!!
        sekmeler.currentItem = 1
        uygulama.bekle("the tab's event") { "from setFocusedTab with out Son Haberler" in olaylar() }

        // Tab 0 is held for a full second. The app then returns to tab 1 and a post opens 100 ms
        // later, inside the half second, so this second visit to tab 1 must not add a tab event.
        sekmeler.currentItem = 0
        uygulama.ilerle(1000)
        sekmeler.currentItem = 1
        uygulama.ilerle(100)
        uygulama.dokun(uygulama.akış(1)!!.getChildAt(1))
        uygulama.bekle("the post's detail") { DetayYöneticisi.detaylarAçık }
        assertEquals(1, olaylar().count { it == "from setFocusedTab with out Son Haberler" })
        uygulama.aktivite.onBackPressed()
        uygulama.ilerle(1000)
    }

    @Test
    fun reklamlarYapılandırmanınBirimleriyleİstenirDolmasalarDaSayfalarAçılır() {
        başlatVeBilgiEkranınıKapat()
        // The banner is the first child of the adView container.
        val banner = uygulama.aktivite.findViewById<RelativeLayout>(R.id.adView).getChildAt(0) as AdView
        assertEquals(Config.admobBannerId, banner.adUnitId)
        assertEquals("ca-app-pub-3940256099942544/6300978111", banner.adUnitId)
        assertTrue("maksimum akış reklamı sayısı 1" in ShadowLog.getLogsForTag("akış").map { it.msg })

        // The feed's native-styles component at location 19, on the second page, asks for its own
        // unit and size.
        val akış = uygulama.akış(0)!!
        // Scrolling to the last card asks for the next page. More than 20 items means that page
        // has arrived, so position 19 exists.
        akış.scrollToPosition(akış.adapter!!.itemCount - 1)
        uygulama.bekle("the second page") { akış.adapter!!.itemCount > 20 }
        akış.scrollToPosition(19)
        uygulama.bekle("the native-styles ad slot") { (0 until akış.childCount).any { akış.getChildAt(it).findViewById<FrameLayout?>(R.id.publisherAdFrame) != null } }
        // Gives the slot time to lay out and create its ad view before the view is searched for.
        uygulama.ilerle(500)
        val yuva = (0 until akış.childCount).map { akış.getChildAt(it) }.first { it.findViewById<FrameLayout?>(R.id.publisherAdFrame) != null }
        val dfp = yuva.findViewById<FrameLayout>(R.id.publisherAdFrame).getChildAt(0) as PublisherAdView
        assertEquals("/6499/example/banner", dfp.adUnitId)
        assertEquals(AdSize(320, 100), dfp.adSize)

        // The article's detail_unit ad is placed at the top of the article 450 ms after it opens.
        akış.scrollToPosition(0)
        uygulama.ilerle(500)
        uygulama.dokun(uygulama.öğe("İstanbul'a kar uyarısı", akış))
        uygulama.bekle("the detail ad") {
            uygulama.aktivite.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).findViewById<LinearLayout?>(R.id.postType0WebViewConstraint)?.getChildAt(0) is PublisherAdView
        }
        val detayReklamı = uygulama.aktivite.findViewById<DetaylarViewPager>(R.id.detaylarViewPager)
            .findViewById<LinearLayout>(R.id.postType0WebViewConstraint).getChildAt(0) as PublisherAdView
        // The detail ad takes its unit from Config.nativeStylesAd, and its size is fixed at
        // 300×250.
        assertEquals(Config.nativeStylesAd!!.id, detayReklamı.adUnitId)
        assertEquals(AdSize(300, 250), detayReklamı.adSize)

        // No interstitial loads here, so the back presses it counts still just close the detail.
        uygulama.aktivite.onBackPressed()
        uygulama.ilerle(1000)
        assertFalse(DetayYöneticisi.detaylarAçık)
    }

    @Test
    @Ayar(qualifiers = "xhdpi")
    fun yerelStilReklamınınYüksekliğiKenarPayınınYarısıylaBirKezPikseleÇevrilir() {
        başlatVeBilgiEkranınıKapat()
        val akış = uygulama.akış(0)!!
        akış.scrollToPosition(akış.adapter!!.itemCount - 1)
        uygulama.bekle("the second page") { akış.adapter!!.itemCount > 20 }
        akış.scrollToPosition(19)
        uygulama.ilerle(500)
        // 100 dp high with margin_top=12: 100 + 12 / 2 dp at density 2.
        assertEquals(212, akış.findViewHolderForAdapterPosition(19)!!.itemView.layoutParams.height)
    }
}
