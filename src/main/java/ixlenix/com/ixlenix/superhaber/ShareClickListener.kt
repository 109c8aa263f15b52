/*
 * Shares the focused item's link when the share icon is tapped, but only while that icon is fully
 * opaque. Redirect-type items share the activity's current redirect link when it is non-empty.
 * Other items share their own share link, and with no focused item a failure message is shown
 * instead.
 */
package ixlenix.com.ixlenix.superhaber

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import ixlenix.com.ixlenix.superhaber.Tipler.HaberTipi

class ShareClickListener(private val activity: MainActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val alpha = activity.findViewById<ImageView>(R.id.barPaylaş).alpha

        // This is an exact float comparison, so any alpha below 1, for example during a fade,
        // makes the tap do nothing.
        if (alpha == 1f) {
            if (Focus.focusedNew != null) {
                if (Focus.focusedNew!!.postType === HaberTipi.YÖNLENDİRME && activity.mevcutYönlendirmeLinki.isNotEmpty()) {
                    Log.i("setshareurl99", "sharing A: " + activity.mevcutYönlendirmeLinki)
                    Paylaş.paylaş(activity.mevcutYönlendirmeLinki)
                } else {

                    Log.i("setshareurl99", "sharing B: " + Focus._focusedNew!!.shareLink)

                    Paylaş.paylaş(Focus.focusedNew!!.shareLink)

                }

            } else {

                activity.setLog("Haber paylaşma başarısız oldu.", Toast.LENGTH_LONG)

            }
            // The icon grows whether or not sharing succeeded, and BarPaylasCalistirici runs when
            // the animation ends.
            activity.findViewById<ImageView>(R.id.barPaylaş).animate().scaleX(1.8f)
                    .scaleY(1.8f).setDuration(150).withLayer()
                    .withEndAction(BarPaylasCalistirici(activity))
        }
    }
}
