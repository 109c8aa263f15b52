/*
 * Handles a failed gallery request for one preview. An error whose text ends in ClientError means
 * the address has no gallery: the loading icon is hidden and the user may swipe up again. Other
 * errors only raise a message when this preview is still the focused news.
 */
package ixlenix.com.ixlenix.superhaber

import android.widget.ImageView
import android.widget.Toast
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.superhaber.SwipeDownScrollView
import com.android.volley.Response
import com.android.volley.VolleyError

internal class GaleriHataDinleyici(private val loadingIconx: ImageView, private val önizleme: Önizleme) : Response.ErrorListener {
    override fun onErrorResponse(e: VolleyError) {
        if (e.toString().endsWith("ClientError")) { // İlgili URI'de veri yok
            loadingIconx.alpha = 0f
            loadingIconx.clearAnimation()
            Toasty.makeText(MainActivity.activity, MainActivity.activity.resources.getString(R.string.galeri_yok), Toast.LENGTH_LONG)
            // Without this reset the swipe-up lock stays on after a missing gallery.
            SwipeDownScrollView.dontSwipeUp = false
        } else {
            // Eğer görüntülenen haberin bu önizlemesine aitse hata verelim.
            if (Focus.focusedNew?.id == önizleme.id) Toasty.makeText(MainActivity.activity, MainActivity.activity.resources.getString(R.string.galeri_yuklenemedi), Toast.LENGTH_SHORT)
        }
    }
}
