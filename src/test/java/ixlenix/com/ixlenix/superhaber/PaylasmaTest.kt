package ixlenix.com.ixlenix.superhaber

import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** J14: the share row and the toolbar's share button hand the post's web link to the chooser. */
@RunWith(TazeSüreçKoşucusu::class)
class PaylasmaTest {
    private val uygulama = UygulamaSürücüsü()
    private val aktivite get() = uygulama.aktivite

    @After fun bitir() = uygulama.bitir()

    /** The text handed to the share chooser since the last call, or null when no chooser was opened. */
    private fun paylaşılan(): String? {
        // nextStartedActivity removes the intent it returns, so each call sees only intents
        // started since the previous call.
        val seçici = shadowOf(aktivite).nextStartedActivity ?: return null
        assertEquals(Intent.ACTION_CHOOSER, seçici.action)
        // This form of getParcelableExtra is deprecated on newer API levels, hence the
        // suppression.
        @Suppress("DEPRECATION") val gönder = seçici.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, gönder.action)
        return gönder.getStringExtra(Intent.EXTRA_TEXT)
    }

    private fun bağlantı(id: String) =
        uygulama.sunucudan("/api/bp/posts/$id").getJSONObject("data").getJSONObject("links").getJSONObject("self").getString("web")

    @Test
    fun paylaşSatırıMenüVeÇubukHaberinBağlantısınıVerir() {
        uygulama.başlat()
        uygulama.tıkla(aktivite.findViewById(R.id.infoCrossButton))
        // With no post open the bar's share button is hidden and shares nothing.
        uygulama.tıkla(aktivite.findViewById(R.id.barPaylaş))
        // Null here means no activity was started at all.
        assertNull(paylaşılan())

        uygulama.metneTıkla("Meclis yeni dönemi açtı", uygulama.akış(0)!!)
        uygulama.dokun(uygulama.açıkDetay().findViewById(R.id.postType0ShareLinearLayout))
        assertEquals(bağlantı("1001"), paylaşılan())
        uygulama.tıkla(aktivite.findViewById(R.id.barPaylaş))
        assertEquals(bağlantı("1001"), paylaşılan())
        aktivite.onBackPressed()

        uygulama.menüdenSeç("Foto Galeri")
        uygulama.bekle("the galleries") { uygulama.metin("Yılın en iyi doğa fotoğrafları", uygulama.akış(0)!!) != null }
        uygulama.dokun(uygulama.öğe("Yılın en iyi doğa fotoğrafları", uygulama.akış(0)!!))
        uygulama.tıkla(uygulama.açıkDetay().findViewById(R.id.yatayGaleriMenüButonu))
        uygulama.dokun(uygulama.açıkDetay().findViewById(R.id.menüShareCL))
        assertEquals(bağlantı("1016"), paylaşılan())
        // The bar button fades in after the menu share, so it is tapped only once fully opaque.
        uygulama.bekle("the bar's share button") { aktivite.findViewById<android.view.View>(R.id.barPaylaş).alpha == 1f }
        uygulama.tıkla(aktivite.findViewById(R.id.barPaylaş))
        assertEquals(bağlantı("1016"), paylaşılan())
    }
}
