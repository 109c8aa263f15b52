/*
 * Picasso callback that reruns the cache-first load of the wrapped ImageLoadAction after a load
 * ends, whether it succeeded or failed.
 */
package ixlenix.com.ixlenix.superhaber

import com.squareup.picasso.Callback

class ImageRetryCallback(private val cacheFirstLoad : ImageLoadAction) : Callback {

    override fun onSuccess() {
        cacheFirstLoad.loadImage()
    }
    override fun onError(exception: Exception?) {
        cacheFirstLoad.loadImage()
    }

}
