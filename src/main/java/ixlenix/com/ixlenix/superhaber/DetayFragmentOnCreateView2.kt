package ixlenix.com.ixlenix.superhaber

import android.view.View

/**
 * Stateless, so one shared instance serves every back button.
 */
object DetayFragmentOnCreateView2 : View.OnClickListener {
    override fun onClick(v: View?) {
        MainActivity.activity.onBackPressed()
    }
}
