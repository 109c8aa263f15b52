package ixlenix.com.ixlenix.superhaber

import android.support.v4.view.GravityCompat
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The program's start (README): MainActivity under Robolectric, talking to the backend stand-in
 * in stubs/. A first run opens on the info screens; their cross closes them as a user would, and
 * the feed below is printed and drawn to target/ekran.png. Left out of the test run; run it by
 * name.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class MainActivityStart {
    @Test
    fun başlat() {
        val uygulama = UygulamaSürücüsü().başlat()
        // Lets the start's requests answer before the info screens are closed.
        uygulama.ilerle(3000)
        uygulama.tıkla(uygulama.aktivite.findViewById(R.id.infoCrossButton))
        uygulama.ilerle(1000)
        val çekmece = uygulama.aktivite.findViewById<MyDrawerLayout>(R.id.drawer_layout)
        // Passing false skips the animation, so the drawer is fully open without stepping frames.
        çekmece.openDrawer(GravityCompat.START, false)
        uygulama.ilerle(1000)
        println("=== Süper Haber: the drawer's menu ===")
        uygulama.yazılar(uygulama.aktivite.findViewById(R.id.nav_view)).forEach { println(it) }
        çekmece.closeDrawer(GravityCompat.START, false)
        uygulama.ilerle(1000)
        println("=== the bar, the tabs and the feed ===")
        uygulama.yazılar(uygulama.aktivite.findViewById(R.id.app_bar)).forEach { println(it) }
        uygulama.yazılar(uygulama.aktivite.findViewById(R.id.contentMain)).forEach { println(it) }
        // Relative to the working directory the test is run from.
        val dosya = File("target/ekran.png")
        uygulama.ekranGörüntüsü(dosya)
        println("=== screenshot: ${dosya.absolutePath} ===")
        // This class has no @After, so the driver is stopped here.
        uygulama.bitir()
    }
}
