/*
 * Tests the comment features of a detail page end to end. They cover the three-comment preview
 * under a post, the paged panel listing every comment, and the write and reply dialogs with their
 * checks. They also cover drafts kept across dialogs, likes and dislikes, blocking and reports.
 * Most tests open post 1001 from the home feed through başlatVeAç. Expected comments come from the
 * server's own answers, and düz flattens them into the order the app draws. Outcomes are waited on
 * through the latest toast text and checked against the requests and reports the backend recorded.
 */
package ixlenix.com.ixlenix.superhaber

import android.app.Dialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J12: the comments under a post, the panel with all of them, writing, replying, likes, reports and blocking. */
@RunWith(TazeSüreçKoşucusu::class)
class YorumlarTest {
    private val uygulama = UygulamaSürücüsü()
    private val aktivite get() = uygulama.aktivite

    @After fun bitir() = uygulama.bitir()

    /** Opens post 1001 from the home slider and waits for the comments under it. */
    private fun meclisHaberiniAç(): LinearLayout {
        uygulama.metneTıkla("Meclis yeni dönemi açtı", uygulama.akış(0)!!)
        val önizleme = uygulama.açıkDetay().findViewById<LinearLayout>(R.id.yorumlarLinearLayoutDetayda)
        // The preview fills in only after the comments request answers, so its first row is
        // awaited.
        uygulama.bekle("the comments under the post") { önizleme.childCount > 0 }
        return önizleme
    }

    private fun başlatVeAç(): LinearLayout {
        uygulama.başlat()
        uygulama.tıkla(aktivite.findViewById(R.id.infoCrossButton))
        return meclisHaberiniAç()
    }

    /** The comment texts shown under view, top to bottom. */
    private fun yorumlar(view: View): List<String> = when {
        // A hidden subtree adds nothing, and only views with the yorumTextView id count, so names,
        // counters and buttons on a row are left out.
        view.visibility != View.VISIBLE -> emptyList()
        view.id == R.id.yorumTextView -> listOf((view as TextView).text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { yorumlar(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** A page of the server's comments as the app lists them: each comment followed by its replies. */
    private fun düz(cevap: JSONObject): List<String> {
        val liste = cevap.getJSONArray("data")
        // A comment is followed by its replies: comments A with replies r1 and r2, then B, give
        // [A, r1, r2, B].
        return (0 until liste.length()).flatMap { i ->
            val yorum = liste.getJSONObject(i)
            val yanıtlar = yorum.getJSONArray("replies")
            listOf(yorum.getString("comment")) + (0 until yanıtlar.length()).map { yanıtlar.getJSONObject(it).getString("comment") }
        }
    }

    /** What the app sent to path (its calls are POSTs; the test's own look-ups are GETs). */
    private fun gönderilen(yol: String) = uygulama.sunucu.requests.filter { it.method == "POST" && it.path == yol }

    private fun gönder(diyalog: Dialog) = uygulama.tıkla(diyalog.findViewById<Button>(R.id.yorumGönderButonu))

    /**
     * Only the newest toast is compared, so each expected message must be the latest one shown.
     */
    private fun mesajıBekle(mesaj: String) = uygulama.bekle(mesaj) { ShadowToast.getTextOfLatestToast() == mesaj }

    @Test
    fun ilkÜçYorumHaberinAltındaTümüSayfaSayfaPanelde() {
        val önizleme = başlatVeAç()
        // Pages of five comments from offsets 0 and 5, flattened with their replies; the preview
        // must equal the first three entries of page one.
        val sayfa1 = düz(uygulama.sunucudan("/api/bp/comments?post_id=1001&offset=0&count=5"))
        val sayfa2 = düz(uygulama.sunucudan("/api/bp/comments?post_id=1001&offset=5&count=5"))
        assertEquals(sayfa1.take(3), yorumlar(önizleme))

        uygulama.tıkla(uygulama.açıkDetay().findViewById(R.id.detayYorumlarıYorumlarıGösterButonu))
        val panel = aktivite.findViewById<RecyclerView>(R.id.yorumlarRecyclerView)
        assertEquals(View.VISIBLE, aktivite.findViewById<View>(R.id.globalYorumlarLayout).visibility)
        // Before any scrolling, the panel's adapter holds every flattened entry of page one.
        assertEquals(sayfa1.size, panel.adapter!!.itemCount)
        // Only the rows laid out so far are compared, as a prefix of page one.
        assertEquals(sayfa1.take(yorumlar(panel).size), yorumlar(panel))

        // Scrolling to the last row of page one makes the panel load the next page, and the
        // offsets sent, "0" then "5", show that each page was requested once.
        panel.scrollToPosition(sayfa1.size - 1)
        uygulama.bekle("the second page") { panel.adapter!!.itemCount == sayfa1.size + sayfa2.size }
        assertEquals(listOf("0", "5"), gönderilen("/api/bp/comments").map { it.query["offset"] })
        panel.scrollToPosition(sayfa1.size + sayfa2.size - 1)
        uygulama.ilerle(500)
        assertEquals(sayfa2.last(), yorumlar(panel).last())

        aktivite.onBackPressed()
        uygulama.bekle("the panel to close") { aktivite.findViewById<View>(R.id.globalYorumlarLayout).visibility == View.GONE }

        // An author's column with fewer comments than the preview holds shows them all, without the button.
        aktivite.onBackPressed()
        uygulama.menüdenSeç("Yazarlar")
        uygulama.bekle("the columns") { uygulama.metin("Şehirlerin hafızası", uygulama.akış(0)!!) != null }
        uygulama.dokun(uygulama.öğe("Şehirlerin hafızası", uygulama.akış(0)!!))
        val köşe = uygulama.açıkDetay()
        uygulama.bekle("the column's comments") { köşe.findViewById<LinearLayout>(R.id.yorumlarLinearLayoutDetayda).childCount > 0 }
        // Post 1007's full comment list, fetched without offset or count, must match the preview
        // entry for entry.
        assertEquals(düz(uygulama.sunucudan("/api/bp/comments?post_id=1007")), yorumlar(köşe.findViewById(R.id.yorumlarLinearLayoutDetayda)))
        assertEquals(View.GONE, köşe.findViewById<View>(R.id.detayYorumlarıYorumlarıGösterButonu).visibility)
    }

    @Test
    fun yorumVeCevapSözleşmeVeSınırlardanGeçerekGönderilir() {
        val önizleme = başlatVeAç()
        uygulama.tıkla(uygulama.açıkDetay().findViewById(R.id.detayYorumYapButonu))
        val diyalog = ShadowDialog.getLatestDialog()
        val isim = diyalog.findViewById<EditText>(R.id.yorumİsimEditText)
        val metin = diyalog.findViewById<EditText>(R.id.yorumYorumEditText)
        isim.setText("Ayla")
        metin.setText("Güzel haber, teşekkürler.")
        // The dialog checks in this order: agreement box, then a name of at least 2 characters,
        // then a comment of at least 3. Each refused send only shows its toast.
        gönder(diyalog)
        mesajıBekle("Yorum gönderebilmek için sözleşmeyi kabul etmeniz gerekmektedir.")
        // performClick ticks the agreement box, so only the length checks remain for the next
        // sends.
        diyalog.findViewById<CheckBox>(R.id.yorumSözleşmeCheckBox).performClick()
        isim.setText("A")
        gönder(diyalog)
        mesajıBekle("İsminiz en az 2 karakterden oluşmalıdır.")
        isim.setText("Ayla")
        metin.setText("")
        gönder(diyalog)
        mesajıBekle("Yorumunuz en az 3 karakterden oluşmalıdır.")
        // None of the three refused sends reached the store endpoint.
        assertTrue(gönderilen("/api/bp/comments/store").isEmpty())

        metin.setText("Güzel haber, teşekkürler.")
        gönder(diyalog)
        mesajıBekle("Yorumunuz başarıyla gönderildi. Onaylandıktan sonra yayına alınacaktır.")
        assertFalse(diyalog.isShowing)
        // A sent dialog is let go, and the list's banner workaround ends with it.
        assertFalse(diyalog.window!!.decorView.isAttachedToWindow)
        assertFalse(DikeyRecyclerView.workaroundCommentBackBanner)
        // A top-level comment sends exactly these three fields, with no parent_id.
        assertEquals(mapOf("post_id" to "1001", "name" to "Ayla", "comment" to "Güzel haber, teşekkürler."),
            gönderilen("/api/bp/comments/store").single().query)
        // The new comment comes first in this answer, so index 1 holds the comment that the reply
        // below is expected to target.
        val enYeni = uygulama.sunucudan("/api/bp/comments?post_id=1001&count=2").getJSONArray("data")
        assertEquals("Güzel haber, teşekkürler.", enYeni.getJSONObject(0).getString("comment"))

        uygulama.metneTıkla("Cevapla", önizleme)
        val cevap = ShadowDialog.getLatestDialog()
        assertEquals("Yeni Cevap", cevap.findViewById<TextView>(R.id.yorumYapActionText).text.toString())
        // The reply dialog comes filled with the name typed in the comment dialog.
        assertEquals("Ayla", cevap.findViewById<EditText>(R.id.yorumİsimEditText).text.toString())
        cevap.findViewById<EditText>(R.id.yorumYorumEditText).setText("Ben de katılıyorum.")
        gönder(cevap)
        mesajıBekle("Cevabınız başarıyla gönderildi. Onaylandıktan sonra yayına alınacaktır.")
        val ilkYorum = enYeni.getJSONObject(1)
        assertEquals(ilkYorum.getString("id"), gönderilen("/api/bp/comments/store").last().query["parent_id"])
        // offset=1 and count=1 select that same comment again, with the new reply last among its
        // replies.
        val yanıtlar = uygulama.sunucudan("/api/bp/comments?post_id=1001&offset=1&count=1").getJSONArray("data").getJSONObject(0).getJSONArray("replies")
        assertEquals("Ben de katılıyorum.", yanıtlar.getJSONObject(yanıtlar.length() - 1).getString("comment"))
    }

    @Test
    fun başkaHaberinPaneliKapanıncaGaleriKendiYorumlarınıGösterir() {
        başlatVeAç()
        // The test stores a comment on gallery post 1016 itself, so the gallery has one known
        // comment.
        uygulama.sunucudan("/api/bp/comments/store?post_id=1016&name=Ayla&comment=Harika%20kareler")
        uygulama.tıkla(uygulama.açıkDetay().findViewById(R.id.detayYorumlarıYorumlarıGösterButonu))
        uygulama.geri()
        // The first back closes the comments panel and the second closes post 1001's details.
        uygulama.geri()
        uygulama.kategoriyeGeç("Foto Galeri")
        uygulama.akıştaDokun(0, "Yılın en iyi doğa fotoğrafları")
        uygulama.ilerle(1500)
        val sayfa = uygulama.açıkDetay()
        val galerininki = sayfa.findViewById<View>(R.id.yatayGaleriFormaliteYorumlar).findViewById<LinearLayout>(R.id.yorumlarLinearLayoutDetayda)
        // Collected by id across all descendants, so unlike yorumlar this ignores visibility.
        val metinler = { uygulama.içindekiler(galerininki).filter { it.id == R.id.yorumTextView }.map { (it as TextView).text.toString() } }
        uygulama.bekle("the gallery's comment") { metinler() == listOf("Harika kareler") }
        // The menu opens the panel, which still holds the first post's comments; closing it leaves the gallery's own.
        uygulama.tıkla(sayfa.findViewById(R.id.yatayGaleriMenüButonu))
        uygulama.tıkla(sayfa.findViewById<View>(R.id.haberMenüsü).findViewById(R.id.menüCommentsCL))
        uygulama.geri()
        // Closing a panel that held another post's comments must leave the gallery's own preview
        // unchanged.
        assertEquals(listOf("Harika kareler"), metinler())
    }

    @Test
    fun kapatılanYorumTaslağıKalırCevapGöndermekOnuSilmez() {
        val önizleme = başlatVeAç()
        val yorumYap = uygulama.açıkDetay().findViewById<View>(R.id.detayYorumYapButonu)
        uygulama.tıkla(yorumYap)
        val diyalog = ShadowDialog.getLatestDialog()
        diyalog.findViewById<EditText>(R.id.yorumYorumEditText).setText("Yarım kalan yorum")
        // The cross closes the dialog without clearing what was typed.
        uygulama.tıkla(diyalog.findViewById(R.id.yorumDiyalogCloseButton))
        // The ad bar must be back at translationX 0 once the dialog is closed.
        assertEquals(0f, aktivite.findViewById<View>(R.id.adLayout).translationX)
        uygulama.tıkla(yorumYap)
        assertEquals("Yarım kalan yorum", ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.yorumYorumEditText).text.toString())
        uygulama.tıkla(ShadowDialog.getLatestDialog().findViewById(R.id.yorumDiyalogCloseButton))

        uygulama.metneTıkla("Cevapla", önizleme)
        val cevap = ShadowDialog.getLatestDialog()
        cevap.findViewById<CheckBox>(R.id.yorumSözleşmeCheckBox).performClick()
        cevap.findViewById<EditText>(R.id.yorumİsimEditText).setText("Ayla")
        cevap.findViewById<EditText>(R.id.yorumYorumEditText).setText("Ben de katılıyorum.")
        gönder(cevap)
        mesajıBekle("Cevabınız başarıyla gönderildi. Onaylandıktan sonra yayına alınacaktır.")
        // Sending a reply must not clear the separate draft of the top-level comment.
        uygulama.tıkla(yorumYap)
        assertEquals("Yarım kalan yorum", ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.yorumYorumEditText).text.toString())
    }

    @Test
    fun beğeniGeriAlınırEngellenenGizlenirŞikayetGerekçeİster() {
        var önizleme = başlatVeAç()
        val ilk = önizleme.getChildAt(0)
        val beğeniler = ilk.findViewById<TextView>(R.id.yorumNumLikesTextView)
        // The like count as shown before any vote; like then unlike must bring it back to this
        // number.
        val önce = beğeniler.text.toString().toInt()
        uygulama.tıkla(ilk.findViewById(R.id.yorumThumbsUpImageView))
        mesajıBekle("Yorumu beğendiniz.")
        assertEquals("${önce + 1}", beğeniler.text.toString())
        uygulama.tıkla(ilk.findViewById(R.id.yorumThumbsUpImageView))
        mesajıBekle("Yorumu beğenmekten vazgeçtiniz.")
        assertEquals("$önce", beğeniler.text.toString())
        uygulama.tıkla(ilk.findViewById(R.id.yorumThumbsDownImageView))
        mesajıBekle("Yorumu beğenmediniz.")
        // The pattern matches the like, unlike, dislike and undislike paths; the expected list
        // shows that each tap sent exactly one request, in tap order.
        val işlemler = uygulama.sunucu.requests.filter { it.path.matches(Regex("/api/bp/comments/(un)?(dis)?like")) }
        assertEquals(listOf("like", "unlike", "dislike"), işlemler.map { it.path.substringAfterLast('/') })
        // Every vote names comment k1 and carries a bearer authorization header.
        assertTrue(işlemler.all { it.query["comment_id"] == "k1" && it.headers["authorization"]!!.startsWith("bearer stub-") })
        val k1 = uygulama.sunucudan("/api/bp/comments?post_id=1001&count=1").getJSONArray("data").getJSONObject(0)
        // After like, unlike and dislike, the server's like count for k1 equals the starting
        // count.
        assertEquals(önce, k1.getInt("like"))

        uygulama.tıkla(ilk.findViewById(R.id.yorumEngelleButonu))
        val engel = ShadowDialog.getLatestDialog()
        uygulama.tıkla(engel.findViewById<Button>(R.id.dialog_ok))
        mesajıBekle("Deniz adlı kullanıcıyı engellediniz.")
        aktivite.onBackPressed()
        uygulama.ilerle(1000)
        önizleme = meclisHaberiniAç()
        // With the first comment's author blocked, the preview must equal the entries read from
        // offset 1, so that author's comment is dropped and the rest move up.
        val sayfa = düz(uygulama.sunucudan("/api/bp/comments?post_id=1001&offset=1&count=5"))
        assertEquals(sayfa.take(3), yorumlar(önizleme))

        uygulama.tıkla(önizleme.getChildAt(0).findViewById(R.id.yorumŞikayetButonu))
        val şikayet = ShadowDialog.getLatestDialog()
        şikayet.findViewById<EditText>(R.id.onayEditText).setText("a")
        uygulama.tıkla(şikayet.findViewById<Button>(R.id.dialog_ok))
        // A one-letter reason is refused, and the backend records no report.
        mesajıBekle("Lütfen şikayet gerekçenizi giriniz.")
        assertTrue(uygulama.sunucu.reports.isEmpty())
        şikayet.findViewById<EditText>(R.id.onayEditText).setText("Konu dışı")
        uygulama.tıkla(şikayet.findViewById<Button>(R.id.dialog_ok))
        mesajıBekle("Yorumu başarıyla şikayet ettiniz.")
        // The single recorded report names k2, now first in the preview, with the reason typed.
        assertEquals(listOf(stubserver.CommentReport("k2", "Konu dışı")), uygulama.sunucu.reports)
    }
}
