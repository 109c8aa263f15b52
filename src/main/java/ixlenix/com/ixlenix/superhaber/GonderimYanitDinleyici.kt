/*
 * Handles the reply to a submission. It passes a Turkish toast text to Toasty.makeText, saying
 * that the item named in gönderilen was sent and will be published after approval when "success"
 * is true. It says the item could not be sent when "success" is false or missing.
 */
package ixlenix.com.ixlenix.superhaber

import android.widget.Toast

import com.android.volley.Response

import kotlin.jvm.internal.Ref

import org.json.JSONObject

/**
 * gönderilen is a mutable box, so its element is read when the response arrives, not when the
 * listener is created.
 */
class GonderimYanitDinleyici(private val gönderilen:Ref.ObjectRef<String>): Response.Listener<JSONObject>
{
    override fun onResponse(obj: JSONObject?) {
        val hasSuccess = obj?.has("success")
        if(hasSuccess!!)
        {
            val başarılı = obj?.getBoolean("success") ?: false
            if(başarılı)
            {
                Toasty.makeText(MainActivity.activity, gönderilen.element + " başarıyla gönderildi. Onaylandıktan sonra yayına alınacaktır.", Toast.LENGTH_SHORT)
            }
            else
            {
                Toasty.makeText(MainActivity.activity, gönderilen.element + " gönderilemedi.", Toast.LENGTH_SHORT)
            }
        }
        else
        {
            Toasty.makeText(MainActivity.activity, gönderilen.element + " gönderilemedi.", Toast.LENGTH_SHORT)
        }
    }
}
