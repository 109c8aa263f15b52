// Stands in for com.ablanco.zoomy.TapListener of the Zoomy library, which no package registry serves.
package com.ablanco.zoomy

import android.view.View

/**
 * Told when the user taps a view registered with [Zoomy.Builder] once, without zooming.
 */
interface TapListener {
    /** Called with the registered target view after a confirmed single tap. */
    fun onTap(v: View)
}
