package ixlenix.com.ixlenix.superhaber

import android.util.Log
import com.android.volley.Response
import com.android.volley.VolleyError
import org.json.JSONObject

/**
 * Logs the failure and hands yanıtDinleyici no response, so a failed currency load still lowers
 * kalanServisler and takes part in the completion check.
 */
public class CurrencyErrorListener(val isim: String?, val yanıtDinleyici: Response.Listener<JSONObject>) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
        Log.i("önizleme", isim + " indirilemedi: " + error.toString())
        yanıtDinleyici.onResponse(null)
    }
}
