/*
 * Posts the previous-page move onto the detail pager's queue instead of switching pages inside the
 * click.
 */
package ixlenix.com.ixlenix.superhaber

import android.view.View

internal object PreviousPageClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).post(PreviousPageRunnable)
    }
}
