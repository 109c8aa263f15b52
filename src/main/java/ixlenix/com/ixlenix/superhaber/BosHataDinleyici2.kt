package ixlenix.com.ixlenix.superhaber

import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * A second listener that also ignores every failure.
 */
internal object BosHataDinleyici2 : Response.ErrorListener {
    override fun onErrorResponse(e: VolleyError?) { }
}
