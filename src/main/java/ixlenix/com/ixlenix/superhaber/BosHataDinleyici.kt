/*
 * Volley error listener whose callback ignores every error it receives.
 */
package ixlenix.com.ixlenix.superhaber

import com.android.volley.Response
import com.android.volley.VolleyError

object BosHataDinleyici : Response.ErrorListener
{
    override fun onErrorResponse(error: VolleyError?)
    {}
}
