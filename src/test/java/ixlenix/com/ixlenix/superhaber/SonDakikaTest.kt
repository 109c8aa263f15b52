/*
 * Tests the breaking-news strip. The first test checks that the strip shows every server entry and
 * moves on to the next entry after a delay, wrapping around at the end. Tapping an entry that has
 * a post opens that post, and tapping one without a post starts a browser intent on its link. The
 * second test gives one entry a colour that cannot be parsed and expects an empty strip.
 */
package ixlenix.com.ixlenix.superhaber

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.json.JSONObject

/** The breaking-news strip (J7). */
@RunWith(TazeSüreçKoşucusu::class)
class SonDakikaTest {
    /**
     * A var because the second test replaces the app with one started on changed data.
     */
    private var uygulama = UygulamaSürücüsü()

    @After fun bitir() = uygulama.bitir()

    @Test
    fun şeritYüklenirDönerHaberiAçarHabersizGirişBağlantısınıTarayıcıdaAçar() {
        uygulama.başlat()
        val a = uygulama.aktivite
        uygulama.tıkla(a.findViewById(R.id.infoCrossButton))
        val şerit = a.findViewById<RecyclerView>(R.id.sonDakikalarRecyclerView)
        val haberler = uygulama.sunucudan("/api/bp/breakings").getJSONArray("data")
        val girişler = (0 until haberler.length()).map { haberler.getJSONObject(it) }
        // Returns -1 while no entry is fully visible, which is why the wait below also requires a
        // value of 0 or more.
        fun görünen() = (şerit.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        // The cell's texts are expected in this order: the config headline, then the entry title.
        fun yazısı(i: Int) = listOf(girişler[i].getJSONObject("config").getString("headline"), girişler[i].getString("title"))
        fun gösterilen() = uygulama.yazılar(şerit.findViewHolderForAdapterPosition(görünen())!!.itemView)

        uygulama.bekle("the strip") { şerit.adapter?.itemCount == girişler.size && görünen() >= 0 }
        val ilk = görünen()
        assertEquals(yazısı(ilk), gösterilen())
        // Every breaking_news_refresh_seconds the next entry comes up.
        uygulama.bekle("the next entry") { görünen() == (ilk + 1) % girişler.size }
        assertEquals(yazısı((ilk + 1) % girişler.size), gösterilen())

        // An entry with a post opens that post.
        val haberli = girişler.indexOfFirst { !it.isNull("post_id") }
        val kimlik = girişler[haberli].getString("post_id")
        val başlık = uygulama.sunucudan("/api/bp/posts/$kimlik").getJSONObject("data").getString("title")
        // The tap waits until the entry's post has been requested, so there is a post to open.
        uygulama.bekle("the entries' posts") { uygulama.sunucu.requests.count { it.path == "/api/bp/posts/$kimlik" } > 0 }
        uygulama.ilerle(500)
        // The strip scrolls to the entry, and time is advanced, so its holder is laid out before
        // it is tapped.
        şerit.scrollToPosition(haberli)
        uygulama.ilerle(300)
        uygulama.tıkla(şerit.findViewHolderForAdapterPosition(haberli)!!.itemView)
        uygulama.bekle("the post's details") { başlık in uygulama.yazılar(a.findViewById(R.id.detaylarViewPager)) }
        a.onBackPressed()
        uygulama.ilerle(1000)

        // An entry without a post opens its link in the browser.
        val habersiz = girişler.indexOfFirst { it.isNull("post_id") }
        şerit.scrollToPosition(habersiz)
        uygulama.ilerle(300)
        uygulama.tıkla(şerit.findViewHolderForAdapterPosition(habersiz)!!.itemView)
        // The browser intent's data must equal the entry's link, and no detail may be open after
        // the tap.
        assertEquals(girişler[habersiz].getString("link"), shadowOf(a).nextStartedActivity.dataString)
        assertFalse(DetayYöneticisi.detaylarAçık)
    }

    @Test
    fun bozukRenkliGirişŞeridiBoşBırakır() {
        uygulama.bitir()
        uygulama = UygulamaSürücüsü(UygulamaSürücüsü.veri {
            // breaking_style is copied through its JSON text, so the first entry gets its own
            // config whose lane_color cannot be parsed.
            it.getJSONArray("breakings").getJSONObject(0).put("config", JSONObject(it.getJSONObject("breaking_style").toString()).put("lane_color", "kırmızı"))
        }).başlat()
        uygulama.bekle("the breaking news") { uygulama.sunucu.requests.any { it.path == "/api/bp/breakings" } }
        uygulama.ilerle(2000)
        // A missing adapter counts as 0 items, so either no adapter or an empty one passes.
        assertEquals(0, uygulama.aktivite.findViewById<RecyclerView>(R.id.sonDakikalarRecyclerView).adapter?.itemCount ?: 0)
    }
}
