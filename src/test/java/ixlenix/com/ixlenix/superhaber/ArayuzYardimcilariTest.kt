/*
 * Checks three helpers of the main activity: the update dialog and how many launches show it, how
 * long the message bar keeps a line, and the loading modal together with the drawer lock. Dialogs
 * are picked out of all shown dialogs by their title, so showings from earlier starts stay in the
 * same list and can be counted.
 */
package ixlenix.com.ixlenix.superhaber

import android.app.Dialog
import android.content.Intent
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.view.View
import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J33: the message bar, the loading modal and the update dialog. */
@RunWith(TazeSüreçKoşucusu::class)
class ArayuzYardimcilariTest {
    private val uygulama = UygulamaSürücüsü()
    private val aktivite get() = uygulama.aktivite

    @After fun bitir() = uygulama.bitir()

    @Test
    fun güncellemeDiyaloğuSürümBaşınaİkiKezGösterilir() {
        // Both lambdas read the data again on each call, so they stay valid after restarts.
        val güncelleme = { uygulama.sunucudan("/api/bp/config").getJSONObject("data").getJSONObject("update_info") }
        val diyaloglar = { ShadowDialog.getShownDialogs().filter { it.findViewById<TextView>(R.id.onayTitleText)?.text?.toString() == güncelleme().getString("title") } }
        uygulama.başlat()
        // single() fails if the dialog appeared zero times or twice on the first start.
        val diyalog: Dialog = diyaloglar().single()
        assertTrue(diyalog.isShowing)
        assertEquals(güncelleme().getString("release_notes"), diyalog.findViewById<TextView>(R.id.onaySummaryText).text.toString())
        assertEquals("GÜNCELLE", diyalog.findViewById<Button>(R.id.dialog_ok).text.toString())
        uygulama.tıkla(diyalog.findViewById<Button>(R.id.dialog_ok))
        // OK starts a VIEW intent for the link but leaves the dialog open; only cancel closes it.
        val tarayıcı = shadowOf(aktivite).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tarayıcı.action)
        assertEquals(güncelleme().getString("link"), tarayıcı.dataString)
        uygulama.tıkla(diyalog.findViewById<Button>(R.id.dialog_cancel))
        assertFalse(diyalog.isShowing)

        // Three starts in all, yet the total number of showings must equal how_many_times from the
        // config.
        uygulama.yenidenBaşlat()
        uygulama.bekle("the second showing") { diyaloglar().size == 2 }
        uygulama.yenidenBaşlat()
        uygulama.ilerle(2000)
        assertEquals(güncelleme().getInt("how_many_times"), diyaloglar().size)
    }

    @Test
    fun mesajÇubuğuSüresiBitinceSolarYüklemeEkranıHatadaKapanır() {
        uygulama.başlat()
        uygulama.tıkla(aktivite.findViewById(R.id.infoCrossButton))
        // The click goes to the switch's parent row, not to the switch itself.
        val bildirimSatırı = aktivite.findViewById<View>(R.id.globalMenuLinearLayoutMurat).findViewById<Switch>(R.id.bildirimSwitchMurat).parent as View
        uygulama.tıkla(bildirimSatırı)
        val kısa = uygulama.mesaj()
        assertEquals(1, kısa.size)
        // The single line is still there after a second.
        uygulama.ilerle(1000)
        assertEquals(kısa, uygulama.mesaj())
        uygulama.ara("#bilgindeve")
        // After 1.5 s the bar shows only the new line. It is empty 2.5 s later.
        uygulama.ilerle(1500)
        assertEquals(listOf("Artık geliştiricisiniz!"), uygulama.mesaj())
        uygulama.ilerle(2500)
        assertEquals(emptyList<String>(), uygulama.mesaj())

        val çekmece = aktivite.findViewById<DrawerLayout>(R.id.drawer_layout)
        // An id with no post: while it loads, the modal is shown and the drawer is locked closed.
        // After the not-found toast both are undone.
        uygulama.ara("#999999")
        assertEquals(View.VISIBLE, aktivite.findViewById<View>(R.id.loadingModalView).visibility)
        assertEquals("Haber indiriliyor...", aktivite.findViewById<TextView>(R.id.loadingModalTextView).text.toString())
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, çekmece.getDrawerLockMode(GravityCompat.START))
        uygulama.bekle("the missing post's note") { ShadowToast.getTextOfLatestToast() == aktivite.getString(R.string.haber_yok) }
        uygulama.bekle("the loading modal to go") { aktivite.findViewById<View>(R.id.loadingModalView).visibility != View.VISIBLE }
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, çekmece.getDrawerLockMode(GravityCompat.START))

        // One loading step closes and the next starts at once: the first one's fade-out does not hide the next.
        LoadingManager.setAction("Birinci adım", "bir", false)
        // The first step is dismissed by force and the second starts at once. A second later the
        // modal must still be visible.
        LoadingManager.forceDismiss()
        LoadingManager.setAction("İkinci adım", "iki", false)
        uygulama.ilerle(1000)
        assertEquals(View.VISIBLE, aktivite.findViewById<View>(R.id.loadingModalView).visibility)
    }
}
