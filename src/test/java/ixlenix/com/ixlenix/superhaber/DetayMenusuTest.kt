/*
 * Opens post 1016, a swipe gallery in the Foto Galeri category, and walks its overflow menu in one
 * ordered sequence. Bookmark is checked by the log message and by the bookmarksJson preference
 * containing the id. Share is checked by the chooser's inner text matching the post's
 * links.self.web. The comments row is checked by its "0" count and the no-comments message. The
 * steps share one menu view, so each check depends on the visibility the previous tap left.
 */
package ixlenix.com.ixlenix.superhaber

import android.content.Intent
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J15: the overflow menu of a swipe gallery: bookmark, share, comments, add a comment, dismiss. */
@RunWith(TazeSüreçKoşucusu::class)
class DetayMenusuTest {
    private val uygulama = UygulamaSürücüsü()

    @After fun bitir() = uygulama.bitir()

    /**
     * Returns what logTextView shows at the moment of the call, so each check reads the message
     * left by the tap just before it.
     */
    private fun mesaj() = uygulama.aktivite.findViewById<TextView>(R.id.logTextView).text.toString()

    @Test
    fun kaydırmalıGalerininMenüsüKaydederPaylaşırYorumlaraGiderVeKapanır() {
        uygulama.başlat()
        uygulama.tıkla(uygulama.aktivite.findViewById(R.id.infoCrossButton))
        uygulama.kategoriyeGeç("Foto Galeri")
        uygulama.akıştaDokun(0, "Yılın en iyi doğa fotoğrafları")
        uygulama.ilerle(1500)
        val sayfa = uygulama.açıkDetay()
        val menü = sayfa.findViewById<View>(R.id.haberMenüsü)
        val düğme = sayfa.findViewById<View>(R.id.yatayGaleriMenüButonu)
        // The expected share link is taken from the same server data the app is given, not written
        // into the test.
        val haber = uygulama.sunucudan("/api/bp/posts/1016").getJSONObject("data")

        uygulama.tıkla(düğme)
        assertEquals(View.VISIBLE, menü.visibility)
        uygulama.dokun(menü.findViewById(R.id.menuBookmarkButton))
        assertEquals("Kaydedilenlere eklendi.", mesaj())
        assertTrue(PreferenceManager.getDefaultSharedPreferences(uygulama.aktivite).getString("bookmarksJson", "")!!.contains("1016"))
        uygulama.dokun(menü.findViewById(R.id.menüShareCL))
        // Sharing starts a chooser; the link is the EXTRA_TEXT of the intent wrapped in its
        // EXTRA_INTENT, and the !! fails the test if either is absent.
        val seçici = shadowOf(uygulama.aktivite).nextStartedActivity
        assertEquals(haber.getJSONObject("links").getJSONObject("self").getString("web"),
            seçici.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        // The gallery has no comments yet: the comments row says so.
        assertEquals("0", menü.findViewById<TextView>(R.id.menuNumOfCommentsTextView).text.toString())
        uygulama.tıkla(menü.findViewById(R.id.menüCommentsCL))
        assertEquals("Bu habere hiç yorum yapılmamış.", mesaj())
        // Tapping the background behind the menu must hide it, which the next step relies on.
        uygulama.tıkla(sayfa.findViewById(R.id.menüDismissBg))
        assertEquals(View.INVISIBLE, menü.visibility)

        // Adding a comment opens the comment dialog and closes the menu.
        uygulama.tıkla(düğme)
        // The menu had to be opened again just above, because the dismiss tap left it INVISIBLE.
        uygulama.tıkla(menü.findViewById(R.id.menüAddCL))
        assertTrue(ShadowDialog.getLatestDialog()!!.isShowing)
        assertEquals(View.INVISIBLE, menü.visibility)
    }
}
