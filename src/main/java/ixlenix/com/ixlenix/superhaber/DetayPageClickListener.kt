/*
 * Closes any open menu, then jumps the activity's detail ViewPager to position without smooth
 * scrolling.
 */
package ixlenix.com.ixlenix.superhaber

import android.view.View

class DetayPageClickListener(private val rootView: View, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any exception is swallowed, so the page switch still happens.
        try {
            rootView.findViewById<View>(R.id.gazetelerMenüBg).performClick()
        } catch (e: Exception) {
        }

        MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).setCurrentItem(position, false)
    }
}
