/*
 * Copies the preview's summary into the detail view's summary label when run.
 */
package ixlenix.com.ixlenix.superhaber

import android.view.View
import android.widget.TextView

import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme

class SummaryRunnable(private val view: View, val önizleme: Önizleme): Runnable {
    override fun run() {
        view.findViewById<TextView>(R.id.postType0SummaryView).text = önizleme.summary
    }
}
