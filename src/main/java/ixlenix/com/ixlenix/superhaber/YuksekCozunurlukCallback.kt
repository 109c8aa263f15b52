/*
 * A Picasso callback that runs the given YuksekCozunurlukYukleyici whether the previous load
 * succeeded or failed.
 */
package ixlenix.com.ixlenix.superhaber

import com.squareup.picasso.Callback

class YuksekCozunurlukCallback(private val yukleyici:YuksekCozunurlukYukleyici): Callback {
    override fun onSuccess() {
        yukleyici.invoke()
    }

    override fun onError(e: Exception?) {
        yukleyici.invoke()
    }
}
