package ixlenix.com.ixlenix.superhaber

import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import ixlenix.com.superhaber.PinchImageView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** J18: a newspaper's front page opens full screen, zooms under two fingers, and its list jumps to another paper. */
@RunWith(TazeSüreçKoşucusu::class)
class GazeteOkuyucuTest {
    private val uygulama = UygulamaSürücüsü()

    @After fun bitir() = uygulama.bitir()

    private val sayfalar get() = uygulama.aktivite.findViewById<DetaylarViewPager>(R.id.detaylarViewPager)

    /**
     * Newspaper pages are requested at 1000 by 1600, so the image name at the end of the path
     * tells which paper was loaded.
     */
    private fun resimİstendi(resim: String) = uygulama.sunucu.requests.any { it.path.endsWith("/1000/1600/$resim") }

    /** Two fingers on view moving apart along its diagonal, from near its centre to near its corners. */
    private fun kıstır(view: View) {
        // Finger 0 sits at the centre minus oran times (half size - 5), finger 1 at the centre
        // plus it; on a 1000 px wide view, oran 0.1 puts them at x 450.5 and 549.5, and oran 1 at
        // 5 and 995.
        val x = view.width / 2f
        val y = view.height / 2f
        val an = SystemClock.uptimeMillis()
        // Pointer ids are 0 and 1; copyOf(parmak) keeps only the first for single-finger events.
        val kimlik = Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        fun olay(zaman: Long, eylem: Int, oran: Float, parmak: Int = 2): MotionEvent {
            val yerler = Array(parmak) { i ->
                val yön = if (i == 0) -oran else oran
                MotionEvent.PointerCoords().apply { this.x = x + yön * (x - 5); this.y = y + yön * (y - 5); pressure = 1f; size = 1f }
            }
            return MotionEvent.obtain(an, an + zaman, eylem, parmak, kimlik.copyOf(parmak).requireNoNulls(), yerler, 0, 0, 1f, 1f, 0, 0, 0, 0)
        }
        // Pointer index 1 is packed into the action, so POINTER_DOWN and POINTER_UP refer to the
        // second finger.
        val ikinci = 1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT
        view.dispatchTouchEvent(olay(0, MotionEvent.ACTION_DOWN, 0.1f, 1))
        view.dispatchTouchEvent(olay(10, MotionEvent.ACTION_POINTER_DOWN or ikinci, 0.1f))
        // Ten moves 16 ms apart spread oran from 0.19 to 1.0.
        for (i in 1..10) view.dispatchTouchEvent(olay(10L + 16 * i, MotionEvent.ACTION_MOVE, 0.1f + 0.09f * i))
        view.dispatchTouchEvent(olay(200, MotionEvent.ACTION_POINTER_UP or ikinci, 1f))
        view.dispatchTouchEvent(olay(210, MotionEvent.ACTION_UP, 1f, 1))
        // Lets the zoom settle before it is read.
        uygulama.ilerle(300)
    }

    @Test
    fun gazeteSayfasıYakınlaşırVeListesindenBaşkaGazeteyeGeçilir() {
        uygulama.başlat()
        uygulama.tıkla(uygulama.aktivite.findViewById(R.id.infoCrossButton))
        uygulama.kategoriyeGeç("Gazeteler")
        val gazeteler = uygulama.sunucudan("/api/bp/services/newspapers").getJSONArray("data")
        val adlar = (0 until gazeteler.length()).map { gazeteler.getJSONObject(it).getString("name") }
        // The first paper in the newspapers row of the category's feed.
        uygulama.tıkla(uygulama.akış(0)!!.findViewById<RecyclerView>(R.id.gazetelerRecyclerView).getChildAt(0))
        uygulama.bekle("the first paper's page") { resimİstendi("gazete1.png") }
        val sayfa = uygulama.açıkDetay()
        val resim = sayfa.findViewById<PinchImageView>(R.id.postType100GazeteResmi)
        uygulama.bekle("the page's image") { resim.drawable != null }

        // Zoomed in, the page holds the finger: the pager does not turn the page.
        kıstır(resim)
        // The page zoomed past 1.1, and while zoomed the pager's paging is turned off.
        assertTrue(GazetelerAdaptörü.getDetayZoomRate(resim) > 1.1f)
        assertFalse(sayfalar.isPagingEnabled)

        // The paper's bar is hidden while the app bar serves the details; its title still opens the list.
        assertEquals(View.GONE, sayfa.findViewById<View>(R.id.gazeteBar).visibility)
        uygulama.tıkla(sayfa.findViewById(R.id.currentGazeteTextView))
        val liste = sayfa.findViewById<View>(R.id.gazetelerLinearLayout)
        assertEquals(adlar, uygulama.yazılar(liste))
        // Back closes the list first, and leaves the paper open.
        uygulama.geri()
        assertEquals(View.GONE, liste.visibility)
        assertTrue(DetayYöneticisi.detaylarAçık)

        uygulama.tıkla(sayfa.findViewById(R.id.currentGazeteTextView))
        // The fourth name in the list is pager page 3, and its image, gazete4.png, is requested.
        uygulama.metneTıkla(adlar[3], liste)
        uygulama.bekle("the fourth paper") { sayfalar.currentItem == 3 && resimİstendi("gazete4.png") }
        uygulama.geri()

        // A newspaper page posted in the category's list opens the same way.
        uygulama.akıştaDokun(0, "Günün gazete manşetleri: Ekonomi Gazetesi")
        uygulama.bekle("the posted paper's image") { uygulama.açıkDetay().findViewById<PinchImageView>(R.id.postType100GazeteResmi).drawable != null }
        assertEquals("Günün gazete manşetleri: Ekonomi Gazetesi", uygulama.açıkDetay().findViewById<TextView>(R.id.currentGazeteTextView).text.toString())
    }
}
