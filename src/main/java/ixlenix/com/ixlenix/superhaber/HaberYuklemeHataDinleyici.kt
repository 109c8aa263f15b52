package ixlenix.com.ixlenix.superhaber

import android.view.View
import android.widget.Toast
import ixlenix.com.superhaber.SwipeDownScrollView
import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * Volley error listener; every error ends the loading state, then a client error says the post
 * does not exist and other errors on the focused post say it could not be loaded.
 */
class HaberYuklemeHataDinleyici (val loadingView : View?,val id :String) : Response.ErrorListener
{
    override fun onErrorResponse(error: VolleyError?)
    {

        loadingView?.visibility = View.GONE
        loadingView?.clearAnimation()
        İndirici.bekleyenResimleriYükle()
        LoadingManager.forceDismiss()
        // Re-enables swiping up, which otherwise stays blocked after a failed load.
        SwipeDownScrollView.dontSwipeUp = false

        // Matches on the error's string form, so only errors whose description ends in
        // "ClientError" take this branch.
        if (error.toString().endsWith("ClientError")) {
            Toasty.makeText(MainActivity.activity, MainActivity.activity.resources.getString(R.string.haber_yok), Toast.LENGTH_LONG)
        }
        else
            if (Focus.focusedNew?.id == id)
            {
                Toasty.makeText(MainActivity.activity, MainActivity.activity.resources.getString(R.string.haber_yuklenemedi), Toast.LENGTH_SHORT)
            }
    }

}
