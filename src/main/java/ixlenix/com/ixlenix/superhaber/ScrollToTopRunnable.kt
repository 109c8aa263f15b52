/*
 * Scrolls the detail view's nested scroll view back to its top-left corner when run.
 */
package ixlenix.com.ixlenix.superhaber

import android.view.View

import ixlenix.com.superhaber.DetayNestedScrollView

class ScrollToTopRunnable(val view: View): Runnable {
    override fun run() {
        view.findViewById<DetayNestedScrollView>(R.id.postType0ScrollView).scrollTo(0, 0)
    }
}
