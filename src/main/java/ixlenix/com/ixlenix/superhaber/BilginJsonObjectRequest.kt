package ixlenix.com.ixlenix.superhaber

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest

import org.json.JSONObject

/**
 * Every request to the portal's server and the push relay. A request made with kimlikli carries
 * the device's identity: the session token as "Authorization" (stored with its "bearer " prefix),
 * and, once known, the push token and the app's notifier token. A request with [tryForever] set
 * is retried, a second apart, until it succeeds.
 */
class BilginJsonObjectRequest(method: Int, url: String, jsonRequest: JSONObject?,
                              listener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener,
                              private val kimlikli: Boolean = false) :
    JsonObjectRequest(method, url, jsonRequest, listener, errorListener) {

    /**
     * The setter also switches Volley's retrying of server and connection errors, so those reach
     * the retry policy as well.
     */
    var tryForever = false
        set(value) {
            field = value
            setShouldRetryServerErrors(value)
            setShouldRetryConnectionErrors(value)
        }

    init {
        retryPolicy = object : DefaultRetryPolicy() {
            override fun retry(error: VolleyError) {
                // Returning without throwing allows another try, so with tryForever there is no
                // limit. Each try waits 1 s on the thread running the request.
                if (!tryForever) return super.retry(error)
                Thread.sleep(1000)
            }
        }
    }

    override fun getHeaders(): MutableMap<String, String> {
        // Copied so headers can be added, whatever kind of map the base class returns.
        val başlıklar = HashMap(super.getHeaders())
        if (kimlikli) {
            if (İndirici.jeton.isNotEmpty()) başlıklar["Authorization"] = İndirici.jeton
            val pushJetonu = MyFirebaseInstanceIdService.firebaseInstanceId
            if (pushJetonu.isNotEmpty()) başlıklar["Push-Token"] = pushJetonu
            if (Config.notifiyer_app_token.isNotEmpty()) başlıklar["App-Token"] = Config.notifiyer_app_token
        }
        return başlıklar
    }
}
