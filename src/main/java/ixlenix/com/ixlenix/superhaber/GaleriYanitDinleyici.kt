/*
 * Handles a gallery response for one preview. It hides the loading icon and, while the detail
 * view's opening animation plays, may preload the first gallery image. It then waits for that
 * animation to end before İndirici.galeriyiUygula fills the RecyclerView. The response is also
 * stored in İndirici.detailCaches under the preview id.
 */
package ixlenix.com.ixlenix.superhaber

import android.os.CountDownTimer
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ixlenix.com.ixlenix.superhaber.Tipler.Cache
import ixlenix.com.ixlenix.superhaber.Tipler.GaleriElementi
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.superhaber.F5Spesifik
import ixlenix.com.superhaber.changeResolution
import com.android.volley.Response
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

internal class GaleriYanitDinleyici(private val loadingIconx: ImageView, private val önizleme: Önizleme, private val into: RecyclerView, private val titleView: TextView?, private val galeri: ArrayList<GaleriElementi>) : Response.Listener<JSONObject> {
    override fun onResponse(yanit: JSONObject?) {
        loadingIconx.visibility = View.INVISIBLE
        // Any parse failure in this preload is swallowed, so the timer below still runs.
        if (DetayYöneticisi.yukarıDoğruAçılışAnimasyonuOynuyorMu) {
            try {
                if (Focus.focusedNew?.id == önizleme.id) {
                    val jsonObject: JSONObject? = yanit?.getJSONObject("data")
                    val jsonArray: JSONArray? = jsonObject?.getJSONArray("items")
                    jsonArray?.getJSONObject(0)!!.apply {
                        val resimLinki = getString("image")
                        // 1.778 (about 16:9) is the default when the item has no aspect_ratio.
                        var aspectRatio = 1.778
                        if (has("aspect_ratio")) aspectRatio = getDouble("aspect_ratio")
                        if (!F5Spesifik.isF5()) İndirici.resimYükle(resimLinki.changeResolution(0, "xd", aspectRatio), null, null, false, true, "galilk")
                    }
                }
            } catch (e: Exception) { }
        }

        // Polls every 30 ms for up to 2 s, and the first tick after the animation ends applies the
        // gallery. If it still plays after 2 s, nothing is applied, as onFinish is empty.
        object : CountDownTimer(2000, 30) {
            var isCancelled = false
            override fun onTick(millisUntilFinished: Long) {
                // The flag stops a tick that arrives after cancel from applying the gallery twice.
                if (!isCancelled) {
                    if (!DetayYöneticisi.yukarıDoğruAçılışAnimasyonuOynuyorMu) {
                        İndirici.galeriyiUygula(önizleme, into, loadingIconx, titleView, galeri, yanit!!)
                        isCancelled = true
                        this.cancel()
                    }
                }
            }

            override fun onFinish() {
            }
        }.start()
        İndirici.detailCaches.add(Cache(önizleme.id, yanit!!))
    }
}
