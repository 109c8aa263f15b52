package ixlenix.com.ixlenix.superhaber

import android.view.View
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import kotlin.jvm.internal.Ref

class DetayFragmentOnCreateView3(private val önizleme: Ref.ObjectRef<Önizleme>) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Reads the ref at click time, so it uses the preview current then.
        DetayFragment.yazarHaberleriniListele(önizleme.element)
    }
}
