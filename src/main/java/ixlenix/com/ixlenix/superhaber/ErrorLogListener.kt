/*
 * Logs a failed Volley request at error level under the tag "detay", naming the failed item with
 * isim.
 */
package ixlenix.com.ixlenix.superhaber

import android.util.Log

import com.android.volley.Response
import com.android.volley.VolleyError

class ErrorLogListener(private val isim: String) : Response.ErrorListener {

    override fun onErrorResponse(e : VolleyError) {
        Log.e("detay", "$isim indirilemedi: $e")
    }

}
