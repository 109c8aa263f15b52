package ixlenix.com.ixlenix.superhaber

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The feed (J6): every component type, the list-loop cards, paging and pull to refresh. */
@RunWith(TazeSüreçKoşucusu::class)
class AkışTest {
    private var uygulama = UygulamaSürücüsü()

    @After fun bitir() = uygulama.bitir()

    /**
     * Takes the first item of the server's data array for that path; alan picks the field,
     * short_title by default.
     */
    private fun ilk(yol: String, alan: String = "short_title"): String =
        uygulama.sunucudan("/api/bp$yol").getJSONArray("data").getJSONObject(0).getString(alan)

    /** Scrolls the feed down by adım pixels at a time and gathers the texts its cells show, by view type. */
    private fun kaydırVeTopla(akış: RecyclerView, kez: Int, adım: Int = 300): Map<Int, Set<String>> {
        // Keyed by view type. Sets are used, so a cell seen on several steps counts once.
        val görülen = HashMap<Int, MutableSet<String>>()
        repeat(kez) {
            // Only attached children are read, so a card counts only if some step brings it on
            // screen.
            for (i in 0 until akış.childCount) {
                val hücre = akış.getChildAt(i)
                görülen.getOrPut(akış.getChildViewHolder(hücre).itemViewType) { HashSet() }.addAll(uygulama.yazılar(hücre))
            }
            akış.scrollBy(0, adım)
            // Lets posted work such as loading and binding run before the next step.
            uygulama.ilerle(100)
        }
        return görülen
    }

    @Test
    fun anaSayfaBileşenleriKartlarıSayfalamaVeYenileme() {
        uygulama.başlat()
        val akış = uygulama.akış(0)!!
        val sekmeler = uygulama.sunucudan("/api/bp").getJSONArray("data").getJSONObject(0).getJSONArray("tabs")
        val sekme = sekmeler.getJSONObject(0)
        val bileşen = sekme.getJSONArray("components").let { b -> (0 until b.length()).map { b.getJSONObject(it) } }
        fun yer(tür: String) = bileşen.first { it.getString("type") == tür }.getInt("location")

        // Counted before scrolling, so the wait below can tell when the next page's cards are
        // added.
        val hücreler = akış.adapter!!.itemCount
        // 60 steps of 300 px give 18000 px, which passes every component on the first page.
        val görülen = kaydırVeTopla(akış, 60)
        assertTrue(ilk("/posts?component_id=home-slider") in görülen[1]!!)
        assertTrue(görülen[3]!!.containsAll(listOf(ilk("/services/currency", "name"), ilk("/services/currency", "value"))))
        assertTrue(ilk("/posts?component_id=home-half") in görülen[2]!!)
        assertTrue(uygulama.sunucudan("/api/bp/posts?component_id=home-authors").getJSONArray("data").getJSONObject(0)
            .getJSONObject("author").getString("name") in görülen[5]!!)
        // The newspapers, the ad slots (no ad server answers here, so they stay empty) and the web view.
        assertTrue(8 in görülen && 4 in görülen && 200 + yer("native-styles-ad") in görülen && 9 in görülen)
        // The cards take the list_loop types (each + 1000); the prepended post comes first.
        val döngü = uygulama.sunucudan("/api/bp/config").getJSONObject("data").getJSONArray("list_loop")
        // Every list_loop entry must show up as the view type of some card.
        assertTrue((0 until döngü.length()).all { 1000 + döngü.getJSONObject(it).getInt("type") in görülen })
        assertTrue(ilk("/posts?component_id=home-prepend") in görülen[1000]!!)

        // Near the end the next page is asked for from where the cards end (10 and the prepended one);
        // its first post, whose category has no colour, is shown.
        uygulama.bekle("the next page") { uygulama.sunucu.requests.any { it.path == "/api/bp/posts" && it.query["offset"] == "11" } }
        val sonraki = uygulama.sunucu.requests.first { it.path == "/api/bp/posts" && it.query["offset"] == "11" }
        // The next page keeps the tab's not_in_sortings filter.
        assertEquals(sekme.getString("not_in_sortings"), sonraki.query["not_in_sortings"])
        // This is the query the app sent, so its first post is the one the app received.
        val ikinciSayfa = uygulama.sunucudan("/api/bp/posts?location=1&not_in_sortings=manset,sabit&offset=11&count=10").getJSONArray("data").getJSONObject(0)
        assertTrue(ikinciSayfa.getJSONObject("category").isNull("color"))
        uygulama.bekle("the next page's cards") { akış.adapter!!.itemCount > hücreler }
        // Back to the top, so the second pass scans the whole list, including the new cards.
        akış.scrollToPosition(0)
        uygulama.ilerle(500)
        assertTrue(kaydırVeTopla(akış, 80).values.any { ikinciSayfa.getString("short_title") in it })

        // The second tab opens with its title component.
        val ikinci = uygulama.akış(1)!!
        uygulama.bekle("the second tab") { ikinci.childCount > 0 }
        // 11 is the title component's view type.
        assertEquals(11, ikinci.getChildViewHolder(ikinci.getChildAt(0)).itemViewType)
        assertEquals(listOf(sekmeler.getJSONObject(1).getJSONArray("components").getJSONObject(0).getString("id")), uygulama.yazılar(ikinci.getChildAt(0)))

        // Pull to refresh: the library starts the refresh when its release animation ends, which
        // needs draw passes that do not run here, so the listener it calls is called directly.
        val yenile = akış.parent as SwipeRefreshLayout
        // Reads the library's private field by reflection; if that field is renamed, this line
        // fails.
        val dinleyici = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        // Requests made before the refresh are skipped below, so only the refresh's own requests
        // count.
        val önce = uygulama.sunucu.requests.size
        // Set first, as a pull would set it, so the wait below sees the app clear it when the
        // refresh is done.
        yenile.isRefreshing = true
        (dinleyici.get(yenile) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        uygulama.bekle("the refresh") { !yenile.isRefreshing }
        val yeni = uygulama.sunucu.requests.drop(önce)
        assertTrue(yeni.any { it.path == "/api/bp/breakings" })
        assertTrue(yeni.any { it.path == "/api/bp/posts" && it.query["offset"] == "0" && it.query["location"] == "1" })
        // After the refresh, the slider at the top shows its first post again.
        assertTrue(ilk("/posts?component_id=home-slider") in kaydırVeTopla(akış, 1)[1]!!)
    }

    @Test
    fun gündemEkonomiVeKöşeYazılarıBileşenleri() {
        uygulama.başlat()
        val a = uygulama.aktivite
        uygulama.tıkla(uygulama.menüSatırı("Gündem"))
        // Waits for the headline's text rather than for any list, since the previous feed may
        // still sit at index 0.
        uygulama.bekle("the Gündem feed") { uygulama.akış(0)?.let { ilk("/posts?component_id=gundem-headline") in uygulama.yazılar(it) } == true }
        val gündem = kaydırVeTopla(uygulama.akış(0)!!, 3)
        assertTrue(ilk("/posts?component_id=gundem-thin") in gündem[7]!!)
        assertTrue(ilk("/posts?component_id=gundem-headline") in gündem[10]!!)

        // Ekonomi has sub-categories, so its drawer row only opens them; the category itself is
        // selected as the row would select it.
        a.performSelectCategory(2, "test")
        // View type 12 appears only once the Ekonomi components are bound.
        uygulama.bekle("the Ekonomi feed") { uygulama.akış(0)?.let { 12 in (0 until it.childCount).map { i -> it.getChildViewHolder(it.getChildAt(i)).itemViewType } } == true }
        val ekonomi = kaydırVeTopla(uygulama.akış(0)!!, 10)
        val dörtlü = uygulama.sunucudan("/api/bp/posts?component_id=ekonomi-four").getJSONArray("data")
        assertTrue(ekonomi[12]!!.containsAll((0 until dörtlü.length()).map { dörtlü.getJSONObject(it).getString("short_title") }))
        assertTrue(ilk("/posts?component_id=ekonomi-square") in ekonomi[2]!!)
        assertTrue(ilk("/services/currency", "name") in ekonomi[3]!!)

        // Author columns are listed as author cards.
        uygulama.tıkla(uygulama.menüSatırı("Köşe Yazıları"))
        val yazı = uygulama.sunucudan("/api/bp/posts?post_type=3").getJSONArray("data").getJSONObject(0)
        uygulama.bekle("the author cards") { uygulama.akış(0)?.let { yazı.getString("short_title") in uygulama.yazılar(it) } == true }
        assertTrue(kaydırVeTopla(uygulama.akış(0)!!, 1)[6]!!.containsAll(listOf(yazı.getString("short_title"), yazı.getJSONObject("author").getString("name"))))
    }

    @Test
    fun dövizServisiCevapVermeseDeEkonomiAkışıListelenir() {
        // The driver built with the field is ended first, so only one runs.
        uygulama.bitir()
        // Without currencies the server drops the currency request.
        uygulama = UygulamaSürücüsü(UygulamaSürücüsü.veri { it.remove("currencies") }).başlat()
        uygulama.aktivite.performSelectCategory(2, "test")
        // Passes only if the Ekonomi feed still binds its type 12 cells when no currency answer
        // comes.
        uygulama.bekle("the Ekonomi feed") { uygulama.akış(0)?.let { 12 in (0 until it.childCount).map { i -> it.getChildViewHolder(it.getChildAt(i)).itemViewType } } == true }
    }
}
