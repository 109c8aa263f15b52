// Stands in for com.ablanco.zoomy.ZoomListener of the Zoomy library, which no package registry serves.
package com.ablanco.zoomy

import android.view.View

/**
 * Told when a pinch on a view registered with [Zoomy.Builder] starts and when it ends.
 */
interface ZoomListener {
    /** Called with the target view when a second finger lands and the zoomed copy appears. */
    fun onViewStartedZooming(view: View?)

    /** Called with the target view once the fingers lift and the view is shown again unscaled. */
    fun onViewEndedZooming(view: View?)
}
