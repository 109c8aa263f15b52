package ixlenix.com.ixlenix.superhaber

import com.squareup.picasso.Callback

/**
 * Reruns the cache-first load whatever the outcome of the earlier request.
 */
class ImageRetryCallback(private val getIfOffline : ImageLoadAction) : Callback {

    override fun onSuccess() {
        getIfOffline.loadImage()
    }
    override fun onError(exception: Exception?) {
        getIfOffline.loadImage()
    }

}
