package ixlenix.com.ixlenix.superhaber

import android.view.View
import de.hdodenhof.circleimageview.CircleImageView

class DetayFragmentOnCreateView6(private val out: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Forwards the click so the author image's handler runs.
        out.findViewById<CircleImageView>(R.id.yazarImagePT0).performClick()
    }
}
