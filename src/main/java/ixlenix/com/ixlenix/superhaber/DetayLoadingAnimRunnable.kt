/*
 * Runnable that starts loading_animation on the postType2LoadingIcon inside rootView.
 */
package ixlenix.com.ixlenix.superhaber

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView

class DetayLoadingAnimRunnable(private val rootView: View) : Runnable {
    override fun run() {
        val loadingIcon = rootView.findViewById<ImageView>(R.id.postType2LoadingIcon)
        // MainActivity.activity is the context for loading the animation, so it must be set before
        // run is called.
        val animasyon =
            AnimationUtils.loadAnimation(MainActivity.activity, R.anim.loading_animation)
        loadingIcon.startAnimation(animasyon)
    }
}
