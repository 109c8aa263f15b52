package ixlenix.com.ixlenix.superhaber

import android.support.v4.view.GravityCompat
import android.view.View
import com.taldero.exoplayerproject.ExoFuncLib
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * J11: the back button closes the innermost open thing first: the fullscreen player, a detail
 * menu, the open detail, the drawer; with nothing open it leaves the app.
 */
@RunWith(TazeSüreçKoşucusu::class)
class GeriTusuTest {
    private val uygulama = UygulamaSürücüsü()

    @After fun bitir() = uygulama.bitir()

    @Test
    fun geriTuşuEnİçtekiniKapatır() {
        uygulama.başlat()
        uygulama.tıkla(uygulama.aktivite.findViewById(R.id.infoCrossButton))
        uygulama.kategoriyeGeç("Foto Galeri")
        uygulama.akıştaDokun(0, "Yılın en iyi doğa fotoğrafları")
        uygulama.ilerle(1500)
        val menü = uygulama.açıkDetay().findViewById<View>(R.id.haberMenüsü)
        uygulama.tıkla(uygulama.açıkDetay().findViewById(R.id.yatayGaleriMenüButonu))
        // The first back closes only the menu; the detail stays open.
        uygulama.geri()
        assertEquals(View.INVISIBLE, menü.visibility)
        assertTrue(DetayYöneticisi.detaylarAçık)
        uygulama.geri()
        assertFalse(DetayYöneticisi.detaylarAçık)

        uygulama.kategoriyeGeç("Video")
        uygulama.akıştaDokun(0, "Boğaz'da yunus şöleni")
        // Waits for the player to have an item before going fullscreen.
        uygulama.bekle("the player") { ExoFuncLib.player.currentMediaItem != null }
        uygulama.tıkla(uygulama.açıkDetay().findViewById<View>(R.id.smallVideoLayout).findViewById(R.id.exo_fullscreen_button))
        // Back leaves fullscreen first and keeps the video's detail open.
        uygulama.geri()
        assertFalse(ExoFuncLib.isFullscreen())
        assertTrue(DetayYöneticisi.detaylarAçık)
        uygulama.geri()
        assertFalse(DetayYöneticisi.detaylarAçık)

        val çekmece = uygulama.aktivite.findViewById<MyDrawerLayout>(R.id.drawer_layout)
        // Opened without animation, so it is fully open at once.
        çekmece.openDrawer(GravityCompat.START, false)
        uygulama.ilerle(500)
        // The press goes to the drawer, which starts closing (its slide does not run here).
        uygulama.geri()
        assertFalse(uygulama.aktivite.isFinishing)
        // Closed by hand without animation, since the slide started by back does not run.
        çekmece.closeDrawer(GravityCompat.START, false)
        uygulama.ilerle(500)
        uygulama.geri()
        // With nothing open, back finishes the activity.
        assertTrue(uygulama.aktivite.isFinishing)
    }
}
