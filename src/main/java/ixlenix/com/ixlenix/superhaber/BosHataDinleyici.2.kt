package ixlenix.com.ixlenix.superhaber

import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * Error listener that ignores every request failure.
 */
internal object BosHataDinleyici : Response.ErrorListener {
    override fun onErrorResponse(e: VolleyError?) { }
}
