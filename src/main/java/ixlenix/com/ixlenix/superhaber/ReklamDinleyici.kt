package ixlenix.com.ixlenix.superhaber

import com.google.android.gms.ads.AdListener

/**
 * Logs each ad lifecycle callback under the "reklamdebug" tag, including the error code on
 * failure. No callback takes any other action, so attaching this listener changes no ad behaviour.
 */
class ReklamDinleyici : AdListener(){
    override fun onAdLoaded(){
        android.util.Log.i("reklamdebug", "onAdLoaded()")
    }

    override fun onAdFailedToLoad(errorCode: Int){
        android.util.Log.i("reklamdebug", "onAdFailedToLoad($errorCode)")
    }

    override fun onAdOpened(){
        android.util.Log.i("reklamdebug", "onAdOpened()")
    }

    override fun onAdLeftApplication(){
        android.util.Log.i("reklamdebug", "onAdLeftApplication()")
    }

    override fun onAdClosed(){
        android.util.Log.i("reklamdebug", "onAdClosed()")
    }
}
