package ixlenix.com.ixlenix.superhaber

import android.view.View
import android.widget.Button

class DetayFragmentOnCreateView4(private val out: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Forwards the click so both controls share one handler.
        out.findViewById<Button>(R.id.postType3hepsiniGösterÜst).performClick()
    }
}
