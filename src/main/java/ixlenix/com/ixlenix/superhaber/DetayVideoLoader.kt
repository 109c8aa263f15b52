package ixlenix.com.ixlenix.superhaber

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.superhaber.DetayWebView

import java.util.ArrayList

import kotlin.jvm.internal.Ref

/**
 * Loads the detail of preview.id into the video and content web views; the views to show once
 * the detail arrives are read through a Ref when invoked.
 */
class DetayVideoLoader(
    private val preview: Önizleme,
    private val rootView: View,
    private val toggleVisibilityViews: Ref.ObjectRef<out Any?>
) : () -> Unit {
    override fun invoke() {
        val id = preview.id
        val detayWebView = rootView.findViewById<DetayWebView>(R.id.postType2VideoWebView)
        val smallVideoLayout = rootView.findViewById<View>(R.id.smallVideoLayout) as ViewGroup
        val fullVideoLayout = rootView.findViewById<View>(R.id.fullVideoLayout) as ViewGroup
        İndirici.haberDetayınıİndir(
            id,
            detayWebView,
            smallVideoLayout,
            fullVideoLayout,
            "HaberTipi.VİDEO || HaberTipi.MULTİ",
            toggleVisibilityViews.element as ArrayList<View>,
            rootView.findViewById<ImageView>(R.id.postType2LoadingIcon),
            false,
            preview,
            rootView.findViewById<DetayWebView>(R.id.postType2ContentWebView)
        )
    }
}
