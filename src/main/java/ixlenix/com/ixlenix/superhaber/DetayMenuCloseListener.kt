package ixlenix.com.ixlenix.superhaber

import android.view.View
import android.widget.ScrollView

import ixlenix.com.superhaber.SwipeDownScrollView

/**
 * Undoes every step of DetayMenuOpenListener in the same order of state changes.
 */
class DetayMenuCloseListener(private val rootView: View): View.OnClickListener {
    override fun onClick(v: View?) {
        //activity topunda viewpager sayfa geçişini tekrar aktif yap..
        MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).setPagingEnabled(true)

        //Swipe down close'u engeli tekrar aç
        SwipeDownScrollView.dontSwipe = false

        //Şu anki gazetelermenübg'yi yok et
        DetayFragment.currentGazetelerMenüBg = null

        //menüyü kapat
        rootView.findViewById<ScrollView>(R.id.gazetelerDropDownScrollView).animate().alpha(0f).setDuration(300).withEndAction {
            // Hiding waits for the fade end, so views stay visible during the 300 ms fade.
            rootView.findViewById<ScrollView>(R.id.gazetelerDropDownScrollView).visibility = View.INVISIBLE
        }
        rootView.findViewById<View>(R.id.gazetelerMenüBg).animate().alpha(0f).setDuration(300).withEndAction {
            rootView.findViewById<View>(R.id.gazetelerMenüBg).visibility = View.INVISIBLE
        }
    }
}
