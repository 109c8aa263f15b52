package ixlenix.com.ixlenix.superhaber

import android.view.View
import android.widget.Toast
import ixlenix.com.superhaber.SwipeDownScrollView
import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * Volley error listener; only a client error gets full cleanup, other errors just show a short
 * toast.
 */
class HaberYuklemeHataDinleyici (val loadingView : View?,val id :String) : Response.ErrorListener
{
    override fun onErrorResponse(error: VolleyError?)
    {

        // Matches on the error's string form, so only errors whose description ends in
        // "ClientError" take this branch.
        if (error.toString().endsWith("ClientError")) {
            loadingView?.visibility = View.GONE
            loadingView?.clearAnimation()
            u130ndirici.bekleyenResimleriYükle()
            LoadingManager.forceDismiss()


            Toasty.makeText(MainActivity.activity, MainActivity.activity.resources.getString(R.string.haber_yok), Toast.LENGTH_LONG)


            // Re-enables swiping up, which otherwise stays blocked after a failed load.
            SwipeDownScrollView.dontSwipeUp = false
        }
        else
            if (Focus.focusedNew?.id == id)
            {
                Toasty.makeText(MainActivity.activity, MainActivity.activity.resources.getString(R.string.haber_yuklenemedi), Toast.LENGTH_SHORT)
            }
    }

}
