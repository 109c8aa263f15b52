/*
 * Turns the server reply to a comment report into a user message. When success is true, the
 * confirmation is worded by yorum.cevap. When success is false or missing, a server error message
 * is shown.
 */
package ixlenix.com.ixlenix.superhaber

import android.widget.Toast
import ixlenix.com.ixlenix.superhaber.Tipler.Yorum
import com.android.volley.Response
import org.json.JSONObject

internal class YorumSikayetCevap(private val yorum: Yorum) : Response.Listener<JSONObject> {
    override fun onResponse(yanit: JSONObject?) {
        if (yanit?.has("success")!!) {
            if (yanit?.getBoolean("success")!!) {
                // cevap true marks the reported item as a reply, so the text says Cevabı instead
                // of Yorumu.
                if (yorum.cevap) {
                    Toasty.makeText(MainActivity.activity, "Cevabı başarıyla şikayet ettiniz.", Toast.LENGTH_SHORT)
                } else Toasty.makeText(MainActivity.activity, "Yorumu başarıyla şikayet ettiniz.", Toast.LENGTH_SHORT)
            } else {
                Toasty.makeText(MainActivity.activity, "Sunucu hatası.", Toast.LENGTH_SHORT)
            }
        } else {
            Toasty.makeText(MainActivity.activity, "Sunucu hatası.", Toast.LENGTH_SHORT)
        }
    }
}
