/*
 * Swaps a new preview into the current detail list at a fixed index and redraws the details. It
 * fades the existing post view's children, puts the new preview in a copy of the list, stores that
 * copy in DetayYöneticisi, and sets justTappedPostInPost before redrawing. A 300 ms
 * DetayPostInPostTimer then clears that flag.
 */
package ixlenix.com.ixlenix.superhaber

import android.view.View
import android.view.ViewGroup
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import kotlin.jvm.internal.Ref

class DetayPostReplacer(private val postView: Ref.ObjectRef<View>, private val index: Int) : (Önizleme) -> Unit {
    override fun invoke(önizleme: Önizleme) {
        for (i in 0 until (postView.element as ViewGroup).childCount) {
            (postView.element as ViewGroup).getChildAt(i).animate().alpha(0f).setDuration(200)
        }
        // The new preview goes into a clone, and the clone replaces the shared list, instead of
        // changing the current list object in place.
        val yeniÖnizlemeler =
            DetayYöneticisi.mevcutDetayÖnizlemeleri.clone()
        (yeniÖnizlemeler as ArrayList<Önizleme>)[index] = önizleme
        DetayYöneticisi.mevcutDetayÖnizlemeleri = yeniÖnizlemeler
        DetayFragment.justTappedPostInPost = true
        DetayYöneticisi.detaylarıÇiz(
            MainActivity.activity,
            index,
            DetayYöneticisi.mevcutDetayÖnizlemeleri,
            null,
            DetayYöneticisi.mevcutDetayıAçanRecyclerView,
            false,
            DetayYöneticisi.mevcutDetayÇizenSekmeComponentleri
        )
        DetayPostInPostTimer(300, 300).start()
    }
}
