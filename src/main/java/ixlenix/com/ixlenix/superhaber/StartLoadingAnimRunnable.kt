/*
 * Starts the loading animation on the vertical gallery's loading icon, loading the animation
 * resource afresh on each run.
 */
package ixlenix.com.ixlenix.superhaber

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView

internal class StartLoadingAnimRunnable(private val view: View) : Runnable {
    override fun run() {
        view.findViewById<ImageView>(R.id.postType1DikeyGaleriLoadingIcon).startAnimation(AnimationUtils.loadAnimation(MainActivity.activity, R.anim.loading_animation))
    }
}
