package ixlenix.com.ixlenix.superhaber

import android.view.View
import android.view.ViewGroup
import ixlenix.com.ixlenix.superhaber.Tipler.ud6nizleme
import kotlin.jvm.internal.Ref

/**
 * Replaces one preview in the shared list and redraws the detail at the same index.
 */
class DetayFragmentOnCreateView1(private val finalOut: Ref.ObjectRef<View>, private val index: Int) : (ud6nizleme) -> Unit {
    override fun invoke(önizleme: ud6nizleme) {
        // Fades every child out over 200 ms before the redraw.
        for (i in 0 until (finalOut.element as ViewGroup).childCount) {
            (finalOut.element as ViewGroup).getChildAt(i).animate().alpha(0f).setDuration(200)
        }
        // Edits a clone and swaps it in, so the old list object is never changed in place.
        val tmp =
            DetayYuf6neticisi.mevcutDetayÖnizlemeleri.clone()
        (tmp as ArrayList<ud6nizleme>)[index] = önizleme
        DetayYuf6neticisi.mevcutDetayÖnizlemeleri = tmp
        // Set before redrawing so the redraw sees the flag; the timer below clears it after 300
        // ms.
        DetayFragment.justTappedPostInPost = true
        DetayYuf6neticisi.detaylarıÇiz(
            MainActivity.activity,
            index,
            DetayYuf6neticisi.mevcutDetayÖnizlemeleri,
            null,
            DetayYuf6neticisi.mevcutDetayıAçanRecyclerView,
            false,
            DetayYuf6neticisi.mevcutDetayÇizenSekmeComponentleri
        )
        DetayFragmentOnCreateView1Timer(300, 300).start()
    }
}
