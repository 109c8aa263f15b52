/*
 * Reacts to zoom changes of the newspaper image. The rate from GazetelerAdaptörü.getDetayZoomRate
 * becomes the background's alpha, and below 0.99 the activity's white detail backgrounds are
 * hidden.
 */
package ixlenix.com.ixlenix.superhaber

import android.view.View
import android.widget.ImageView

import ixlenix.com.superhaber.PinchImageView

//DetayFragment'ta zoom oranına göre arka planların görünürlüğünü ayarlayan listener
class DetayZoomListener(private val rootView: View) : PinchImageView.OuterMatrixChangedListener {
    override fun onOuterMatrixChanged(view: PinchImageView) {
        // The image is read from rootView, not from the callback's view parameter.
        val resim = rootView.findViewById<PinchImageView>(R.id.postType100GazeteResmi)
        val oran = GazetelerAdaptörü.getDetayZoomRate(resim)
        val gazeteArkaplanı = rootView.findViewById<View>(R.id.postType100GazeteArkaplanı)
        gazeteArkaplanı.alpha = oran
        // This listener only sets those alphas to 0 and never restores them.
        if (oran < 0.99f) {
            val arkaPlan = MainActivity.activity.findViewById<ImageView>(R.id.whiteDetayBgView)
            arkaPlan.alpha = 0f
            val arkaPlanBar = MainActivity.activity.findViewById<View>(R.id.whiteDetayBgViewBar)
            arkaPlanBar.alpha = 0f
        }
    }
}
