package ixlenix.com.ixlenix.superhaber

import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * A second no-op error listener that behaves the same as SessizHataDinleyici.
 */
object SessizHataDinleyici2:Response.ErrorListener{
    override fun onErrorResponse(e: VolleyError?) {}
}
