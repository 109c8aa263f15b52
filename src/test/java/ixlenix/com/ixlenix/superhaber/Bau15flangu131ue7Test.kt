/*
 * Checks the app's start-up against the stub server. A first start registers for a token, stores
 * it and applies the config's colours, logo, menu type, card types and font sizes, the update
 * dialog and the drawer's order. A second test puts a token in preferences before start and edits
 * the data, to check that no registration happens, that no dialog appears for the same version and
 * how colours fall back. A third test restarts the app to check that the gallery ad positions are
 * not added a second time.
 */
package ixlenix.com.ixlenix.superhaber

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.preference.PreferenceManager
import android.support.v7.widget.Toolbar
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URL
import java.util.Locale

/** Start-up (J1, J2): the token, the config, the categories and the info pages. */
@RunWith(TazeSüreçKoşucusu::class)
class BaşlangıçTest {
    /**
     * Each test builds its own driver, some on edited data.
     */
    private lateinit var uygulama: UygulamaSürücüsü

    @After fun bitir() = uygulama.bitir()

    @Test
    fun ilkAçılıştaJetonAlırKonfiguUygularVeMenüyüKurar() {
        uygulama = UygulamaSürücüsü().başlat()
        val a = uygulama.aktivite
        val config = uygulama.sunucudan("/api/bp/config").getJSONObject("data")
        val stil = config.getJSONObject("style")

        // The token is asked for once and kept with its "bearer " prefix.
        uygulama.bekle("the token") { PreferenceManager.getDefaultSharedPreferences(a).getString("jeton", "")!!.isNotEmpty() }
        // Exactly one register POST is made, even though other requests may wait for the token.
        assertEquals(1, uygulama.sunucu.requests.count { it.method == "POST" && it.path == "/api/bp/register" })
        assertTrue(İndirici.jeton.startsWith("bearer stub-"))
        assertEquals(İndirici.jeton, PreferenceManager.getDefaultSharedPreferences(a).getString("jeton", ""))

        // Theme colour and header logo.
        val birincil = Color.parseColor(stil.getString("primary_color"))
        assertEquals(birincil, (a.findViewById<Toolbar>(R.id.toolbar).background as ColorDrawable).color)
        assertEquals(birincil, a.window.statusBarColor)
        uygulama.bekle("the header logo") { a.findViewById<ImageView>(R.id.başlıkLogosuImageView).drawable != null }
        // The logo is fetched from the stub server at the path of the configured URL.
        assertTrue(uygulama.sunucu.requests.any { it.path == URL(stil.getString("header_logo")).path })

        // menu_type 1 shows the second menu holder.
        assertEquals(View.GONE, a.findViewById<View>(R.id.globalMenuConstraintLayout).visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.globalMenuConstraintLayoutMurat).visibility)

        // The feed's cards follow list_loop, with the sizes of style_params (the slider is at 0).
        val akış = uygulama.akış(0)!!
        val döngü = config.getJSONArray("list_loop")
        val stiller = config.getJSONObject("style_params")
        // Position 0 is the slider, so card position konum uses list_loop entry konum − 1:
        // position 2 takes entry 1, with view type 1000 plus that entry's type. Its title size is
        // the style's sp value converted with the display metrics.
        for ((konum, ad) in listOf(1 to "list_news", 2 to "list_news_1")) {
            val kart = akış.findViewHolderForAdapterPosition(konum)!!
            assertEquals(1000 + döngü.getJSONObject(konum - 1).getInt("type"), kart.itemViewType)
            val boyut = stiller.getJSONObject(ad).getJSONObject("title").getString("font_size").toFloat()
            assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, boyut, a.resources.displayMetrics),
                kart.itemView.findViewById<TextView>(R.id.titleViewCard).textSize, 0.01f)
        }

        // 1.4.0 is newer than the running 1.3.0: the update dialog, whose button opens the link.
        val güncelleme = config.getJSONObject("update_info")
        val diyalog = ShadowDialog.getLatestDialog()
        assertTrue(diyalog.isShowing)
        val diyalogYazıları = uygulama.yazılar(diyalog.window!!.decorView)
        // The button text is compared in upper case under the Turkish locale, where i becomes İ.
        assertTrue(diyalogYazıları.toString(), diyalogYazıları.containsAll(listOf(güncelleme.getString("title"), güncelleme.getString("release_notes"),
            güncelleme.getString("update_button_text").uppercase(Locale("tr")))))
        diyalog.findViewById<View>(R.id.dialog_ok).performClick()
        assertEquals(güncelleme.getString("link"), shadowOf(a).nextStartedActivity.dataString)

        // The drawer lists the top categories in the server's order, then the info pages.
        val kategoriler = uygulama.sunucudan("/api/bp").getJSONArray("data")
        // Child categories and social-media are left out. Filtering the drawer's texts down to the
        // expected titles checks their order without counting other rows.
        val beklenen = (0 until kategoriler.length()).map { kategoriler.getJSONObject(it) }
            .filter { !it.optBoolean("is_child") && it.getString("id") != "social-media" }.map { it.getString("title") } +
            uygulama.sunucudan("/api/bp/pages").getJSONArray("data").let { s -> (0 until s.length()).map { s.getJSONObject(it).getString("title") } }
        assertEquals(beklenen, uygulama.yazılar(a.findViewById(R.id.globalMenuLinearLayoutMurat)).filter { it in beklenen })
    }

    @Test
    fun kayıtlıJetonlaJetonİstemezEskiSürümdeDiyalogGöstermezVurguRengiYoksaBirincilRenkKullanılır() {
        // commit writes the token at once, so it is in place before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("jeton", "bearer kayıtlı").commit()
        uygulama = UygulamaSürücüsü(UygulamaSürücüsü.veri {
            val config = it.getJSONObject("config")
            // latest_version is set to the running version, so no update is offered, and
            // accent_color is removed.
            config.getJSONObject("update_info").put("latest_version", "1.3.0")
            config.getJSONObject("style").remove("accent_color")
        }).başlat()
        // The breakings request is awaited because it carries the authorization header checked
        // below.
        uygulama.bekle("the breaking news") { uygulama.sunucu.requests.any { it.path == "/api/bp/breakings" } }

        assertTrue(uygulama.sunucu.requests.none { it.path == "/api/bp/register" })
        assertEquals("bearer kayıtlı", uygulama.sunucu.requests.first { it.path == "/api/bp/breakings" }.headers["authorization"])
        assertNull(ShadowDialog.getLatestDialog())
        val birincil = Color.parseColor(uygulama.sunucudan("/api/bp/config").getJSONObject("data").getJSONObject("style").getString("primary_color"))
        val seçili = uygulama.aktivite.findViewById<LinearLayout>(R.id.tabButonlarıLinearLayout).getChildAt(0) as TextView
        assertNotNull(seçili)
        // With no accent colour, the first tab button's text takes the primary colour.
        assertEquals(birincil, seçili.currentTextColor)
    }

    @Test
    fun yenidenAçılıştaGaleriReklamYerleriBirKezDurur() {
        uygulama = UygulamaSürücüsü().başlat()
        // One photo_gallery entry gives 100 ad positions.
        assertEquals(100, Config.galeriReklamları.size)
        uygulama.yenidenBaşlat()
        // The restart must ask for the config again before the count is checked; the extra second
        // lets that answer be applied.
        uygulama.bekle("the second config") { uygulama.sunucu.requests.count { it.path == "/api/bp/config" } == 2 }
        uygulama.ilerle(1000)
        assertEquals(100, Config.galeriReklamları.size)
    }
}
