package ixlenix.com.ixlenix.superhaber

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** J9: a link tapped in an article opens the site's own post in place, and anything else in the browser. */
@RunWith(TazeSüreçKoşucusu::class)
class MakaleLinkleriTest {
    private val uygulama = UygulamaSürücüsü()

    @After fun bitir() = uygulama.bitir()

    private fun makale(id: String) = uygulama.sunucudan("/api/bp/posts/$id").getJSONObject("data").getString("content_html")

    /**
     * Takes each double-quoted href in order; single-quoted or unquoted hrefs are not matched.
     */
    private fun linkler(html: String) = Regex("href=\"([^\"]+)\"").findAll(html).map { it.groupValues[1] }.toList()

    /** The article's WebView hands the tapped link to its client, as a WebView does on a tap. */
    private fun linkeDokun(link: String) {
        val web = uygulama.açıkDetay().findViewById<WebView>(R.id.postType0WebView)
        // True means the client handled the link itself instead of letting the WebView load it.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, link))
        uygulama.ilerle(1000)
    }

    @Test
    fun sitedekiHaberLinkiYerindeAçılırDiğerleriTarayıcıdaAçılır() {
        uygulama.başlat()
        uygulama.tıkla(uygulama.aktivite.findViewById(R.id.infoCrossButton))
        uygulama.akıştaDokun(0, "Meclis yeni dönemi açtı")
        val html = makale("1001")
        // Compares the HTML given to loadDataWithBaseURL with the server's content_html.
        uygulama.bekle("the article") { shadowOf(uygulama.açıkDetay().findViewById<WebView>(R.id.postType0WebView)).lastLoadDataWithBaseURL?.data == html }
        // The article's own-site links were fetched ahead, so they open without a wait.
        uygulama.bekle("the linked post's preview") { uygulama.sunucu.requests.count { it.path == "/api/bp/posts/1006" } >= 1 }
        uygulama.ilerle(1000)
        // single() fails unless the article holds exactly one link.
        linkeDokun(linkler(html).single())
        val bağlı = makale("1006")
        uygulama.bekle("the linked post in place") { shadowOf(uygulama.açıkDetay().findViewById<WebView>(R.id.postType0WebView)).lastLoadDataWithBaseURL?.data == bağlı }
        assertEquals("Yerel seçim takvimi netleşti", uygulama.açıkDetay().findViewById<TextView>(R.id.postType0TitleView).text.toString())
        uygulama.ilerle(1500)

        // Another site's link, and a link to one of the site's posts the server does not have.
        for (link in linkler(bağlı)) {
            linkeDokun(link)
            // nextStartedActivity removes the intent it returns, so each link is checked against
            // its own intent.
            val tarayıcı = shadowOf(uygulama.aktivite).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, tarayıcı.action)
            assertEquals(Uri.parse(link), tarayıcı.data)
        }
        // The detail stays open after the browser links.
        assertTrue(DetayYöneticisi.detaylarAçık)
    }
}
