package ixlenix.com.ixlenix.superhaber

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.util.Log
import ixlenix.com.ixlenix.superhaber.Tipler.Gazete
import com.android.volley.Request
import com.android.volley.Response
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.ixlenix.superhaber.Tipler.Döviz
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

/**
 * Volley callback that loads the newspaper list for one tab; it shares its pending-work counters
 * and list references with the other loaders through Ref holders, so every loader sees the same
 * state.
 */
@Suppress("UNCHECKED_CAST")
internal class GazeteYukleme(
    private val sekme: Int,
    private val gazeteler: Ref.ObjectRef<ArrayList<ArrayList<Gazete>>>,
    private val kalanServisler: Ref.IntRef,
    private val normallerİndirildi: Ref.BooleanRef,
    private val kalanPrependler: Ref.IntRef,
    private val kalanManşetler: Ref.IntRef,
    private val kalanİkililer: Ref.IntRef,
    private val kalanYazarlar: Ref.IntRef,
    private val kalanİnceManşetler: Ref.IntRef,
    private val kalanTekliManşetler: Ref.IntRef,
    private val kalanFourBoxes: Ref.IntRef,
    private val srl: SwipeRefreshLayout?,
    private val hedefSekme: RecyclerView?,
    private val önizlemeler: Ref.ObjectRef<ArrayList<Önizleme>>,
    private val inceManşetler: Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>,
    private val manşetler: Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>,
    private val tekliManşetler: Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>,
    private val fourBoxes: Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>,
    private val ikiliHaberler: Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>,
    private val dövizler: Ref.ObjectRef<ArrayList<ArrayList<Döviz>>>,
    private val yazarlar: Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>,
    private val offset: Int,
    private val scrollListenerAta: ScrollListenerSetter
) : (Int) -> Unit {
    /**
     * konum is the category index the newspapers go into; the outer list is grown on demand, so
     * any non-negative index is accepted.
     */
    override fun invoke(konum: Int) {
        val s = "${ThisApp.baseUrl}/services/newspapers"
        Log.i("önizleme2", "Gazeteler, $sekme nolu sekmeye indirilmek üzere 1! Link ile: $s")
        val yanıtDinleyici = object : Response.Listener<JSONObject> {
            override fun onResponse(yanit: JSONObject?) {
                if (yanit != null) {
                    val jsonArray: JSONArray? = yanit.optJSONArray("data")
                    if (jsonArray != null) {
                        // A null response or missing data still falls through to the counter
                        // decrement, so a failed parse never blocks the final refresh.
                        for (i in 0..jsonArray.length() - 1) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            val name = jsonObject.getString("name")
                            val image = jsonObject.getString("image")
                            val thumb = jsonObject.getString("thumb")

                            // Önce, eğer listenin sonuna eklenecekse ve listede şu anda olması gerekenden daha az
                            // öğe varsa, eklenmek istenilen kategoriden itibaren eksik olan kategoriler listeye
                            // eklenmez ise IndexOutOfBoundsException alınır. Bunu engellemek için gerekiyorsa
                            // yeni kategoriler ekliyoruz.
                            while (gazeteler.element.size <= konum) gazeteler.element.add(ArrayList())

                            // Daha sonra listeye ekliyoruz.
                            gazeteler.element[konum].add(Gazete(name, image, thumb))
                        }
                    }
                }
                // Bekleyen servis sayısını azalt.
                kalanServisler.element--

                if (normallerİndirildi.element && kalanPrependler.element == 0 && kalanManşetler.element == 0 && kalanİkililer.element == 0 && kalanServisler.element == 0 && kalanYazarlar.element == 0 &&
                    kalanİnceManşetler.element == 0 && kalanTekliManşetler.element == 0 && kalanFourBoxes.element == 0
                ) {
                    // The preview refresh runs only once, when this was the last pending service
                    // and every other counter has reached zero; whichever loader finishes last
                    // triggers it.
                    srl?.isRefreshing = false
                    try {
                        // offset > 0 marks a paged load that appends instead of replacing; the
                        // not-null assertion on hedefSekme throws here and is only logged.
                        // As when the previews finish last, they join the tab's list, so the
                        // next page starts after them.
                        scrollListenerAta.önEk.addAll(önizlemeler.element)
                        ÖnizlemeDüzenleyici.önizlemeleriYenile(hedefSekme!!, MainActivity.activity, scrollListenerAta.önEk, inceManşetler.element, manşetler.element, tekliManşetler.element, fourBoxes.element, ikiliHaberler.element, dövizler.element, yazarlar.element, gazeteler.element, sekme, offset > 0)
                    } catch (e: Exception) {
                        Log.e("hata", "önizlemeler yenilenemedi: $e")
                    }
                    try {
                        // The scroll listener is attached after the previews are rebuilt, so
                        // paging cannot start against a stale list.
                        scrollListenerAta(false)
                    } catch (e: Exception) {
                        Log.e("hata", "scroll listener atanamadı: $e")
                    }
                }
            }
        }
        // A failed request is handed on as no response, so it still lowers kalanServisler.
        val request = BilginJsonObjectRequest(Request.Method.POST, s, null, yanıtDinleyici, Response.ErrorListener { yanıtDinleyici.onResponse(null) })
        ThisApp.istekKuyruğu.add(request)
    }
}
