/*
 * Forwards any click to the postType3hepsiniGösterÜst button in the given root view, which runs
 * that button's own click handling.
 */
package ixlenix.com.ixlenix.superhaber

import android.view.View
import android.widget.Button

class DetayShowAllClickListener(private val rootView: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        rootView.findViewById<Button>(R.id.postType3hepsiniGösterÜst).performClick()
    }
}
