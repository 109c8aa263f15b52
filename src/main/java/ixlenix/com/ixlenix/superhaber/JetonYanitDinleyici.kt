/*
 * Records the token as sent only when the reply's success is true. A null reply or a missing
 * success field throws inside the try and is only logged, so the token stays unmarked.
 */
package ixlenix.com.ixlenix.superhaber

import android.util.Log
import com.android.volley.Response
import org.json.JSONObject

internal object JetonYanitDinleyici : Response.Listener<JSONObject> {
    override fun onResponse(yanit: JSONObject?) {
        Log.i("firebasejetondebug", "will try it...")
        try {
            if (yanit!!.getBoolean("success") == true) {
                Log.i("firebasejetondebug", "başarıyla bildirildi")
                MyFirebaseInstanceIdService.setSentToken(true)
            } else Log.i("firebasejetondebug", "olmadı")

        } catch (e: Exception) { Log.i("firebasejetondebug", "hiç olmadı") }

    }
}
