/*
 * Forwards a click to gazeteDropDownImageView inside rootView, so whatever listener that image
 * view has runs.
 */
package ixlenix.com.ixlenix.superhaber

import android.view.View
import android.widget.ImageView

class DetayDropDownClickListener(private val rootView: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dropDownImageView = rootView.findViewById<ImageView>(R.id.gazeteDropDownImageView)
        dropDownImageView.performClick()
    }
}
