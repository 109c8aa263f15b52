/*
 * A Volley error listener that only writes a "devlog" line naming the failed download and the
 * error.
 */
package ixlenix.com.ixlenix.superhaber

import android.util.Log

import com.android.volley.Response
import com.android.volley.VolleyError

class IndirmeHataDinleyici(private val isim:String): Response.ErrorListener {
    override fun onErrorResponse(e: VolleyError?) {
        Log.i("devlog",isim+" indirilemedi: "+e.toString())
    }
}
