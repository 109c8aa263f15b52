/*
 * Builds a Yazar from the author object of a JSON item and binds a Yazar onto image, name and mail
 * views. parseYazar returns a value only when author.name can be read, and the other fields fall
 * back to null or empty strings. kur loads the image, posts the text updates, and wires the mail
 * view to open a mailto link.
 */
package ixlenix.com.ixlenix.superhaber

import android.graphics.Color
import android.view.View
import android.widget.TextView

import ixlenix.com.ixlenix.superhaber.Tipler.Yazar

import de.hdodenhof.circleimageview.CircleImageView

import org.json.JSONObject

class YazarYöneticisi {

    companion object {


        fun parseYazar(singleData: JSONObject): Yazar? {

            // A missing author object or name makes the whole result null, so callers must handle
            // a null Yazar.
            var yazarAdı = try { singleData.getJSONObject("author").getString("name") } catch (e: Exception) { null }
            var yazarResmi: String? = null
            var yazarId: String = ""
            var yazarMail: String = ""
            if (yazarAdı != null) {
                // A missing image leaves it null; if id fails, fields read before the failure keep
                // their values and the rest stay at their defaults.
                try {
                    yazarResmi = try { singleData.getJSONObject("author").getString("image") } catch (e: Exception) { null }
                    yazarId = singleData.getJSONObject("author").getString("id")
                    try {
                        // Checking has() first means a missing email key gives an empty string
                        // without going through the catch.
                        yazarMail = if (singleData.getJSONObject("author").has("email")) {
                            singleData.getJSONObject("author").getString("email")
                        } else ""

                    } catch (e: Exception) {
                    }

                } catch (e: Exception) {
                }
            }

            if (yazarAdı != null) {
                return Yazar(yazarAdı, yazarResmi, yazarId, yazarMail)
            } else {
                return null
            }
        }


        fun kur(yazar: Yazar?, imageView: CircleImageView, textView: TextView?, mailView: TextView?) {

            İndirici.resimYükle(yazar?.yazarResmi, imageView, R.color.beyaz, false, true, "A")
            // post runs the update later on the view's message queue, so the text may change after
            // kur has returned.
            textView?.post(Runnable {
                textView.text = yazar?.yazarAdı
                if (ThisApp.homePageUrl.contains("spor")) {
                    textView.setTextColor(Color.parseColor("#7cbd30"))
                }
            })
            mailView?.post(Runnable {
                mailView.text = yazar?.mail
            })
            mailView?.setOnClickListener {
                // Taps do nothing when there is no author or its mail is empty.
                if (yazar != null && yazar.mail.length > 0) {
                    Paylaş.urlAç("mailto:" + yazar.mail, MainActivity.activity)
                }
            }
            // Hide the author block when there is no author name
            if ((yazar == null || yazar.yazarAdı.length == 0) && Config.postPageType == 2 && textView != null)
                (imageView.parent as View).visibility = View.GONE

        }

    }


}
