/*
 * When run, scrolls the postType0ScrollView inside the client's root view back to its top-left
 * corner.
 */
package ixlenix.com.ixlenix.superhaber

import ixlenix.com.superhaber.DetayNestedScrollView

class DetayScrollToTopRunnable(private val client: DetayWebViewClient) : Runnable {
    override fun run() {
        client.rootView.findViewById<DetayNestedScrollView>(R.id.postType0ScrollView).scrollTo(0,0)
    }
}
