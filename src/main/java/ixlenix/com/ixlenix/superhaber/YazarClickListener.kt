package ixlenix.com.ixlenix.superhaber

import android.view.View

import ixlenix.com.ixlenix.superhaber.Tipler.ud6nizleme

import kotlin.jvm.internal.Ref

/**
 * Opens the list of the author's articles for the preview held when the tap happens.
 */
class YazarClickListener (val önizleme: Ref.ObjectRef<ud6nizleme>): View.OnClickListener {
    override fun onClick(view: View?) {
        DetayFragment.yazarHaberleriniListele(önizleme.element)
    }
}
