/*
 * Tests the bookmarks flow end to end. Posts are saved from an article detail, a gallery header
 * and a gallery menu, and a second tap on the menu button removes a post again. The bookmarks tab
 * must then list the saved posts newest first and fetch each one from the server. The second test
 * seeds a stored bookmark the server lacks, and checks that loading it and a pull-to-refresh both
 * still end.
 */
package ixlenix.com.ixlenix.superhaber

import android.preference.PreferenceManager
import android.support.v4.widget.SwipeRefreshLayout
import android.widget.ImageView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

/** J13: saving and unsaving posts from a detail, a gallery and the gallery menu; the bookmarks tab. */
@RunWith(TazeSüreçKoşucusu::class)
class KaydedilenlerTest {
    private val uygulama = UygulamaSürücüsü()
    /**
     * This is a getter, so each use reads the driver's current activity rather than the one that
     * existed when the test was constructed.
     */
    private val aktivite get() = uygulama.aktivite

    @After fun bitir() = uygulama.bitir()

    /**
     * Expected titles are read from the server's own post JSON, so the assertions follow the data
     * rather than hard-coded text.
     */
    private fun kısaBaşlık(id: String) = uygulama.sunucudan("/api/bp/posts/$id").getJSONObject("data").getString("short_title")

    @Test
    fun detaydanGaleridenVeMenüdenKaydedilenlerSekmedeListelenir() {
        uygulama.başlat()
        uygulama.tıkla(aktivite.findViewById(R.id.infoCrossButton))
        uygulama.menüdenSeç("Kaydedilenler")
        // An empty bookmarks tab shows its note as a toast, and its feed has no text at all.
        uygulama.bekle("the empty bookmarks note") { ShadowToast.getTextOfLatestToast() == "Kaydettiğiniz bir haber bulunmamaktadır." }
        assertEquals(emptyList<String>(), uygulama.yazılar(uygulama.akış(0)!!))

        uygulama.menüdenSeç("Ana Sayfa")
        uygulama.bekle("the home feed") { uygulama.metin("Meclis yeni dönemi açtı", uygulama.akış(0)!!) != null }
        uygulama.metneTıkla("Meclis yeni dönemi açtı", uygulama.akış(0)!!)
        uygulama.dokun(uygulama.açıkDetay().findViewById(R.id.postType0BookmarkButton))
        assertEquals(listOf("Kaydedilenlere eklendi."), uygulama.mesaj())
        aktivite.onBackPressed()

        uygulama.menüdenSeç("Foto Galeri")
        uygulama.bekle("the galleries") { uygulama.metin("Kapadokya'da balon festivali", uygulama.akış(0)!!) != null }
        uygulama.dokun(uygulama.öğe("Kapadokya'da balon festivali", uygulama.akış(0)!!))
        uygulama.bekle("the gallery's header") { uygulama.açıkDetay().findViewById<ImageView?>(R.id.postType1DikeyBookmarkButton) != null }
        uygulama.dokun(uygulama.açıkDetay().findViewById(R.id.postType1DikeyBookmarkButton))
        assertEquals(listOf("Kaydedilenlere eklendi."), uygulama.mesaj())
        aktivite.onBackPressed()

        uygulama.dokun(uygulama.öğe("Yılın en iyi doğa fotoğrafları", uygulama.akış(0)!!))
        uygulama.tıkla(uygulama.açıkDetay().findViewById(R.id.yatayGaleriMenüButonu))
        uygulama.dokun(uygulama.açıkDetay().findViewById(R.id.menuBookmarkButton))
        assertEquals(listOf("Kaydedilenlere eklendi."), uygulama.mesaj())
        // A second tap on the same menu button toggles the bookmark off, so post 1016 must be
        // missing from the list checked below.
        uygulama.dokun(uygulama.açıkDetay().findViewById(R.id.menuBookmarkButton))
        assertEquals(listOf("Kaydedilenlerden kaldırıldı."), uygulama.mesaj())
        aktivite.onBackPressed()
        aktivite.onBackPressed()

        // Requests are counted from here, so the check below sees only the fetches made by opening
        // the bookmarks tab.
        val öncekiİstekler = uygulama.sunucu.requests.size
        uygulama.menüdenSeç("Kaydedilenler")
        uygulama.bekle("the saved posts") { uygulama.yazılar(uygulama.akış(0)!!).contains(kısaBaşlık("1001")) }
        val liste = uygulama.yazılar(uygulama.akış(0)!!)
        val galeri = liste.indexOf(kısaBaşlık("1005"))
        // Post 1001 was saved before gallery 1005, yet 1005 must come first and be present (index
        // not -1), which requires newest-first order.
        assertTrue(liste.toString(), galeri >= 0 && galeri < liste.indexOf(kısaBaşlık("1001")))
        assertTrue(liste.toString(), kısaBaşlık("1016") !in liste)
        // Saved posts are fetched side by side, so they reach the server in either order.
        assertEquals(listOf("/api/bp/posts/1001", "/api/bp/posts/1005"),
            uygulama.sunucu.requests.drop(öncekiİstekler).filter { it.method == "POST" && it.path.startsWith("/api/bp/posts/") }.map { it.path }.sorted())
    }

    @Test
    fun sunucudaOlmayanKayıtYenilemeyiBitirir() {
        // The bookmark is written before başlat so the app reads it on start; post 9999 exists
        // only in the preferences, not on the server.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("bookmarksJson", "[\"9999\"]").commit()
        uygulama.başlat()
        uygulama.tıkla(aktivite.findViewById(R.id.infoCrossButton))
        uygulama.menüdenSeç("Kaydedilenler")
        uygulama.bekle("the saved post's answer") { uygulama.sunucu.requests.any { it.path == "/api/bp/posts/9999" } }
        // Time is advanced so the server's answer for the missing post is handled before the
        // refresh starts.
        uygulama.ilerle(1000)

        // Pull to refresh (called as AkışTest does): the post the server does not have ends it too.
        val yenile = uygulama.akış(0)!!.parent as SwipeRefreshLayout
        // SwipeRefreshLayout keeps its listener in the private mListener field with no getter, so
        // reflection is used to call onRefresh directly, with isRefreshing set first as a pull
        // would set it.
        val dinleyici = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        yenile.isRefreshing = true
        (dinleyici.get(yenile) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // This passes only if the refresh indicator is turned off even though one saved post
        // cannot be fetched.
        uygulama.bekle("the refresh") { !yenile.isRefreshing }
    }
}
