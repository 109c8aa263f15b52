/*
 * Copies the preview's date string into the detail view's date label when run.
 */
package ixlenix.com.ixlenix.superhaber

import android.view.View
import android.widget.TextView

import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme

class DateRunnable(val view: View, private val önizleme: Önizleme): Runnable {
    override fun run() {
        view.findViewById<TextView>(R.id.postType0DateView).text = önizleme.date
    }
}
