package ixlenix.com.ixlenix.superhaber

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.widget.LinearLayout
import ixlenix.com.ixlenix.superhaber.Config.Companion.getComponent
import ixlenix.com.ixlenix.superhaber.Config.Companion.sayfaBaşınaHaberSayısı
import ixlenix.com.ixlenix.superhaber.KategoriMenufcsufcDufczenleyici.Companion.kategoriler
import ixlenix.com.ixlenix.superhaber.MainActivity.Companion.activity
import ixlenix.com.ixlenix.superhaber.SalihFuncLib.Companion.haberTipindenSayı
import ixlenix.com.ixlenix.superhaber.ThisApp.Companion.baseUrl
import ixlenix.com.ixlenix.superhaber.Tipler.Duf6viz
import ixlenix.com.ixlenix.superhaber.Tipler.ListComponent
import ixlenix.com.ixlenix.superhaber.Tipler.Sekme
import com.android.volley.Request
import com.android.volley.toolbox.Volley
import java.net.URLEncoder
import kotlin.jvm.internal.Ref

/**
 * Builds and sends the preview request for one tab section. The Ref holders are shared with other
 * loaders, so counters and lists written through them are seen by every loader of the same
 * refresh.
 */
class PreviewLinkLambda(val sekmeIn: Int,
                        val indirilecekSekme: Sekme,
                        val offset: Int,
                        val catI: Int,
                        val forceLink: String?,
                        val sekme: Int,
                        val downloadedItems: Ref.IntRef,
                        val önEk: MutableList<String>,
                        val normallerİndirildi: Ref.BooleanRef,
                        val önizlemeler: Ref.ObjectRef<ArrayList<*>>,
                        val manşetler: Ref.ObjectRef<ArrayList<*>>,
                        val ikiliHaberler: Ref.ObjectRef<ArrayList<*>>,
                        val yazarlar: Ref.ObjectRef<ArrayList<*>>,
                        val inceManşetler: Ref.ObjectRef<ArrayList<*>>,
                        val tekliManşetler: Ref.ObjectRef<ArrayList<*>>,
                        val fourBoxes: Ref.ObjectRef<ArrayList<*>>,
                        val kalanPrependler: Ref.IntRef,
                        val kalanManşetler: Ref.IntRef,
                        val kalanİkililer: Ref.IntRef,
                        val kalanServisler: Ref.IntRef,
                        val kalanYazarlar: Ref.IntRef,
                        val kalanİnceManşetler: Ref.IntRef,
                        val kalanTekliManşetler: Ref.IntRef,
                        val kalanFourBoxes: Ref.IntRef,
                        val srl: SwipeRefreshLayout?,
                        val hedefSekme: RecyclerView?,
                        val dövizler: Ref.ObjectRef<ArrayList<ArrayList<Duf6viz>>>,
                        val gazeteler: Ref.ObjectRef<ArrayList<*>>,
                        val scrollListenerAta1: ScrollListenerAta,
                        val toLinearLayout: LinearLayout) {
    // i picks the request kind: 0 is the paged post list, 1, 2, 4, 5, 6 and 7 ask for a component,
    // and any other value leaves the link empty. c is passed on to getComponent to choose among
    // matching components.
    operator fun invoke(i: Int, c: Int, overrideWithComponentId: String = "") {
        if (sekmeIn == 2) Log.i("beyaztracker", "c yer: " + i)
        var kaynakURL = ""
        if (i == 0) {
            val topic_id_kontrol = if (indirilecekSekme.topicId != null) "&topic_id=" + (indirilecekSekme.topicId) else ""
            val location_kontrol = if (indirilecekSekme.location != null) "&location=" + (indirilecekSekme.location) else ""
            val category_kontrol = if (indirilecekSekme.category != null) "&category=" + (indirilecekSekme.category) else ""
            val post_type_kontrol = if (indirilecekSekme.postType != null) "&post_type=" + (haberTipindenSayı(indirilecekSekme.postType)) else ""
            val not_in_sortings_kontrol = if (indirilecekSekme.not_in_sortings != null) "&not_in_sortings=" + (indirilecekSekme.not_in_sortings) else ""
            val tag_kontrol = if (indirilecekSekme.tag != null) "&tag=" + (indirilecekSekme.tag) else ""

            // Only the filters the tab sets are appended, in the fixed order location, category,
            // post_type, tag, not_in_sortings, topic_id. Null fields add nothing.
            kaynakURL = baseUrl + "/posts?count=" + sayfaBaşınaHaberSayısı + "&offset=" + offset + location_kontrol + category_kontrol + post_type_kontrol + tag_kontrol + not_in_sortings_kontrol + topic_id_kontrol
            Log.i("indirmelinki", kaynakURL)
        } else if (i == 1) {
            // If getComponent returns null, "?.id" makes the link end in "null", which the check
            // further down uses to skip the request.
            kaynakURL = baseUrl + "/posts?component_id=" + getComponent(indirilecekSekme, arrayListOf("slider"), c)?.id
        } else if (i == 2) {
            kaynakURL = baseUrl + "/posts?component_id=" + getComponent(indirilecekSekme, arrayListOf("half-slider", "square-half-slider"), c)?.id
        } else if (i == 4) {
            kaynakURL = baseUrl + "/posts?component_id=" + getComponent(indirilecekSekme, arrayListOf("authors"), c)?.id
        } else if (i == 5) {
            kaynakURL = baseUrl + "/posts?component_id=" + getComponent(indirilecekSekme, arrayListOf("thin-slider"), c)?.id
        } else if (i == 6) {
            kaynakURL = baseUrl + "/posts?component_id=" + getComponent(indirilecekSekme, arrayListOf("headline"), c)?.id
        } else if (i == 7) {
            kaynakURL = baseUrl + "/posts?component_id=" + getComponent(indirilecekSekme, arrayListOf("four-box"), c)?.id
        }

        // The search and author overrides replace whatever the i branches built, so these tabs
        // always page by offset, whatever i is.
        if (indirilecekSekme.category == "#search") kaynakURL = baseUrl + "/posts/search?query=" + URLEncoder.encode(indirilecekSekme.name) + "&count=" + sayfaBaşınaHaberSayısı + "&offset=" + offset
        if (indirilecekSekme.category == "#author") kaynakURL = baseUrl + "/posts?author_id=" + (indirilecekSekme.tag) + "&count=" + sayfaBaşınaHaberSayısı + "&offset=" + offset

        val yazarlarForce = kategoriler.indices.contains(catI) && kategoriler[catI].id == "authors"
        // An authors category overrides the search and author links because it runs after them.
        if (yazarlarForce) kaynakURL = baseUrl + "/posts?component_id=authors"

        // Precedence, lowest to highest: i branch, search/author, authors category, forceLink,
        // overrideWithComponentId.
        if (forceLink != null) kaynakURL = forceLink
        if (overrideWithComponentId.isNotEmpty()) kaynakURL = baseUrl + "/posts?component_id=" + overrideWithComponentId


        Log.i("linkindirilecek", kaynakURL)

        //Haberler indiriliyor...

        Log.i("salih", "Önizlemeler" + " indiriliyor...")


        // A link ending in "null" means the component could not be found
        if (!kaynakURL.endsWith("null")) {
            // The listener gets the final link, i, c and the authors flag. A new request queue is
            // created on every call.
            Volley.newRequestQueue(activity).add(BilginJsonObjectRequest(Request.Method.POST, kaynakURL, null,
                    PreviewLinkLambdaListener(this, i, Ref.ObjectRef<String>().apply { element = kaynakURL }, overrideWithComponentId, c, Ref.BooleanRef().apply { element = yazarlarForce }, "Önizlemeler"),
                    PreviewLinkLambdaErrorListener
            ))
        }
        Log.i("önizleme", "Ne oldu?: " + kaynakURL)
    }
}
