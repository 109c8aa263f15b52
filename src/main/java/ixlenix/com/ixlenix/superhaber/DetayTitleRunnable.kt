/*
 * Runnable that, when run, looks up postType2TitleView inside rootView and writes preview.title
 * into it.
 */
package ixlenix.com.ixlenix.superhaber

import android.view.View
import android.widget.TextView

import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme

class DetayTitleRunnable(private val rootView: View, private val preview: Önizleme) : Runnable {
    override fun run() {
        rootView.findViewById<TextView>(R.id.postType2TitleView).text = preview.title
    }
}
