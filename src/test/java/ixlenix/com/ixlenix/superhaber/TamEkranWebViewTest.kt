/*
 * Tests the web component's fullscreen button. The test scrolls the first feed until the button is
 * bound and checks that its web view loaded the component link. It then clicks the button and
 * checks the started intent's target and link extra. Finally it builds FullscreenWebViewActivity
 * from that intent and checks that it loads the link and finishes when its back button is pressed.
 */
package ixlenix.com.ixlenix.superhaber

import android.webkit.WebView
import android.widget.ImageView
import ixlenix.com.superhaber.FullscreenWebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** J28: the adpro web component's fullscreen button opens FullscreenWebViewActivity on the component's link. */
@RunWith(TazeSüreçKoşucusu::class)
class TamEkranWebViewTest {
    private val uygulama = UygulamaSürücüsü()

    @After fun bitir() = uygulama.bitir()

    @Test
    fun adproBileşeniLinkiniTamEkranSayfadaAçar() {
        uygulama.başlat()
        uygulama.tıkla(uygulama.aktivite.findViewById(R.id.infoCrossButton))
        val akış = uygulama.akış(0)!!
        val link = uygulama.sunucu.origin + "/img/300/250/sari.png"
        var düğme: ImageView? = null
        // The feed is scrolled by up to 80 steps of 300 px, stopping once the button is bound; if
        // it never appears, the !! below fails the test.
        for (i in 0 until 80) {
            düğme = akış.findViewById(R.id.listWebViewFullscreenButton)
            if (düğme != null) break
            akış.scrollBy(0, 300)
            uygulama.ilerle(100)
        }
        // The web view is looked up in the button's parent, so it belongs to the same component as
        // the button.
        val bileşen = (düğme!!.parent as android.view.View).findViewById<WebView>(R.id.listWebView)
        assertEquals(link, shadowOf(bileşen).lastLoadedUrl)
        // The code keeps the button hidden; its click is what a visible button would do.
        düğme.performClick()
        val istek = shadowOf(uygulama.aktivite).nextStartedActivity
        assertEquals(FullscreenWebViewActivity::class.java.name, istek.component!!.className)
        assertEquals(link, istek.getStringExtra("link"))

        // The activity is built from the exact intent the app started, so the link extra it reads
        // is the one checked above.
        val tamEkran = Robolectric.buildActivity(FullscreenWebViewActivity::class.java, istek).setup().get()
        assertEquals(link, shadowOf(tamEkran.findViewById<WebView>(R.id.fullWebView)).lastLoadedUrl)
        tamEkran.findViewById<ImageView>(R.id.fullWebViewBackButton).performClick()
        assertTrue(tamEkran.isFinishing)
    }
}
