/*
 * A single Volley error listener, noOp, that silently drops every error; the constructor is
 * private.
 */
package ixlenix.com.ixlenix.superhaber

import com.android.volley.Response
import com.android.volley.VolleyError

class NoOpErrorListener private constructor() : Response.ErrorListener {
    // Errors are ignored
    override fun onErrorResponse(error: VolleyError) {

    }

    companion object {

        val noOp = NoOpErrorListener()
    }
}
