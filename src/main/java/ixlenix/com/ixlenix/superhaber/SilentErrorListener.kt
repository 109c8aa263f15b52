/*
 * Error listener that ignores every failed Volley request, with no logging or message.
 */
package ixlenix.com.ixlenix.superhaber

import com.android.volley.Response
import com.android.volley.VolleyError

object SilentErrorListener : Response.ErrorListener {

    override fun onErrorResponse(e : VolleyError) {
    }
    
}
