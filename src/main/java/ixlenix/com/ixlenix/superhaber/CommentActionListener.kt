/*
 * Turns the reply to a comment action request into a message passed to Toasty.makeText on the main
 * activity. The reply's "success" flag picks between success and failure wording. vazgeç picks
 * between the action and its undo wording. A reply without a "success" key gets a generic server
 * error text.
 */
package ixlenix.com.ixlenix.superhaber

import android.widget.Toast

import com.android.volley.Response

import kotlin.jvm.internal.Ref

import org.json.JSONObject

/**
 * işlem is a shared reference, so its text is read when the reply arrives, and each message joins
 * it directly to a suffix.
 */
class CommentActionListener(private val vazgeç: Boolean,
                            private val işlem: Ref.ObjectRef<String>) : Response.Listener<JSONObject> {

    override fun onResponse(response: JSONObject?) {
        // A null reply throws at once instead of falling into the server error branch.
        response ?: throw NullPointerException()
        // A missing key means the server did not report an outcome, which is different from a
        // false result.
        if(response.has("success")) {
            if (response.getBoolean("success")) {
                if (vazgeç) {
                    Toasty.makeText(MainActivity.activity,
                            "Yorumu ${işlem.element}mekten vazgeçtiniz.",
                            Toast.LENGTH_SHORT)
                } else {
                    Toasty.makeText(MainActivity.activity,
                            "Yorumu ${işlem.element}diniz.",
                            Toast.LENGTH_SHORT)
                }
            } else {
                if (vazgeç) {
                    Toasty.makeText(MainActivity.activity,
                            "Yorumu ${işlem.element}mekten vazgeçme işlemi başarısız oldu.",
                            Toast.LENGTH_SHORT)
                } else {
                    Toasty.makeText(MainActivity.activity,
                            "Yorumu ${işlem.element}me işlemi başarısız oldu.",
                            Toast.LENGTH_SHORT)
                }
            }
        } else {
            Toasty.makeText(MainActivity.activity, "Sunucu hatası.", Toast.LENGTH_SHORT)
        }
    }

}
