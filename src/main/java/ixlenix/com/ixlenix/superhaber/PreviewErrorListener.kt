package ixlenix.com.ixlenix.superhaber

import com.android.volley.Response
import com.android.volley.VolleyError
import org.json.JSONObject

/**
 * Hands the section's listener an answer without data, so a failed request still counts down its
 * pending counter and the tab can finish.
 */
class PreviewErrorListener(private val yanıtDinleyici: Response.Listener<JSONObject>) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
        yanıtDinleyici.onResponse(JSONObject())
    }
}
