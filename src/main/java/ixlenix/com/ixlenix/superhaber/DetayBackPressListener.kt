package ixlenix.com.ixlenix.superhaber

import android.view.View

//DetayFragment'ta geri tuşuna basılmasını tetikleyen listener
object DetayBackPressListener : View.OnClickListener {
    /**
     * Clicking acts exactly like the system back button.
     */
    override fun onClick(v: View?) {
        MainActivity.activity.onBackPressed()
    }

}
