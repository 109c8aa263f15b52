/*
 * Each test starts the app with başlat, optionally setting the config's post_pages_style_pack to 1
 * or 2. It opens a post from a feed and compares the detail page's views with what the test server
 * serves for that post. aç waits until the article WebView holds the served content_html, so later
 * checks read a loaded page. Covered: normal posts and columns under three style packs, and
 * redirect and live stream pages whose share link follows the loaded URL. Also covered: list and
 * swipe galleries, a post the server lacks, and a post opened while the server is stopped.
 */
package ixlenix.com.ixlenix.superhaber

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import ixlenix.com.ixlenix.superhaber.Tipler.HaberTipi
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.superhaber.DetayWebView
import ixlenix.com.superhaber.SwipeDownScrollView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J8: a tapped item opens its detail page, laid out by its post type and the config's style pack. */
@RunWith(TazeSüreçKoşucusu::class)
class HaberDetayiTest {
    /**
     * lateinit because each test picks the served data through başlat before the driver can be
     * built.
     */
    private lateinit var uygulama: UygulamaSürücüsü

    @After fun bitir() = uygulama.bitir()

    /** Starts the app on a portal whose config picks the detail layout set stilPaketi. */
    private fun başlat(stilPaketi: Int = 0) {
        // Pack 0 uses the driver's default data; any other value is written into
        // config.post_pages_style_pack before başlat, so the app reads it from its first config.
        uygulama = if (stilPaketi == 0) UygulamaSürücüsü()
            else UygulamaSürücüsü(UygulamaSürücüsü.veri { it.getJSONObject("config").put("post_pages_style_pack", stilPaketi) })
        uygulama.başlat()
        uygulama.tıkla(uygulama.aktivite.findViewById(R.id.infoCrossButton))
    }

    private fun sunucudakiHaber(id: String) = uygulama.sunucudan("/api/bp/posts/$id").getJSONObject("data")

    private fun metin(sayfa: View, id: Int) = sayfa.findViewById<TextView>(id).text.toString()

    /**
     * Defaults to the normal post's WebView; gives "" when nothing was loaded through
     * loadDataWithBaseURL.
     */
    private fun makale(sayfa: View, id: Int = R.id.postType0WebView) = shadowOf(sayfa.findViewById<WebView>(id)).lastLoadDataWithBaseURL?.data ?: ""

    /** Opens the item showing başlık in the tab's feed and waits for its article from the server. */
    private fun aç(başlık: String, id: String): View {
        uygulama.akıştaDokun(0, başlık)
        // Fetched from the server, so the wait compares against the exact HTML served for this id.
        val html = sunucudakiHaber(id).getString("content_html")
        uygulama.bekle("the article of $id") { makale(uygulama.açıkDetay()) == html }
        // After the article appears, the page gets ilerle(1500) more before it is handed to the
        // caller.
        uygulama.ilerle(1500)
        return uygulama.açıkDetay()
    }

    /** Text of the chooser the last share started. */
    private fun paylaşılan(): String {
        // Takes the next started activity and requires it to be a chooser; the !! below make a
        // missing wrapped intent or text fail the test.
        val seçici = shadowOf(uygulama.aktivite).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, seçici.action)
        return (seçici.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    @Test
    fun normalHaberVeKöşeYazısıSunucununAlanlarıylaVeMakalesiyleAçılır() {
        başlat()
        val sayfa = aç("Meclis yeni dönemi açtı", "1001")
        val haber = sunucudakiHaber("1001")
        assertEquals(haber.getString("title"), metin(sayfa, R.id.postType0TitleView))
        assertEquals(haber.getString("summary"), metin(sayfa, R.id.postType0SummaryView))
        assertEquals(haber.getJSONObject("category").getString("name"), metin(sayfa, R.id.postType0CatView))
        assertEquals(haber.getString("published_at"), metin(sayfa, R.id.postType0DateView))
        assertTrue(sayfa.findViewById<ImageView>(R.id.postType0Resmi).drawable is BitmapDrawable)
        // Pixel size divided by scaledDensity gives sp; for example 44 px at a scaledDensity of 2
        // gives 22, inside the 0.1 tolerance.
        assertEquals(22f, sayfa.findViewById<TextView>(R.id.postType0TitleView).textSize / uygulama.aktivite.resources.displayMetrics.scaledDensity, 0.1f)
        uygulama.geri()

        val yazıSayfası = aç("Şehirlerin hafızası", "1007")
        val yazı = sunucudakiHaber("1007")
        assertEquals(yazı.getString("title"), metin(yazıSayfası, R.id.postType0TitleView))
        assertEquals(yazı.getJSONObject("author").getString("name"), metin(yazıSayfası, R.id.yazarTextPT0))
        assertEquals(yazı.getJSONObject("author").getString("email"), metin(yazıSayfası, R.id.yazarMailPT0))
        // The expected list is the server's posts filtered by author_id a1 and post_type 3,
        // compared by short_title, not title.
        val diğerleri = uygulama.sunucudan("/api/bp/posts?author_id=a1&post_type=3").getJSONArray("data")
        val başlıklar = (0 until diğerleri.length()).map { diğerleri.getJSONObject(it).getString("short_title") }
        // Each row shows a title and a date.
        assertEquals(başlıklar, uygulama.yazılar(yazıSayfası.findViewById(R.id.postType3DiğerHaberleriLinearLayout)).filterIndexed { i, _ -> i % 2 == 0 })
    }

    @Test
    fun ikinciStilPaketindeBaşlıkVePaylaşımOnunDüzeniyleGösterilir() {
        başlat(1)
        val sayfa = aç("Meclis yeni dönemi açtı", "1001")
        assertEquals(sunucudakiHaber("1001").getString("title"), metin(sayfa, R.id.postType0TitleView))
        // Under pack 1 the title is 24 sp against 22 sp in the default pack, and the share label
        // is black.
        assertEquals(24f, sayfa.findViewById<TextView>(R.id.postType0TitleView).textSize / uygulama.aktivite.resources.displayMetrics.scaledDensity, 0.1f)
        assertEquals(Color.BLACK, sayfa.findViewById<TextView>(R.id.paylaşTextView).currentTextColor)
    }

    @Test
    fun üçüncüStilPaketindeKöşeYazısıResimsizVeYazarınDiğerYazılarıylaAçılır() {
        başlat(2)
        val sayfa = aç("Meclis yeni dönemi açtı", "1001")
        assertEquals("Daha fazla yorum (10)", metin(sayfa, R.id.tümYorumlarıGösterTextView))
        // The post has no author, so the author block is left out.
        assertEquals(View.GONE, (sayfa.findViewById<View>(R.id.yazarImagePT0).parent as View).visibility)
        uygulama.geri()

        val yazıSayfası = aç("Şehirlerin hafızası", "1007")
        // Under pack 2 the column's image view is GONE, while the author's name and the other
        // columns are still shown.
        assertEquals(View.GONE, yazıSayfası.findViewById<View>(R.id.postType0Resmi).visibility)
        assertEquals("Ayşe Yılmaz", metin(yazıSayfası, R.id.yazarTextPT0))
        assertTrue(uygulama.yazılar(yazıSayfası.findViewById(R.id.postType3DiğerHaberleriLinearLayout)).contains("Kitapların sessiz gücü"))
    }

    @Test
    fun yönlendirmeHaberiLinkiniAçarVePaylaşımLinkiGelinenSayfayıİzler() {
        başlat()
        uygulama.kategoriyeGeç("Spor")
        uygulama.akıştaDokun(0, "Canlı skor: Süper Lig'de haftanın maçları")
        val sayfa = uygulama.açıkDetay()
        val web = sayfa.findViewById<WebView>(R.id.postType0WebView)
        // Post 1030's links.self.web is the URL the redirect page loads, so lastLoadedUrl is
        // compared with it.
        val link = sunucudakiHaber("1030").getJSONObject("links").getJSONObject("self").getString("web")
        uygulama.bekle("the redirect page") { shadowOf(web).lastLoadedUrl == link }
        uygulama.ilerle(1000)
        // The reader follows a link on the page; the page stays in the post and the share link follows it.
        val istemci = shadowOf(web).webViewClient
        val gidilen = "https://www.portal-b.example/spor/puan-durumu-2025"
        // false from shouldOverrideUrlLoading keeps the navigation in this WebView; onPageFinished
        // is then called by hand, and the share afterwards must carry the followed URL instead of
        // the post's link.
        assertFalse(istemci.shouldOverrideUrlLoading(web, gidilen))
        istemci.onPageFinished(web, gidilen)
        uygulama.tıkla(uygulama.aktivite.findViewById(R.id.barPaylaş))
        assertEquals(gidilen, paylaşılan())
        uygulama.geri()

        // Switching to this category leaves a detail open at once, whose WebView loads the
        // server's /media/klip.mp4; its share gives that same URL.
        uygulama.kategoriyeGeç("Canlı Yayın")
        val canlı = uygulama.açıkDetay().findViewById<WebView>(R.id.postType0WebView)
        uygulama.bekle("the live stream page") { shadowOf(canlı).lastLoadedUrl == uygulama.sunucu.origin + "/media/klip.mp4" }
        uygulama.ilerle(1000)
        uygulama.tıkla(uygulama.aktivite.findViewById(R.id.barPaylaş))
        assertEquals(uygulama.sunucu.origin + "/media/klip.mp4", paylaşılan())
    }

    @Test
    fun galerilerDikeyListeVeYatayKaydırmalıSayfalarOlarakAçılır() {
        başlat()
        uygulama.kategoriyeGeç("Foto Galeri")
        uygulama.akıştaDokun(0, "Kapadokya'da balon festivali")
        val liste = uygulama.açıkDetay().findViewById<RecyclerView>(R.id.postType1DikeyRecyclerView)
        val öğeler = sunucudakiHaber("1005").getJSONArray("items")
        // The header, a spacer, the cover and the items, and the comments row.
        uygulama.bekle("the list gallery") { liste.adapter!!.itemCount == öğeler.length() + 3 }
        // Positions 2 to itemCount − 2 are read, one per item; with 4 items itemCount is 7 and
        // positions 2, 3, 4 and 5 give the four summaries in order.
        val açıklamalar = (2 until liste.adapter!!.itemCount - 1).map { sıra ->
            liste.scrollToPosition(sıra)
            uygulama.ilerle(300)
            metin(liste.findViewHolderForAdapterPosition(sıra)!!.itemView, R.id.dikeyGaleriSummaryView)
        }
        assertEquals((0 until öğeler.length()).map { öğeler.getJSONObject(it).getString("summary") }, açıklamalar)
        uygulama.geri()

        uygulama.akıştaDokun(0, "Yılın en iyi doğa fotoğrafları")
        val sayfa = uygulama.açıkDetay()
        val yatay = sayfa.findViewById<RecyclerView>(R.id.postType1YatayRecyclerView)
        val kareler = sunucudakiHaber("1016").getJSONArray("items")
        // The swipe gallery has one page more than it has items, and the counter reads
        // position/total; with 5 items it starts at "1/6".
        uygulama.bekle("the swipe gallery") { yatay.adapter!!.itemCount == kareler.length() + 1 }
        uygulama.bekle("the counter") { metin(sayfa, R.id.yatayGaleriSıraTextView) == "1/${kareler.length() + 1}" }
        yatay.scrollToPosition(2)
        uygulama.ilerle(500)
        assertEquals("3/${kareler.length() + 1}", metin(sayfa, R.id.yatayGaleriSıraTextView))
        // Position 2 shows items[1], so item pages start at position 1, after one leading page;
        // the counter there reads "3/6" for 5 items.
        assertEquals(kareler.getJSONObject(1).getString("summary"), metin(yatay.findViewHolderForAdapterPosition(2)!!.itemView, R.id.yatayGaleriAçıklaması))
        uygulama.geri()

        uygulama.akıştaDokun(0, "Eski İstanbul fotoğrafları")
        val videolu = uygulama.açıkDetay().findViewById<RecyclerView>(R.id.postType1DikeyRecyclerView)
        val resimler = sunucudakiHaber("1028").getJSONArray("items")
        // Same row layout as the list gallery, so position 3 holds items[1], whose WebView must
        // get that item's video value as its data.
        uygulama.bekle("the gallery with a video") { videolu.adapter!!.itemCount == resimler.length() + 3 }
        videolu.scrollToPosition(3)
        uygulama.ilerle(300)
        val videoÖğesi = videolu.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<WebView>(R.id.dikeyGaleriWebView)
        assertEquals(resimler.getJSONObject(1).getString("video"), shadowOf(videoÖğesi).lastLoadDataWithBaseURL.data)
    }

    @Test
    fun sunucudaOlmayanHaberSayfasıBulunamadıDerVeKapanır() {
        başlat()
        // A preview built in the test for id 9999, which the server has no post for. It reaches
        // MainActivity as the önizleme extra of a new intent flagged notification.
        val haber = Önizleme("9999", "Kaldırılmış haber", "", "Gündem", "", "", "https://www.portal-b.example/gundem/kaldirilmis-haber-9999",
            HaberTipi.NORMAL, false, "Kaldırılmış haber", null, false, null, null, 0, "", "", null, "")
        uygulama.denetçi.newIntent(Intent(uygulama.aktivite, MainActivity::class.java).putExtra("önizleme", haber).putExtra("notification", true))
        // The title still comes from the preview after the missing-post toast, and the loading
        // icon must be hidden, not left showing.
        uygulama.bekle("the missing post's answer") { ShadowToast.getTextOfLatestToast() == "Haber bulunamadı." }
        val sayfa = uygulama.açıkDetay()
        assertEquals("Kaldırılmış haber", metin(sayfa, R.id.postType0TitleView))
        assertEquals(View.GONE, sayfa.findViewById<View>(R.id.postType0LoadingIcon).visibility)
        uygulama.geri()
        assertFalse(DetayYöneticisi.detaylarAçık)
    }

    @Test
    fun sunucuYokkenAçılanHaberYükleniyorİşaretiniKaldırır() {
        başlat()
        // With the server stopped, the post request cannot be answered; after 3000 ms the loading
        // icon must be GONE and SwipeDownScrollView.dontSwipeUp false.
        uygulama.sunucu.stop()
        uygulama.akıştaDokun(0, "Meclis yeni dönemi açtı")
        uygulama.ilerle(3000)
        assertEquals(View.GONE, uygulama.açıkDetay().findViewById<View>(R.id.postType0LoadingIcon).visibility)
        assertFalse(SwipeDownScrollView.dontSwipeUp)
    }
}
