/*
 * Shows the global comments view on any click, whichever view was clicked.
 */
package ixlenix.com.ixlenix.superhaber

import android.view.View

internal object YorumlarClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        YorumlarGlobal.show()
    }
}
