/*
 * Sets the horizontal title text view to the preview's title; run it on the UI thread, since it
 * touches a view.
 */
package ixlenix.com.ixlenix.superhaber

import android.view.View
import android.widget.TextView

import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme

internal class SetTitleRunnable(private val view: View, private val önizleme: Önizleme) : Runnable {
    override fun run() {
        view.findViewById<TextView>(R.id.postType1YatayBaşlıkTextView).text = önizleme.title
    }
}
