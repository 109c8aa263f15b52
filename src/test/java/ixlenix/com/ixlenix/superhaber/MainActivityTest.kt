package ixlenix.com.ixlenix.superhaber

import org.junit.After
import org.junit.Assert.assertTrue
import com.android.volley.NetworkDispatcher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(TazeSüreçKoşucusu::class)
class MainActivityTest {
    private val uygulama = UygulamaSürücüsü()

    @After fun bitir() = uygulama.bitir()

    @Test
    fun açılırVeİlkSekmeninAkışındaSunucununHaberleriniGösterir() {
        uygulama.başlat()
        val akış = uygulama.yazılar(uygulama.akış(0)!!)
        val manşet = uygulama.sunucudan("/api/bp/posts?component_id=home-slider").getJSONArray("data").getJSONObject(0).getString("short_title")
        val önEk = uygulama.sunucudan("/api/bp/posts?component_id=home-prepend").getJSONArray("data").getJSONObject(0).getString("short_title")
        assertTrue(akış.toString(), akış.indexOf(manşet) in 0 until akış.indexOf(önEk))
    }

    @Test
    fun bütünİsteklerTekKuyruğunİşçileriyleGider() {
        uygulama.başlat()
        uygulama.ilerle(2000)
        // The start made dozens of requests; they all went through the app's one queue and its
        // four network dispatchers.
        assertEquals(4, Thread.getAllStackTraces().keys.count { it is NetworkDispatcher && it.isAlive })
    }
}
