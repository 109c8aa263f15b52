/*
 * Tests the main screen against the server data, which a test may alter before the app starts.
 * Checks include the order of the first tab's feed and a single request queue with four dispatcher
 * threads. Other tests cover the headline slider's drawing, scroll effect and listener count, a
 * thin slider added late in the feed, and the split between author cards and news cards. The rest
 * check that broken data does not stop binding, and that each paired-news tile reports the right
 * image quality level. Cells are reached through hücre, which scrolls and lets time pass so they
 * are bound.
 */
package ixlenix.com.ixlenix.superhaber

import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.volley.NetworkDispatcher
import ixlenix.com.ixlenix.superhaber.Tipler.HaberTipi
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(TazeSüreçKoşucusu::class)
class MainActivityTest {
    private var uygulama = UygulamaSürücüsü()

    @After fun bitir() = uygulama.bitir()

    /** Runs the app on a copy of the stub data changed by değiştir. */
    private fun başlat(değiştir: (JSONObject) -> Unit): UygulamaSürücüsü {
        // The default app is ended before the new one is made, so only one app runs at a time.
        uygulama.bitir()
        uygulama = UygulamaSürücüsü(UygulamaSürücüsü.veri(değiştir))
        return uygulama.başlat()
    }

    /** The feed cell at position, scrolled into view. */
    private fun hücre(akış: RecyclerView, konum: Int): RecyclerView.ViewHolder {
        // Scrolling and then advancing time lets the RecyclerView lay out and bind the holder; the
        // !! fails the test if the position still has no holder.
        akış.scrollToPosition(konum)
        uygulama.ilerle(300)
        return akış.findViewHolderForAdapterPosition(konum)!!
    }

    @Test
    fun açılırVeİlkSekmeninAkışındaSunucununHaberleriniGösterir() {
        uygulama.başlat()
        val akış = uygulama.yazılar(uygulama.akış(0)!!)
        val manşet = uygulama.sunucudan("/api/bp/posts?component_id=home-slider").getJSONArray("data").getJSONObject(0).getString("short_title")
        val önEk = uygulama.sunucudan("/api/bp/posts?component_id=home-prepend").getJSONArray("data").getJSONObject(0).getString("short_title")
        // The headline must come before the first prepend post; a missing headline gives index -1
        // and fails the range check.
        assertTrue(akış.toString(), akış.indexOf(manşet) in 0 until akış.indexOf(önEk))
    }

    @Test
    fun bütünİsteklerTekKuyruğunİşçileriyleGider() {
        uygulama.başlat()
        // The thread count below covers every live NetworkDispatcher in the process, so a second
        // queue would push it above four.
        uygulama.ilerle(2000)
        // The start made dozens of requests; they all went through the app's one queue and its
        // four network dispatchers.
        assertEquals(4, Thread.getAllStackTraces().keys.count { it is NetworkDispatcher && it.isAlive })
    }

    @Test
    fun manşetBaşlığıYumuşakÇizilirKaydırmaResmiKaydırırYenilemeDinleyiciEklemez() {
        uygulama.başlat()
        val manşetler = uygulama.akış(0)!!.getChildAt(0).findViewById<RecyclerView>(R.id.manşetlerRecyclerView)
        // Titles without the black option keep their anti-aliasing.
        val başlık = manşetler.getChildAt(0).findViewById<TextView>(R.id.manşetBaşlığı)
        // The test and of the paint flags is nonzero only when the anti-alias bit is set.
        assertTrue(başlık.paintFlags and Paint.ANTI_ALIAS_FLAG != 0)

        // headline_transition: half a page's scroll shifts the headline image.
        manşetler.scrollBy(manşetler.width / 2, 0)
        uygulama.ilerle(100)
        val lm = manşetler.layoutManager as android.support.v7.widget.LinearLayoutManager
        val resim = lm.findViewByPosition(lm.findFirstVisibleItemPosition())!!.findViewById<View>(R.id.manşetResmi)
        // A leftMargin other than 0 after half a page of scroll shows the image was shifted by the
        // scroll.
        assertNotEquals(0, (resim.layoutParams as ViewGroup.MarginLayoutParams).leftMargin)

        // Each refresh rebinds the slider, which keeps a single bead listener.
        val dinleyiciler = RecyclerView::class.java.getDeclaredField("mScrollListeners").apply { isAccessible = true }
        // mScrollListeners is RecyclerView's private list, read by reflection; its size before two
        // refreshes must equal its size after them.
        val önce = (dinleyiciler.get(manşetler) as List<*>).size
        repeat(2) { (uygulama.akış(0)!!.adapter as ÖnizlemeAdaptörü).verileriGüncelle(); uygulama.ilerle(500) }
        assertEquals(önce, (dinleyiciler.get(manşetler) as List<*>).size)
    }

    @Test
    fun akışınAltındakiİnceManşetKaydırılıncaDoldurulur() {
        // A thin-slider component is added at location 9 in the first category's first tab, so
        // cell 9 of the first feed holds it.
        başlat { kök ->
            kök.getJSONArray("categories").getJSONObject(0).getJSONArray("tabs").getJSONObject(0).getJSONArray("components")
                .put(JSONObject().put("type", "thin-slider").put("id", "gundem-thin").put("location", 9))
        }
        uygulama.ilerle(3000)
        val hücre = hücre(uygulama.akış(0)!!, 9)
        val başlık = uygulama.sunucudan("/api/bp/posts?component_id=gundem-thin").getJSONArray("data").getJSONObject(0).getString("short_title")
        // The slider's adapter is set as soon as the cell binds, while its titles arrive only
        // after its posts are fetched, hence the wait below.
        assertNotNull(hücre.itemView.findViewById<RecyclerView>(R.id.manşetlerRecyclerView).adapter)
        uygulama.bekle("the thin slider's headline") { başlık in uygulama.yazılar(hücre.itemView) }
    }

    @Test
    fun yazarYazılarıYazarKartındaDiğerleriHaberKartındaGösterilir() {
        uygulama.başlat()
        val akış = uygulama.akış(0)!!
        val adaptör = akış.adapter as ÖnizlemeAdaptörü
        // The short titles of the adapter's author-type previews are the only titles allowed on
        // author cards.
        val yazarYazıları = adaptör.önizlemeler.filter { it.postType == HaberTipi.YAZAR }.map { it.shortTitle }
        val yazarKartları = ArrayList<String>()
        for (konum in 0 until adaptör.itemCount - 1) {
            val hücre = hücre(akış, konum)
            val kartBaşlıkları = uygulama.içindekiler(hücre.itemView).filter { it.id == R.id.titleViewCard }.map { (it as TextView).text.toString() }
            // Cells of view type 6 are read through their yazarHaberiHaberBaşlığı title as author
            // cards; every other cell's card titles must exclude all author posts.
            if (hücre.itemViewType == 6) yazarKartları.add(hücre.itemView.findViewById<TextView>(R.id.yazarHaberiHaberBaşlığı).text.toString())
            else assertTrue(kartBaşlıkları.toString(), kartBaşlıkları.none { it in yazarYazıları })
        }
        // The isNotEmpty check makes the test fail if no author card was reached at all.
        assertTrue(yazarKartları.toString(), yazarKartları.isNotEmpty() && yazarKartları.all { it in yazarYazıları })
    }

    @Test
    fun boşYazarListesiVeBozukKategoriRengiAkışıDüşürmez() {
        başlat { kök ->
            val yazılar = kök.getJSONArray("posts")
            for (i in 0 until yazılar.length()) {
                val bileşenler = yazılar.getJSONObject(i).getJSONArray("components")
                // Removal runs from the end backwards, so removing an entry does not shift entries
                // not yet checked.
                for (j in bileşenler.length() - 1 downTo 0) if (bileşenler.getString(j) == "home-authors") bileşenler.remove(j)
            }
            val bölümler = kök.getJSONObject("sections")
            // Every section gets a colour string that Color parsing cannot read.
            for (ad in bölümler.keys()) bölümler.getJSONObject(ad).put("color", "kırmızı")
        }
        val akış = uygulama.akış(0)!!
        // Binding each position from 0 to 13 in turn would throw if the empty author list or a bad
        // colour broke a cell.
        for (konum in 0..13) hücre(akış, konum)
        assertEquals(5, akış.findViewHolderForAdapterPosition(13)!!.itemViewType)
    }

    @Test
    fun ikiliHaberDokunuşuAçılanHaberinResimKalitesiniBildirir() {
        başlat { kök ->
            val yazılar = kök.getJSONArray("posts")
            for (i in 0 until yazılar.length()) {
                val yazı = yazılar.getJSONObject(i)
                val bileşenler = yazı.getJSONArray("components")
                // Post 1014 joins home-half; posts 1011 and 1014 get a custom image copied from
                // their cover, and all other posts lose theirs.
                if (yazı.getString("id") == "1014") bileşenler.put("home-half")
                // The second and the fifth tile show a custom image.
                if (yazı.getString("id") in listOf("1011", "1014")) yazı.getJSONObject("images").put("custom", yazı.getJSONObject("images").getString("cover"))
                else yazı.getJSONObject("images").remove("custom")
            }
        }
        uygulama.tıkla(uygulama.aktivite.findViewById(R.id.infoCrossButton))
        val ikililer = hücre(uygulama.akış(0)!!, 7).itemView.findViewById<RecyclerView>(R.id.ikiliHaberlerRecyclerView)
        val adaptör = ikililer.adapter as İkiliHaberAdaptörü
        // Five previews fill three rows: two full rows and a last row holding one tile.
        assertEquals(5, adaptör.önizlemeler.size)
        val bildirilen = ArrayList<Int>()
        for (satır in 0 until adaptör.itemCount) {
            ikililer.scrollToPosition(satır)
            uygulama.ilerle(300)
            val görünüm = ikililer.findViewHolderForAdapterPosition(satır)!!.itemView
            // Row satır holds previews 2·satır and 2·satır+1. With 5 previews, row 2 gives 2·2+1 =
            // 5 = size, so that row is a single tile and its whole view is tapped.
            val karolar = if (2 * satır + 1 == adaptör.önizlemeler.size) listOf(görünüm)
                else listOf(görünüm.findViewById<View>(R.id.ikiliHaberIncludeİlk), görünüm.findViewById(R.id.ikiliHaberIncludeSon))
            for (karo in karolar) {
                assertTrue(karo.performClick())
                bildirilen.add(DetayYöneticisi.currentlyTappedImageQualityLevel)
                uygulama.ilerle(1000)
                // Each detail is closed before the next tile is tapped, so every tap starts from
                // the feed.
                uygulama.geri()
            }
        }
        // The expected level is 0 for tiles with a custom image and 1 otherwise; with the data
        // above that is 1, 0, 1, 1, 0.
        assertEquals(adaptör.önizlemeler.map { if (it.customImgLink.isEmpty()) 1 else 0 }, bildirilen)
    }
}
