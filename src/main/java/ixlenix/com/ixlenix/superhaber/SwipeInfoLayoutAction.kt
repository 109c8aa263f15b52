/*
 * When invoked as a function, it starts a one-second SwipeInfoFadeTimer, but only if the
 * fragment's view contains the swipe-info layout.
 */
package ixlenix.com.ixlenix.superhaber

import android.support.constraint.ConstraintLayout

class SwipeInfoLayoutAction(val fragment: DetayFragment): () -> Unit {
    override fun invoke() {
        if(fragment.view!!.findViewById<ConstraintLayout>(R.id.swipeInfoLayoutView) != null) {
            SwipeInfoFadeTimer(this, 1000, 1000).start()
        }
    }
}
