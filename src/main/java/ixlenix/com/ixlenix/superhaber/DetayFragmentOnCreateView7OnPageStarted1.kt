package ixlenix.com.ixlenix.superhaber

import ixlenix.com.superhaber.DetayNestedScrollView

class DetayFragmentOnCreateView7OnPageStarted1(private val outer: DetayWebViewClient) : Runnable {
    override fun run() {
        // Returns the detail scroll view to the top when a page starts loading.
        outer.out.findViewById<DetayNestedScrollView>(R.id.postType0ScrollView).scrollTo(0,0)
    }
}
