/*
 * Animates the barPaylaş image back to full size over 150 ms on a hardware layer; animate() starts
 * the animation without an explicit start call.
 */
package ixlenix.com.ixlenix.superhaber

import android.widget.ImageView

class BarPaylasCalistirici(private val activity: MainActivity): Runnable {
    override fun run() {
        activity.findViewById<ImageView>(R.id.barPaylaş).animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(150)
            .withLayer()
    }
}
