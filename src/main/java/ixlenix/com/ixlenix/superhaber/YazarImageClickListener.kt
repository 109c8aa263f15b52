/*
 * Forwards a click to the yazarImagePT2 image in the detail view, so both views share that image's
 * click handler.
 */
package ixlenix.com.ixlenix.superhaber

import android.view.View

import de.hdodenhof.circleimageview.CircleImageView

class YazarImageClickListener(val detayView: View): View.OnClickListener {
    override fun onClick(view: View?) {
        detayView.findViewById<CircleImageView>(R.id.yazarImagePT2).performClick()
    }
}
