/*
 * A function object that loads highRes into imageView through Picasso with no placeholder, falling
 * back to lowRes if that fails. YuksekCozunurlukCallback invokes it.
 */
package ixlenix.com.ixlenix.superhaber

import android.widget.ImageView

import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class YuksekCozunurlukYukleyici(private val highRes: String?, private val imageView: ImageView?, private val lowRes: String?):()->Unit {
    override fun invoke() {
        Picasso.get()
                .load(this.highRes).noPlaceholder()
                .into(this.imageView, object : Callback {
                    // The lowRes load has no callback, so there is no third attempt after it.
                    override fun onError(e: Exception?) {
                        Picasso.get().load(lowRes).noPlaceholder().into(imageView)
                    }

                    override fun onSuccess() {}
                })
    }
}
