/*
 * Checks how a detail page handles its web view's custom view, as an HTML5 video requests when it
 * goes fullscreen. The app must add the view as the last child of the page's video layout, rotate
 * that layout 90 degrees, hide the ad bar, set the window's fullscreen flag, lock the drawer shut
 * and turn off swipe-down. It must undo all of this on onHideCustomView or on the back key.
 * tamEkranaAlVeÇık runs that round trip for any web view and container pair. The test runs it on
 * an article's web view and on a video post's embed.
 */
package ixlenix.com.ixlenix.superhaber

import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import ixlenix.com.superhaber.SwipeDownScrollView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** J27: a video inside a detail's web page goes fullscreen in the page's video layout, turned on its side, and back. */
@RunWith(TazeSüreçKoşucusu::class)
class WebVideoTamEkranTest {
    private val uygulama = UygulamaSürücüsü()

    @After fun bitir() = uygulama.bitir()

    private val aktivite get() = uygulama.aktivite
    /**
     * True while FLAG_FULLSCREEN is set in the activity window's layout attributes.
     */
    private fun tamEkran() = aktivite.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0
    private fun çekmeceKilitli() = aktivite.findViewById<MyDrawerLayout>(R.id.drawer_layout).getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED

    /** The page's web view asks for fullscreen and leaves it, as its HTML5 video does, or by back. */
    private fun tamEkranaAlVeÇık(webId: Int, kapId: Int, geriTuşuyla: Boolean) {
        val sayfa = uygulama.açıkDetay()
        // The WebChromeClient the app installed is read from the shadow and called directly, as
        // the web view would call it.
        val istemci = shadowOf(sayfa.findViewById<WebView>(webId)).webChromeClient
        val kap = sayfa.findViewById<ViewGroup>(kapId)
        val video = View(aktivite)
        istemci.onShowCustomView(video, WebChromeClient.CustomViewCallback { })
        uygulama.ilerle(500)
        // The video view must land as the container's last child, above whatever the layout
        // already holds.
        assertSame(video, kap.getChildAt(kap.childCount - 1))
        assertEquals(90f, kap.rotation)
        assertEquals(View.GONE, aktivite.findViewById<View>(R.id.adLayout).visibility)
        assertTrue(tamEkran() && çekmeceKilitli() && SwipeDownScrollView.disableSwipe)
        // A second request while one video is fullscreen is turned down.
        var reddedildi = false
        istemci.onShowCustomView(View(aktivite), WebChromeClient.CustomViewCallback { reddedildi = true })
        // The callback handed to the refused request is invoked at once, and that call is what
        // sets reddedildi.
        assertTrue(reddedildi)

        if (geriTuşuyla) aktivite.onBackPressed() else istemci.onHideCustomView()
        uygulama.ilerle(500)
        assertTrue(DetayYöneticisi.detaylarAçık)
        assertFalse(tamEkran() || çekmeceKilitli() || SwipeDownScrollView.disableSwipe)
        assertEquals(View.VISIBLE, aktivite.findViewById<View>(R.id.adLayout).visibility)
        // indexOfChild gives -1 once the video view has been taken out of the container.
        assertEquals(-1, kap.indexOfChild(video))
        // Leaving again when nothing is fullscreen changes nothing.
        istemci.onHideCustomView()
        assertFalse(tamEkran())
    }

    @Test
    fun gömülüVideoVeMakaledekiVideoTamEkranaGeçipDöner() {
        uygulama.başlat()
        uygulama.tıkla(aktivite.findViewById(R.id.infoCrossButton))
        uygulama.akıştaDokun(0, "Meclis yeni dönemi açtı")
        // Lets the article page load before its web view's client is used.
        uygulama.ilerle(1500)
        tamEkranaAlVeÇık(R.id.postType0WebView, R.id.videoLayout, false)
        // Closes the article so that the category switch starts from the feed.
        uygulama.geri()

        uygulama.kategoriyeGeç("Video")
        uygulama.akıştaDokun(0, "Maçın geniş özeti")
        uygulama.ilerle(1500)
        tamEkranaAlVeÇık(R.id.postType2VideoWebView, R.id.videoLayout2, true)
    }
}
