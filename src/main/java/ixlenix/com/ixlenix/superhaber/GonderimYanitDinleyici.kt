package ixlenix.com.ixlenix.superhaber

import android.widget.Toast

import com.android.volley.Response

import kotlin.jvm.internal.Ref

import org.json.JSONObject

class GonderimYanitDinleyici(private val unuz:Ref.ObjectRef<String>): Response.Listener<JSONObject>
{
    override fun onResponse(obj: JSONObject?) {
        val success = obj?.has("success")
        // A null response throws here; a response without "success" is reported as a failure.
        if(success!!)
        {
            // The "success" value must be a boolean, or getBoolean throws.
            val errmsg = obj?.getBoolean("success") ?: false
            if(errmsg)
            {
                Toasty.makeText(MainActivity.activity, unuz.element + " başarıyla gönderildi. Onaylandıktan sonra yayına alınacaktır.", Toast.LENGTH_SHORT)
            }
            else
            {
                Toasty.makeText(MainActivity.activity, unuz.element + " gönderilemedi.", Toast.LENGTH_SHORT)
            }
        }
        else
        {
            Toasty.makeText(MainActivity.activity, unuz.element + " gönderilemedi.", Toast.LENGTH_SHORT)
        }
    }
}
