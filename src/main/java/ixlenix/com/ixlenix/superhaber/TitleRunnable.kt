/*
 * Copies the preview's title into the detail view's title label when run.
 */
package ixlenix.com.ixlenix.superhaber

import android.view.View
import android.widget.TextView

import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme

class TitleRunnable(val view: View, val önizleme: Önizleme): Runnable {
    override fun run() {
        view.findViewById<TextView>(R.id.postType0TitleView).text = önizleme.title
    }
}
