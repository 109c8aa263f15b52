package ixlenix.com.ixlenix.superhaber

import android.preference.PreferenceManager
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import ixlenix.com.superhaber.InfoScrollView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The first-run info screens (J3). */
@RunWith(TazeSüreçKoşucusu::class)
class TanıtımEkranlarıTest {
    private var uygulama = UygulamaSürücüsü()

    @After fun bitir() = uygulama.bitir()

    @Test
    fun ilkAçılıştaBirKezGösterilirDokunuşlaSayfalanırSondaKapanırVeÇekmeceAçılır() {
        uygulama.başlat()
        val a = uygulama.aktivite
        val ekranlar = a.findViewById<View>(R.id.infoConstraintLayout)
        val çekmece = a.findViewById<DrawerLayout>(R.id.drawer_layout)
        val sayfalar = uygulama.içindekiler(ekranlar).first { it is InfoScrollView } as InfoScrollView
        // The pager holds one child, with one page per grandchild. There must be one dot for each
        // page.
        val sayfaSayısı = (sayfalar.getChildAt(0) as ViewGroup).childCount
        val boncuklar = a.findViewById<LinearLayout>(R.id.infoBoncuklarıLinearLayout)
        // The drawer stays locked while posts load behind the screens (those of the breaking news).
        val sonDakikalar = uygulama.sunucudan("/api/bp/breakings").getJSONArray("data")
        // Breaking items without a post_id have no post to load, so they are left out of the wait.
        val haberler = (0 until sonDakikalar.length()).map { sonDakikalar.getJSONObject(it) }.filter { !it.isNull("post_id") }.map { "/api/bp/posts/" + it.getString("post_id") }
        // This waits only until each request has reached the stub server. The answers are handled
        // in the next 1000 ms.
        uygulama.bekle("the breaking news' posts") { haberler.all { yol -> uygulama.sunucu.requests.any { it.path == yol } } }
        uygulama.ilerle(1000)
        assertEquals(View.VISIBLE, ekranlar.visibility)
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, çekmece.getDrawerLockMode(GravityCompat.START))
        assertEquals(sayfaSayısı, boncuklar.childCount)

        // A tap on the right half turns a page, one on the left half turns back; on the first page
        // there is nothing to go back to, so a left tap turns forward too.
        fun dokunVeBekle(sağda: Boolean): Int {
            uygulama.dokun(sayfalar, sayfalar.width * if (sağda) 0.9f else 0.1f, sayfalar.height / 2f)
            // The smooth scroll moves on draw passes, which do not run here: they are stepped by hand.
            repeat(20) { sayfalar.computeScroll(); uygulama.ilerle(50) }
            // Page index from the scroll offset: at a width of 1080, a scrollX of 2160 is page 2.
            val sayfa = sayfalar.scrollX / sayfalar.width
            // Exactly one dot is at full alpha, and it is the current page's.
            val parlak = (0 until boncuklar.childCount).filter { boncuklar.getChildAt(it).findViewById<View>(R.id.manşetBoncuğuImageView).alpha == 1f }
            assertEquals(listOf(sayfa), parlak)
            return sayfa
        }
        // From page 0 a left tap goes forward, which gives 1.
        assertEquals(1, dokunVeBekle(sağda = false))
        assertEquals(2, dokunVeBekle(sağda = true))
        assertEquals(1, dokunVeBekle(sağda = false))
        // Every page before the last keeps the screens shown. Arriving on the last page closes
        // them, as the next 500 ms show.
        while (dokunVeBekle(sağda = true) < sayfaSayısı - 1) assertEquals(View.VISIBLE, ekranlar.visibility)

        uygulama.ilerle(500)
        assertEquals(View.GONE, ekranlar.visibility)
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, çekmece.getDrawerLockMode(GravityCompat.START))
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("info_screens_shown", false))

        // The next start goes straight to the feed.
        uygulama.bitir()
        // A new driver builds a new activity. The shared preference written above stays within
        // this test's sandbox.
        uygulama = UygulamaSürücüsü().başlat()
        assertEquals(View.GONE, uygulama.aktivite.findViewById<View>(R.id.infoConstraintLayout).visibility)
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, uygulama.aktivite.findViewById<DrawerLayout>(R.id.drawer_layout).getDrawerLockMode(GravityCompat.START))
    }
}
