/*
 * Fills one slot of a shared preview list with a saved post, either from a cached detail response
 * or by queueing a POST request for it. A single handler turns the JSON "data" object into an
 * Önizleme and stores it at the requested index. It then lowers a pending-load counter that all
 * loaders share through Ref cells. When that counter reaches zero, the handler stops the refresh
 * spinner, rebuilds the tab's previews through ÖnizlemeDüzenleyici and re-arms paging through the
 * ScrollListenerSetter, so the counter must start at the number of loads begun.
 */
package ixlenix.com.ixlenix.superhaber

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.util.Log

import ixlenix.com.ixlenix.superhaber.Tipler.Cache
import ixlenix.com.ixlenix.superhaber.Tipler.HaberTipi
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.superhaber.F5Spesifik

import com.android.volley.Response
import com.android.volley.VolleyError

import ixlenix.com.ixlenix.superhaber.Tipler.Döviz
import ixlenix.com.ixlenix.superhaber.Tipler.Gazete
import kotlin.jvm.internal.Ref

import org.json.JSONObject

/**
 * Instances act as (String, Int) -> Unit functions, and the Ref wrappers let several loaders write
 * the same lists and counters.
 */
internal class BookmarkLoader(private val önizlemeler: Ref.ObjectRef<ArrayList<Önizleme>>, private val kalanServisler: Ref.IntRef, private val indirilmekteOlanBookmarkSayısı: Ref.IntRef, private val srl: SwipeRefreshLayout?, private val hedefSekme: RecyclerView?, private val inceManşetler: Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>, private val manşetler: Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>, private val tekliManşetler: Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>, private val fourBoxes: Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>, private val ikiliHaberler: Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>, private val dövizler: Ref.ObjectRef<ArrayList<ArrayList<Döviz>>>, private val yazarlar: Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>, private val gazeteler: Ref.ObjectRef<ArrayList<ArrayList<Gazete>>>, private val sekme: Int, private val offset: Int, private val scrollListenerSetter: ScrollListenerSetter) : ((String, Int) -> Unit) {

    /**
     * id is the post id and into is the index in önizlemeler that receives its preview.
     */
    operator override fun invoke(id: String, into: Int) {
        Log.i("bmcrash", "16 id is " + id)
        val detailUrl = ThisApp.baseUrl + "/posts/" + id
        Log.i("bmcrash", "17")
        Log.i("kaan", "Kayedilenler" + " indiriliyor...")
        // A null result means the detail must come from the network.
        val cache = İndirici.getCache(id)
        // Runs exactly once per invoke, from the cache path, a successful response or a failed
        // one.
        val detailHandler = { response: JSONObject ->
            try {
                val r = response.getJSONObject("data")
                val başlık = r.getString("title")
                val shortTitle = r.getString("short_title")
                val spotTitle = if (r.has("spot_title") && !r.isNull("spot_title")) r.getString("spot_title") else null
                var ozet = r.getString("summary")
                // getString returns the text "null" for a JSON null, so such a summary becomes
                // empty.
                if (ozet == "null") ozet = ""
                val kategori = r.getJSONObject("category").getString("name")
                val sharingLink = r.getJSONObject("links").getJSONObject("self").getString("web")
                val customImgLink = ""
                val tarih = r.getString("published_at")
                val imageUrl = r.getJSONObject("images").getString("cover")
                var postTypeId = r.getJSONObject("post_type").getInt("id")
                val source = F5Spesifik.parseSource(r)
                // When the key is absent, the list flag falls back to the Config default.
                val list = if (r.has("list")) r.getBoolean("list") else Config.listeGaleriVarsayılanOlsun
                var showOnImage = false
                try {
                    // The stored flag is the inverse of show_text_on_image, and it stays false
                    // when the key is missing or the read throws.
                    showOnImage = if (r.getJSONObject("images").has("show_text_on_image")) !r.getJSONObject("images").getBoolean("show_text_on_image") else false
                } catch (e: Exception) {
                }

                // A missing or null comment count becomes -1.
                val commentCount = if (r.has("comment_count") && !r.isNull("comment_count")) r.getInt("comment_count") else -1
                var hitcounterUrl = ""
                if (r.has("hitcounter_url")) hitcounterUrl = r.getString("hitcounter_url")

                var video = ""
                try {
                    val v = r.getString("cover_video")
                    // A missing cover_video throws and leaves video empty, and the literal "null"
                    // is ignored too.
                    if (v != "null") video = v
                } catch (e: Exception) {
                }
                // A cover video turns any type other than 1 or 3 into MULTİ; for example, type 2
                // with a video becomes MULTİ's id.
                if (video.length > 0 && postTypeId !in listOf(1, 3)) postTypeId = SalihFuncLib.haberTipindenSayı(HaberTipi.MULTİ)
                val color = if (r.getJSONObject("category").isNull("color")) null else r.getJSONObject("category").getString("color")
                val tipi = SalihFuncLib.sayıdanHaberTipi(postTypeId)

                val yazar = YazarYöneticisi.parseYazar(r)
                // An unknown type id makes tipi null, so !! throws, the outer catch swallows it
                // and the slot is left unset.
                val önizleme = Önizleme(id, başlık, ozet, kategori, tarih, imageUrl, sharingLink, tipi!!, list, shortTitle, spotTitle, showOnImage, color, yazar, commentCount, customImgLink, hitcounterUrl, source, video)

                // Pads with blank placeholders so that index into exists; for example, into 3 with
                // size 1 adds three, giving size 4.
                while (into >= önizlemeler.element.size) önizlemeler.element.add(Önizleme("", "", "", "          ", "", "", "", HaberTipi.NORMAL, Config.listeGaleriVarsayılanOlsun, "", null, false, null, null, 0, "", "", null, ""))
                önizlemeler.element[into] = önizleme

            } catch (e: Exception) {
            }
            kalanServisler.element = 0

            indirilmekteOlanBookmarkSayısı.element--
            if (indirilmekteOlanBookmarkSayısı.element == 0) {
                // Only the load that finishes last gets here, so the list is rebuilt once and not
                // after every post.
                srl?.isRefreshing = false
                Log.i("önizleme", "önizlemeleriYenile çağrıldı C")
                ÖnizlemeDüzenleyici.önizlemeleriYenile(hedefSekme!!, MainActivity.activity, önizlemeler.element, inceManşetler.element, manşetler.element, tekliManşetler.element, fourBoxes.element, ikiliHaberler.element, dövizler.element, yazarlar.element, gazeteler.element, sekme, offset > 0)
                // Passing false installs the listener that loads the next page when the user
                // scrolls near the end.
                scrollListenerSetter(false)
            }
        }

        // A cache miss sends a POST request, and a cache hit is handled synchronously.
        if (cache == null) {
            val istekNesnesi = BilginJsonObjectRequest(com.android.volley.Request.Method.POST, detailUrl, null, Response.Listener<JSONObject> { response: JSONObject ->
                detailHandler(response)
                // The response is cached only after it has been handled, so a later call with the
                // same id skips the network.
                İndirici.detailCaches.add(Cache(id, response))
            }, Response.ErrorListener { hata: VolleyError ->
                // A failed load counts down like one whose answer does not parse, so the last
                // pending load still refreshes the list.
                detailHandler(JSONObject())
            })
            ThisApp.istekKuyruğu.add(istekNesnesi)
        } else detailHandler(cache)
    }
}
