/*
 * Opens the gazeteler drop-down menu. It turns off paging on the activity's detaylarViewPager,
 * blocks swipe-down closing, stores the menu background in DetayFragment.currentGazetelerMenüBg,
 * and then fades in the menu and its background. DetayMenuCloseListener undoes each of these steps
 * and hides both views again.
 */
package ixlenix.com.ixlenix.superhaber

import android.view.View
import android.widget.ScrollView

import ixlenix.com.superhaber.SwipeDownScrollView

class DetayMenuOpenListener(private val rootView: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        //ViewPager'da yana kaydırmayı engelle
        MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).setPagingEnabled(false)

        //Swipe down close'u engelle
        SwipeDownScrollView.dontSwipe = true

        //şu anki gazetelermenü arka objesini object değişkenine ata
        DetayFragment.currentGazetelerMenüBg = rootView.findViewById(R.id.gazetelerMenüBg)

        //menüyü göster
        rootView.findViewById<ScrollView>(R.id.gazetelerDropDownScrollView).visibility = View.VISIBLE
        // The view is made visible first so that the alpha fade can be seen.
        rootView.findViewById<ScrollView>(R.id.gazetelerDropDownScrollView).animate().alpha(1.0f).setDuration(300)
        rootView.findViewById<View>(R.id.gazetelerMenüBg).visibility = View.VISIBLE
        // The background fades only to half opacity, so the page behind it stays partly visible.
        rootView.findViewById<View>(R.id.gazetelerMenüBg).animate().alpha(0.5f).setDuration(300)
    }
}
