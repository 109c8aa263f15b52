/*
 * Forwards any click to the yazarImagePT0 circle image in the given root view, which runs that
 * view's own click handling.
 */
package ixlenix.com.ixlenix.superhaber

import android.view.View
import de.hdodenhof.circleimageview.CircleImageView

class DetayYazarImageClickListener(private val rootView: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        rootView.findViewById<CircleImageView>(R.id.yazarImagePT0).performClick()
    }
}
