package ixlenix.com.ixlenix.superhaber

import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * Errors are ignored and no pending counter is decremented, so a failed request leaves its tab
 * waiting indefinitely.
 */
object PreviewErrorListener : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {

    }
}
