/*
 * Checks developer mode switched by search keywords. One keyword first reports that the user is
 * not a developer; another turns the mode on, after which the header logo opens the portal
 * selector. Picking a portal stores its home URL in thisHomePageUrl, empties jeton, finishes the
 * activity and starts a launcher intent. Relaunching with that intent must set ThisApp.homePageUrl
 * and post one more /api/bp/register. The first keyword then leaves developer mode, and the logo
 * no longer shows the selector.
 */
package ixlenix.com.ixlenix.superhaber

import android.content.Intent
import android.preference.PreferenceManager
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** J24, J25: developer mode by its search keywords, and the portal switcher it unlocks. */
@RunWith(TazeSüreçKoşucusu::class)
class GelistiriciModuTest {
    private val uygulama = UygulamaSürücüsü()
    /**
     * Read on each access, so steps after yenidenBaşlat use whatever activity the driver holds at
     * that point.
     */
    private val aktivite get() = uygulama.aktivite

    @After fun bitir() = uygulama.bitir()

    private fun portalSeçici() = aktivite.findViewById<View>(R.id.appSelectDialog)

    /**
     * Counts the POST requests to /api/bp/register among all requests the test server has
     * recorded.
     */
    private fun kayıtlar() = uygulama.sunucu.requests.count { it.method == "POST" && it.path == "/api/bp/register" }

    @Test
    fun anahtarKelimeGeliştiriciYaparPortalSeçiciPortalıSaklayıpYenidenBaşlatır() {
        uygulama.başlat()
        uygulama.tıkla(aktivite.findViewById(R.id.infoCrossButton))
        uygulama.ara("#nodeve")
        assertEquals(listOf("Zaten geliştirici değilsiniz."), uygulama.mesaj())
        uygulama.ara("#bilgindeve")
        assertEquals(listOf("Artık geliştiricisiniz!"), uygulama.mesaj())
        uygulama.tıkla(aktivite.findViewById(R.id.başlıkLogosuImageView))
        assertEquals(View.VISIBLE, portalSeçici().visibility)
        assertTrue(uygulama.yazılar(portalSeçici()).containsAll(listOf("Teknoloji Oku", "Süper Haber", "Nethaber")))

        // Counted before the portal switch, so the relaunch can be shown to add exactly one
        // registration.
        val öncekiKayıtlar = kayıtlar()
        uygulama.tıkla(aktivite.findViewById(R.id.appTeknolojiOku))
        uygulama.ilerle(1000)
        val ayarlar = PreferenceManager.getDefaultSharedPreferences(aktivite)
        assertEquals("portal-a.example", ayarlar.getString("thisHomePageUrl", null))
        assertEquals("", ayarlar.getString("jeton", null))
        // Choosing a portal must end this activity and start a launcher intent rather than switch
        // portals in place.
        assertTrue(aktivite.isFinishing)
        val niyet = shadowOf(aktivite).nextStartedActivity
        assertTrue(niyet.hasCategory(Intent.CATEGORY_LAUNCHER))

        uygulama.yenidenBaşlat(niyet)
        assertEquals("portal-a.example", ThisApp.homePageUrl)
        // The target is one above the earlier count; with 1 registration before, bekle waits until
        // there are 2.
        uygulama.bekle("a new session token") { kayıtlar() == öncekiKayıtlar + 1 }
        uygulama.ilerle(1500)
        uygulama.tıkla(aktivite.findViewById(R.id.başlıkKategoriYazısı))
        assertEquals(View.VISIBLE, portalSeçici().visibility)
        uygulama.tıkla(portalSeçici())
        // The same keyword that first answered "not a developer" now reports leaving developer
        // mode.
        uygulama.ara("#nodeve")
        assertEquals(listOf("Geliştirici modundan çıktınız."), uygulama.mesaj())
        uygulama.tıkla(aktivite.findViewById(R.id.başlıkLogosuImageView))
        assertEquals(View.INVISIBLE, portalSeçici().visibility)
    }
}
