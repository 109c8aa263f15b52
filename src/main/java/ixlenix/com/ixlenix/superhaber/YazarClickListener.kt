/*
 * On click, passes the Ref's current preview to DetayFragment.yazarHaberleriniListele, so a
 * preview swapped into the Ref later is the one used.
 */
package ixlenix.com.ixlenix.superhaber

import android.view.View

import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme

import kotlin.jvm.internal.Ref

class YazarClickListener (val önizleme: Ref.ObjectRef<Önizleme>): View.OnClickListener {
    override fun onClick(view: View?) {
        DetayFragment.yazarHaberleriniListele(önizleme.element)
    }
}
