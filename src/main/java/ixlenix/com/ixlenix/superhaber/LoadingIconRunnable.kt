/*
 * Starts loading_animation on the detail view's loading icon when run, with MainActivity.activity
 * as the context for loading the animation.
 */
package ixlenix.com.ixlenix.superhaber

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView

class LoadingIconRunnable(val view: View): Runnable {
    override fun run() {
        view.findViewById<ImageView>(R.id.postType0LoadingIcon).startAnimation(
            AnimationUtils.loadAnimation(MainActivity.activity, R.anim.loading_animation))
    }
}
