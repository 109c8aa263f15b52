/*
 * Checks, through UygulamaSürücüsü, which URI a video post, an embed post and a post with a cover
 * video hand to ExoFuncLib's shared player, and that the play, pause and fullscreen controls and
 * the activity's pause act on that player. Each test starts the app, closes the info panel, moves
 * to a category and taps a feed item. It then waits on the player's current media item rather than
 * on fixed delays. Expected sources, titles and HTML are read from the backend's own answers, so
 * the checks follow whatever the data file holds.
 */
package ixlenix.com.ixlenix.superhaber

import android.net.Uri
import android.view.TextureView
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.google.android.exoplayer2.video.VideoSize
import com.taldero.exoplayerproject.ExoFuncLib
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * J26: a video or multi post hands its source to the player when it is on screen, and the
 * player's controls act on it. The video itself does not decode here.
 */
@RunWith(TazeSüreçKoşucusu::class)
class VideoOynaticiTest {
    /**
     * Each test gets a new driver, which starts its own backend and sets the server property;
     * bitir after the test stops both.
     */
    private val uygulama = UygulamaSürücüsü()

    @After fun bitir() = uygulama.bitir()

    /**
     * Null while the player holds no media item, which is how the embed step shows that the
     * earlier source was let go.
     */
    private fun oynatılan(): Uri? = ExoFuncLib.player.currentMediaItem?.playbackProperties?.uri

    private fun başlat() {
        uygulama.başlat()
        uygulama.tıkla(uygulama.aktivite.findViewById(R.id.infoCrossButton))
    }

    /**
     * Read from the same post endpoint the app calls, so the expected source or embed is whatever
     * the data file gives for that id.
     */
    private fun videoKaynağı(id: String) = uygulama.sunucudan("/api/bp/posts/$id").getJSONObject("data").getJSONObject("video")

    @Test
    fun videoHaberiOynatıcıyaKaynağınıVerirVeDüğmeleriOnuYönetir() {
        başlat()
        uygulama.kategoriyeGeç("Video")
        uygulama.akıştaDokun(0, "Boğaz'da yunus şöleni")
        // Uri equality, so the wait passes only once the player holds exactly post 1004's source,
        // not just any item.
        uygulama.bekle("the player's source") { oynatılan() == Uri.parse(videoKaynağı("1004").getString("source")) }
        val küçük = uygulama.açıkDetay().findViewById<View>(R.id.smallVideoLayout)
        val büyük = uygulama.açıkDetay().findViewById<View>(R.id.fullVideoLayout)
        assertEquals(View.VISIBLE, küçük.visibility)
        assertEquals("Boğaz'da yunus sürüsü görüntülendi", büyük.findViewById<TextView>(R.id.videoBaşlıkTextView).text.toString())

        uygulama.tıkla(küçük.findViewById(R.id.exo_play))
        assertTrue(ExoFuncLib.player.playWhenReady)
        assertEquals(View.VISIBLE, küçük.findViewById<View>(R.id.exo_pause).visibility)
        uygulama.tıkla(küçük.findViewById(R.id.exo_pause))
        assertFalse(ExoFuncLib.player.playWhenReady)

        uygulama.tıkla(küçük.findViewById(R.id.exo_fullscreen_button))
        assertTrue(ExoFuncLib.isFullscreen())
        uygulama.geri()
        assertFalse(ExoFuncLib.isFullscreen())
        assertTrue(DetayYöneticisi.detaylarAçık)

        // The next post is an embed: the player lets the source go and the page loads the embed.
        uygulama.detaydaKaydır()
        val gömülü = uygulama.açıkDetay().findViewById<WebView>(R.id.postType2VideoWebView)
        // Only the embed markup up to its height attribute must appear in the loaded HTML; the
        // rest of the page's markup is not compared.
        uygulama.bekle("the embed") { shadowOf(gömülü).lastLoadDataWithBaseURL?.data?.contains(videoKaynağı("1014").getString("embed").substringBefore(" height")) == true }
        assertNull(oynatılan())

        uygulama.detaydaKaydır()
        uygulama.bekle("the third video's source") { oynatılan() == Uri.parse(videoKaynağı("1031").getString("source")) }
        assertEquals("Haftanın teknoloji gündemi", uygulama.açıkDetay().findViewById<View>(R.id.fullVideoLayout).findViewById<TextView>(R.id.videoBaşlıkTextView).text.toString())
    }

    @Test
    fun genişVideoOranınıKorurKüçülerekSığar() {
        başlat()
        uygulama.kategoriyeGeç("Video")
        uygulama.akıştaDokun(0, "Boğaz'da yunus şöleni")
        // Any source is enough here: this test is about the texture view's scale, not which clip
        // plays.
        uygulama.bekle("the player's source") { oynatılan() != null }
        val küçük = uygulama.açıkDetay().findViewById<View>(R.id.smallVideoLayout)
        // A 2.4:1 clip, wider than the layout: as the player reports its size.
        ExoFuncLib.videoSizeListener!!.onVideoSizeChanged(VideoSize(2400, 1000))
        val resim = küçük.findViewById<TextureView>(R.id.videoTextureView)
        // Scales must not exceed 1, so the clip only shrinks. The shown ratio is width times
        // scaleX over height times scaleY, and for a reported 2400x1000 size it must come to 2.4
        // within 0.01, so the image keeps its shape instead of stretching to the layout.
        assertTrue(resim.scaleX <= 1f && resim.scaleY <= 1f)
        assertEquals(2.4f, küçük.width * resim.scaleX / (küçük.height * resim.scaleY), 0.01f)
    }

    @Test
    fun kapakVideoluHaberKapağıOynatıcıyaMetniSayfayaVerir() {
        başlat()
        uygulama.kategoriyeGeç("Gündem")
        uygulama.akıştaDokun(0, "Köprü açılışından ilk görüntüler")
        val haber = uygulama.sunucudan("/api/bp/posts/1022").getJSONObject("data")
        // For this post the player's source comes from the post's cover_video field, not from a
        // video object.
        uygulama.bekle("the cover video") { oynatılan() == Uri.parse(haber.getString("cover_video")) }
        val metin = uygulama.açıkDetay().findViewById<WebView>(R.id.postType2ContentWebView)
        // The post's content_html must reach the content web view unchanged, alongside the cover
        // video.
        assertEquals(haber.getString("content_html"), shadowOf(metin).lastLoadDataWithBaseURL.data)

        // Leaving the app pauses a playing video.
        uygulama.tıkla(uygulama.açıkDetay().findViewById<View>(R.id.smallVideoLayout).findViewById(R.id.exo_play))
        uygulama.denetçi.pause()
        assertFalse(ExoFuncLib.player.playWhenReady)
        // Resumed again so that bitir's pause, stop and destroy chain starts from a resumed
        // activity.
        uygulama.denetçi.resume()
    }
}
