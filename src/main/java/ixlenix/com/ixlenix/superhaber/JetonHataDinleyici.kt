/*
 * Swallows errors of the token registration request without any action or logging.
 */
package ixlenix.com.ixlenix.superhaber

import com.android.volley.Response
import com.android.volley.VolleyError

internal object JetonHataDinleyici : Response.ErrorListener {
    override fun onErrorResponse(e: VolleyError) { }
}
