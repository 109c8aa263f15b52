package ixlenix.com.ixlenix.superhaber

import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * Ignores errors completely; use it only where a failed request needs no log or feedback.
 */
object SessizHataDinleyici:Response.ErrorListener{
    override fun onErrorResponse(e: VolleyError?) {}
}
