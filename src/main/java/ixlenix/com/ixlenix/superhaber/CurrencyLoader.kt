/*
 * Loads currency rows for one component slot and, if this is the last pending part of a page load,
 * rebuilds the tab. Invoking the object with a component position POSTs to the currency service,
 * and both success and failure end in one listener. That listener appends Döviz rows to the slot,
 * lowers kalanServisler and runs the completion check. The counters, flags and lists come in as
 * Ref holders, so loaders given the same holders see each other's updates. Once every counter is
 * zero and normallerİndirildi is set, the spinner stops, all lists go to önizlemeleriYenile and
 * the scroll listener setter runs.
 */
package ixlenix.com.ixlenix.superhaber

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.util.Log
import ixlenix.com.ixlenix.superhaber.MainActivity.Companion.activity
import ixlenix.com.ixlenix.superhaber.ThisApp.Companion.baseUrl
import ixlenix.com.ixlenix.superhaber.Tipler.Döviz
import ixlenix.com.ixlenix.superhaber.ÖnizlemeDüzenleyici.Companion.önizlemeleriYenile
import com.android.volley.Request
import com.android.volley.Response
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.ixlenix.superhaber.Tipler.Gazete
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

/**
 * Only reads and writes go through .element of these holders, so when PreviewLoader is given the
 * same Ref objects, a decrement here is visible to its completion check and the other way round.
 */
class CurrencyLoader(val  dövizler: Ref.ObjectRef<ArrayList<ArrayList<Döviz>>>,
                     val kalanServisler: Ref.IntRef,
                     val normallerİndirildi: Ref.BooleanRef,
                     val kalanPrependler: Ref.IntRef,
                     val kalanManşetler: Ref.IntRef,
                     val kalanİkililer: Ref.IntRef,
                     val kalanYazarlar: Ref.IntRef,
                     val kalanİnceManşetler: Ref.IntRef,
                     val kalanTekliManşetler: Ref.IntRef,
                     val kalanFourBoxes: Ref.IntRef,
                     val srl: SwipeRefreshLayout?,
                     val hedefSekme: RecyclerView?,
                     val önizlemeler: Ref.ObjectRef<ArrayList<Önizleme>>,
                     val inceManşetler: Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>,
                     val manşetler: Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>,
                     val tekliManşetler: Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>,
                     val fourBoxes: Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>,
                     val ikiliHaberler: Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>,
                     val yazarlar: Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>,
                     val gazeteler: Ref.ObjectRef<ArrayList<ArrayList<Gazete>>>,
                     val sekme: Int,
                     val offset: Int,
                     val scrollListenerSetter: ScrollListenerSetter) : Function1<Int, Unit> {
    // componentLocation is captured by the listener below and picks which inner list of dövizler
    // receives this response's rows.
    override fun invoke(componentLocation: Int) {
        val kaynakURL: String = baseUrl + "/services/currency"
        val isim = "Piyasalar"
        Log.i("salih", isim + " indiriliyor...")



        // response is null when CurrencyErrorListener forwards a failure, and optJSONArray also
        // yields null when "data" is absent or not an array. In both cases parsing is skipped but
        // the counter below is still lowered. Each item must carry name, change, value and color,
        // because getString throws on a missing key.
        val yanıtDinleyici = Response.Listener<JSONObject> { response ->
            val maddeler: JSONArray? = response?.optJSONArray("data")
            if (maddeler != null) {
                for (i in 0 until maddeler.length()) {
                    val item = maddeler.getJSONObject(i)
                    val ad = item.getString("name")
                    val değişim = item.getString("change")
                    val fiyat = item.getString("value")
                    val renk = item.getString("color")

                    //Eğer bu element listede kendi pozisyonundan önce yoksa hepsini ekliyoruz.
                    while (dövizler.element.size <= componentLocation) dövizler.element.add(ArrayList<Döviz>())
                    dövizler.element.get(componentLocation).add(Döviz(ad, değişim, fiyat, renk))
                }

                //Çok saçma kodlar, fakat WTF component'lerinin hepsinin indiğinden emin olmak için bunu da yaptık.
            }
            //Bu bölümdeki WTF component'lerinin indiğine dair teyitler:
            kalanServisler.element -= 1

            // The check requires all eight counters to be zero, not just kalanServisler. This lets
            // whichever response arrives last, from this loader or another holding the same Refs,
            // trigger the refresh exactly when that response brings the final counter to zero.
            if (normallerİndirildi.element
                    && kalanPrependler.element == 0
                    && kalanManşetler.element == 0
                    && kalanİkililer.element == 0
                    && kalanServisler.element == 0
                    && kalanYazarlar.element == 0
                    && kalanİnceManşetler.element == 0
                    && kalanTekliManşetler.element == 0
                    && kalanFourBoxes.element == 0) {
                // srl may be null, in which case there is no spinner to stop and the safe call
                // does nothing.
                srl?.setRefreshing(false)
                try {
                    Log.i("önizleme", "önizlemeleriYenile çağrıldı A")

                    // offset > 0 tells önizlemeleriYenile that this is a later page. The !! throws
                    // when hedefSekme is null, and the catch logs it, so the scroll listener below
                    // still runs.
                    // As when the previews finish last, they join the tab's list, so the next
                    // page starts after them.
                    scrollListenerSetter.önEk.addAll(önizlemeler.element)
                    önizlemeleriYenile(hedefSekme!!, activity, scrollListenerSetter.önEk, inceManşetler.element, manşetler.element, tekliManşetler.element, fourBoxes.element, ikiliHaberler.element, dövizler.element, yazarlar.element, gazeteler.element, sekme, offset > 0)
                } catch (E: Exception) {
                    Log.e("hata", "önizlemeler yenilenemedi: " + E)
                }
                try {

                    scrollListenerSetter(false)
                } catch (E: Exception) {
                    Log.e("hata", "scroll listener atanamadı: " + E)
                }
            }

            // Logged for every response, including failed ones, because failures reach this
            // listener with a null response.
            Log.i("önizleme", isim + " indirildi")
        }
        // The same yanıtDinleyici instance is given to the error listener, so a failed request
        // also decrements kalanServisler. Without this, the completion check could never pass
        // after a network error.
        ThisApp.istekKuyruğu.add(BilginJsonObjectRequest(Request.Method.POST, kaynakURL, null, yanıtDinleyici, CurrencyErrorListener(isim, yanıtDinleyici)))
    }

}
