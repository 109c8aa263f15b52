/*
 * Loads an image into an ImageView from Picasso's local cache only. If the cached high-resolution
 * copy is missing, it falls back to a normal network load of the low-resolution URL. Invoking the
 * object as a function runs the same load, so it can be passed wherever a () -> Unit is expected.
 */
package ixlenix.com.ixlenix.superhaber

import android.widget.ImageView

import com.squareup.picasso.Callback
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

class ImageLoadAction(private val highRes : String,
                      private val imageView : ImageView,
                      private val lowRes : String) : () -> Unit {
    override fun invoke() {
        loadImage()
    }

    fun loadImage() {
        // NetworkPolicy.OFFLINE keeps this first attempt off the network.
        Picasso.get().load(highRes).noPlaceholder().networkPolicy(NetworkPolicy.OFFLINE).into(imageView,
                object : Callback {
                    override fun onSuccess() {}
                    override fun onError(exception: Exception?) {
                        // An empty lowRes leaves the view as it is after a cache miss.
                        if(lowRes.isNotEmpty()) {
                            Picasso.get().load(lowRes).noPlaceholder().into(
                                    imageView)
                        }
                    }
                })
    }

}
