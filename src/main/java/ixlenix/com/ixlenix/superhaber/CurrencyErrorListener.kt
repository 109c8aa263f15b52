package ixlenix.com.ixlenix.superhaber

import android.util.Log
import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * Only logs the failure. It does not lower kalanServisler, so a failed currency load keeps the
 * completion check from passing on this path.
 */
public class CurrencyErrorListener(val isim: String?) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
        Log.i("önizleme", isim + " indirilemedi: " + error.toString())
    }
}
