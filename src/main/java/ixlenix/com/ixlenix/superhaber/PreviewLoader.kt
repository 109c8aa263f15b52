/*
 * Builds the link for one preview request and queues it as a POST, with PreviewResponseListener
 * handling the reply and PreviewErrorListener wrapping that same listener. The class wraps shared
 * Ref holders, the same kinds CurrencyLoader takes, in plain properties. Passing this to the
 * listener therefore gives it read and write access to the page-wide counters and lists. invoke
 * first picks a link from yer, then lets several overrides replace it in a fixed order. It queues
 * nothing when the result ends in "null".
 */
package ixlenix.com.ixlenix.superhaber

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.webkit.URLUtil
import android.widget.LinearLayout
import ixlenix.com.ixlenix.superhaber.Config.Companion.getComponent
import ixlenix.com.ixlenix.superhaber.Config.Companion.sayfaBaşınaHaberSayısı
import ixlenix.com.ixlenix.superhaber.KategoriMenüsüDüzenleyici.Companion.kategoriler
import ixlenix.com.ixlenix.superhaber.MainActivity.Companion.activity
import ixlenix.com.ixlenix.superhaber.SalihFuncLib.Companion.haberTipindenSayı
import ixlenix.com.ixlenix.superhaber.ThisApp.Companion.baseUrl
import ixlenix.com.ixlenix.superhaber.Tipler.Döviz
import ixlenix.com.ixlenix.superhaber.Tipler.Gazete
import ixlenix.com.ixlenix.superhaber.Tipler.ListComponent
import ixlenix.com.ixlenix.superhaber.Tipler.Sekme
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import com.android.volley.Request
import java.net.URLEncoder
import kotlin.jvm.internal.Ref

/**
 * In this class sekmeIn only gates a debug log, while indirilecekSekme supplies the filters,
 * search name, author tag and component list used to build links.
 */
class PreviewLoader(val sekmeIn: Int,
                    val indirilecekSekme: Sekme,
                    val offset: Int,
                    val catI: Int,
                    val forceLink: String?,
                    val sekme: Int,
                    private val downloadedItemsRef: Ref.IntRef,
                    val önEk: ArrayList<Önizleme>,
                    private val normallerİndirildiRef: Ref.BooleanRef,
                    private val önizlemelerRef: Ref.ObjectRef<ArrayList<Önizleme>>,
                    private val manşetlerRef: Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>,
                    private val ikiliHaberlerRef: Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>,
                    private val yazarlarRef: Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>,
                    private val inceManşetlerRef: Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>,
                    private val tekliManşetlerRef: Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>,
                    private val fourBoxesRef: Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>,
                    private val kalanPrependlerRef: Ref.IntRef,
                    private val kalanManşetlerRef: Ref.IntRef,
                    private val kalanİkililerRef: Ref.IntRef,
                    private val kalanServislerRef: Ref.IntRef,
                    private val kalanYazarlarRef: Ref.IntRef,
                    private val kalanİnceManşetlerRef: Ref.IntRef,
                    private val kalanTekliManşetlerRef: Ref.IntRef,
                    private val kalanFourBoxesRef: Ref.IntRef,
                    val srl: SwipeRefreshLayout?,
                    val hedefSekme: RecyclerView?,
                    private val dövizlerRef: Ref.ObjectRef<ArrayList<ArrayList<Döviz>>>,
                    private val gazetelerRef: Ref.ObjectRef<ArrayList<ArrayList<Gazete>>>,
                    val scrollListenerAta: ScrollListenerSetter,
                    val toLinearLayout: LinearLayout?) {
    // The shared counters and lists, read and written through their Ref holders.
    var downloadedItems: Int
        get() = downloadedItemsRef.element
        set(value) { downloadedItemsRef.element = value }
    var normallerİndirildi: Boolean
        get() = normallerİndirildiRef.element
        set(value) { normallerİndirildiRef.element = value }
    // Assigning through this property replaces the list inside the shared Ref. Every holder of
    // that same Ref object then sees the new list, not the old one.
    var önizlemeler: ArrayList<Önizleme>
        get() = önizlemelerRef.element
        set(value) { önizlemelerRef.element = value }
    var manşetler: ArrayList<ArrayList<Önizleme>>
        get() = manşetlerRef.element
        set(value) { manşetlerRef.element = value }
    var ikiliHaberler: ArrayList<ArrayList<Önizleme>>
        get() = ikiliHaberlerRef.element
        set(value) { ikiliHaberlerRef.element = value }
    var yazarlar: ArrayList<ArrayList<Önizleme>>
        get() = yazarlarRef.element
        set(value) { yazarlarRef.element = value }
    var inceManşetler: ArrayList<ArrayList<Önizleme>>
        get() = inceManşetlerRef.element
        set(value) { inceManşetlerRef.element = value }
    var tekliManşetler: ArrayList<ArrayList<Önizleme>>
        get() = tekliManşetlerRef.element
        set(value) { tekliManşetlerRef.element = value }
    var fourBoxes: ArrayList<ArrayList<Önizleme>>
        get() = fourBoxesRef.element
        set(value) { fourBoxesRef.element = value }
    var kalanPrependler: Int
        get() = kalanPrependlerRef.element
        set(value) { kalanPrependlerRef.element = value }
    var kalanManşetler: Int
        get() = kalanManşetlerRef.element
        set(value) { kalanManşetlerRef.element = value }
    var kalanİkililer: Int
        get() = kalanİkililerRef.element
        set(value) { kalanİkililerRef.element = value }
    // This is the counter CurrencyLoader lowers and tests when both are built with the same Ref.
    var kalanServisler: Int
        get() = kalanServislerRef.element
        set(value) { kalanServislerRef.element = value }
    var kalanYazarlar: Int
        get() = kalanYazarlarRef.element
        set(value) { kalanYazarlarRef.element = value }
    var kalanİnceManşetler: Int
        get() = kalanİnceManşetlerRef.element
        set(value) { kalanİnceManşetlerRef.element = value }
    var kalanTekliManşetler: Int
        get() = kalanTekliManşetlerRef.element
        set(value) { kalanTekliManşetlerRef.element = value }
    var kalanFourBoxes: Int
        get() = kalanFourBoxesRef.element
        set(value) { kalanFourBoxesRef.element = value }
    var dövizler: ArrayList<ArrayList<Döviz>>
        get() = dövizlerRef.element
        set(value) { dövizlerRef.element = value }
    var gazeteler: ArrayList<ArrayList<Gazete>>
        get() = gazetelerRef.element
        set(value) { gazetelerRef.element = value }

    // yer picks the request kind: 0 is the paged post list, 1, 2, 4, 5, 6 and 7 ask for a
    // component, and any other value leaves the link empty. componentOrder is passed on to
    // getComponent to choose among matching components.
    operator fun invoke(yer: Int, componentOrder: Int, overrideWithComponentId: String = "") {
        // Logs only for tab index 2.
        if (sekmeIn == 2) Log.i("beyaztracker", "c yer: " + yer)
        var kaynakURL = ""
        if (yer == 0) {
            // Each optional filter becomes "&key=value" when its field is non-null and an empty
            // string otherwise, so absent filters leave no trace in the link.
            val topic_id_kontrol = if (indirilecekSekme.topicId != null) "&topic_id=" + (indirilecekSekme.topicId) else ""
            val location_kontrol = if (indirilecekSekme.location != null) "&location=" + (indirilecekSekme.location) else ""
            val category_kontrol = if (indirilecekSekme.category != null) "&category=" + (indirilecekSekme.category) else ""
            // Unlike the other filters, the post type is first converted with haberTipindenSayı
            // rather than appended as it is.
            val post_type_kontrol = if (indirilecekSekme.postType != null) "&post_type=" + (haberTipindenSayı(indirilecekSekme.postType)) else ""
            val not_in_sortings_kontrol = if (indirilecekSekme.not_in_sortings != null) "&not_in_sortings=" + (indirilecekSekme.not_in_sortings) else ""
            val tag_kontrol = if (indirilecekSekme.tag != null) "&tag=" + (indirilecekSekme.tag) else ""

            // Example: with sayfaBaşınaHaberSayısı 10, offset 20 and only category "x" set, the
            // link is baseUrl + "/posts?count=10&offset=20&category=x". The filters always appear
            // in the order location, category, post_type, tag, not_in_sortings, topic_id.
            kaynakURL = baseUrl + "/posts?count=" + sayfaBaşınaHaberSayısı + "&offset=" + offset + location_kontrol + category_kontrol + post_type_kontrol + tag_kontrol + not_in_sortings_kontrol + topic_id_kontrol
            Log.i("indirmelinki", kaynakURL)
        } else if (yer == 1) {
            // If getComponent finds nothing, the safe call yields null and string concatenation
            // writes it as the text "null". This produces "component_id=null", which the check
            // further down refuses to send.
            kaynakURL = baseUrl + "/posts?component_id=" + getComponent(indirilecekSekme, arrayListOf("slider"), componentOrder)?.id
        } else if (yer == 2) {
            // This branch is the only one that accepts two component types; getComponent is given
            // both and componentOrder chooses among the matches.
            kaynakURL = baseUrl + "/posts?component_id=" + getComponent(indirilecekSekme, arrayListOf("half-slider", "square-half-slider"), componentOrder)?.id
        } else if (yer == 4) {
            kaynakURL = baseUrl + "/posts?component_id=" + getComponent(indirilecekSekme, arrayListOf("authors"), componentOrder)?.id
        } else if (yer == 5) {
            kaynakURL = baseUrl + "/posts?component_id=" + getComponent(indirilecekSekme, arrayListOf("thin-slider"), componentOrder)?.id
        } else if (yer == 6) {
            kaynakURL = baseUrl + "/posts?component_id=" + getComponent(indirilecekSekme, arrayListOf("headline"), componentOrder)?.id
        } else if (yer == 7) {
            kaynakURL = baseUrl + "/posts?component_id=" + getComponent(indirilecekSekme, arrayListOf("four-box"), componentOrder)?.id
        }

        // The search and author overrides replace whatever the yer branches built, so these tabs
        // always page by offset, whatever yer is.
        if (indirilecekSekme.category == "#search") kaynakURL = baseUrl + "/posts/search?query=" + URLEncoder.encode(indirilecekSekme.name) + "&count=" + sayfaBaşınaHaberSayısı + "&offset=" + offset
        // For author tabs, the tab's tag is used as the author_id, and paging uses the same count
        // and offset as the post list.
        if (indirilecekSekme.category == "#author") kaynakURL = baseUrl + "/posts?author_id=" + (indirilecekSekme.tag) + "&count=" + sayfaBaşınaHaberSayısı + "&offset=" + offset

        // The indices check keeps a negative or out-of-range catI from throwing, and simply makes
        // the flag false. The flag is also handed to the listener.
        val yazarlarForce = kategoriler.indices.contains(catI) && kategoriler[catI].id == "authors"
        // A fixed component id, so any yer branch or search/author link is discarded for the
        // authors category.
        if (yazarlarForce) kaynakURL = baseUrl + "/posts?component_id=authors"

        // Precedence, lowest to highest: yer branch, search/author, authors category, forceLink,
        // overrideWithComponentId.
        if (forceLink != null) kaynakURL = forceLink
        // A value with an http or https scheme is used as the whole link. Anything else is treated
        // as a component id, so "123" becomes baseUrl + "/posts?component_id=123". The default
        // empty string skips this step.
        if (overrideWithComponentId.isNotEmpty()) kaynakURL = if (URLUtil.isNetworkUrl(overrideWithComponentId)) overrideWithComponentId else baseUrl + "/posts?component_id=" + overrideWithComponentId


        Log.i("linkindirilecek", kaynakURL)

        //Haberler indiriliyor...

        Log.i("salih", "Önizlemeler" + " indiriliyor...")


        // A link ending in "null" means the component could not be found
        if (!kaynakURL.endsWith("null")) {
            // The listener gets the final link, yer, componentOrder and the authors flag.
            val yanıtDinleyici = PreviewResponseListener(this, yer, Ref.ObjectRef<String>().apply { element = kaynakURL }, overrideWithComponentId, componentOrder, Ref.BooleanRef().apply { element = yazarlarForce }, "Önizlemeler")
            // Each call queues at most one request, and invoke itself changes no counter, so all
            // counting happens in the listener objects.
            ThisApp.istekKuyruğu.add(BilginJsonObjectRequest(Request.Method.POST, kaynakURL, null,
                    yanıtDinleyici,
                    PreviewErrorListener(yanıtDinleyici)
            ))
        }
        // Logged whether or not a request was queued, so skipped "null" links also show up here.
        Log.i("önizleme", "Ne oldu?: " + kaynakURL)
    }
}
