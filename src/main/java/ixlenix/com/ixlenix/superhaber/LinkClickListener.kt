/*
 * Opens the stored link through Paylaş.urlAç with the main activity when the view is clicked.
 */
package ixlenix.com.ixlenix.superhaber

import android.view.View

class LinkClickListener(private val link: String) : View.OnClickListener {

    override fun onClick(view : View) {
        Paylaş.urlAç(link, MainActivity.activity)
    }

}
