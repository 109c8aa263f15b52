/*
 * Checks that the notification question appears only after the info screen closes, that back
 * presses cannot dismiss it, and that it is never asked again after a restart. Both drawer menus
 * carry a switch; tapping either switch's row changes the stored "subscribed" flag and updates
 * both switches.
 */
package ixlenix.com.ixlenix.superhaber

import android.app.Dialog
import android.preference.PreferenceManager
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
import org.robolectric.shadows.ShadowDialog

/** J23: the notification question, asked once, and the drawer's notification switch. */
@RunWith(TazeSüreçKoşucusu::class)
class BildirimAyariTest {
    private val uygulama = UygulamaSürücüsü()
    private val aktivite get() = uygulama.aktivite

    @After fun bitir() = uygulama.bitir()

    private fun sorular(): List<Dialog> {
        // The question is recognised by the title from the config's notification_permission entry.
        val başlık = uygulama.sunucudan("/api/bp/config").getJSONObject("data").getJSONObject("notification_permission").getString("title")
        return ShadowDialog.getShownDialogs().filter { it.findViewById<TextView>(R.id.onayTitleText)?.text?.toString() == başlık }
    }

    /**
     * The stored flag, false if it was never set.
     */
    private fun aboneMi() = PreferenceManager.getDefaultSharedPreferences(aktivite).getBoolean("subscribed", false)

    /** The notification switch of the drawer's menu menü (both menu styles carry one). */
    private fun anahtar(menü: Int) = aktivite.findViewById<View>(menü).findViewById<Switch>(R.id.bildirimSwitchMurat)

    @Test
    fun izinBirKezSorulurMenüAnahtarıAboneliğiKapatıpAçar() {
        uygulama.başlat()
        uygulama.ilerle(1000)
        // Nothing is asked while the info screen is open, even after a second.
        assertEquals(0, sorular().size)
        uygulama.tıkla(aktivite.findViewById(R.id.infoCrossButton))
        uygulama.bekle("the notification question") { sorular().size == 1 }
        val soru = sorular().single()
        // A back press leaves the question showing; only a button closes it.
        soru.onBackPressed()
        assertTrue(soru.isShowing)
        uygulama.tıkla(soru.findViewById<Button>(R.id.dialog_ok))
        assertFalse(soru.isShowing)
        assertTrue(aboneMi())
        assertTrue(anahtar(R.id.globalMenuLinearLayoutMurat).isChecked)

        // Tapping either menu's row toggles the flag and both switches follow, each time with its
        // own message.
        uygulama.tıkla(anahtar(R.id.globalMenuLinearLayoutMurat).parent as View)
        assertFalse(aboneMi())
        assertFalse(anahtar(R.id.globalMenuLinearLayoutMurat).isChecked)
        assertFalse(anahtar(R.id.globalMenuLinearLayout).isChecked)
        assertEquals(listOf("Bildirimler devre dışı bırakıldı."), uygulama.mesaj())
        uygulama.tıkla(anahtar(R.id.globalMenuLinearLayout).parent as View)
        assertTrue(aboneMi())
        assertTrue(anahtar(R.id.globalMenuLinearLayoutMurat).isChecked)
        assertEquals(listOf("Bildirimler aktif edildi."), uygulama.mesaj())

        uygulama.yenidenBaşlat()
        uygulama.ilerle(2000)
        // After the restart the dialog list still holds only the first showing, and the switch
        // stays on.
        assertEquals(1, sorular().size)
        assertTrue(anahtar(R.id.globalMenuLinearLayoutMurat).isChecked)
    }
}
