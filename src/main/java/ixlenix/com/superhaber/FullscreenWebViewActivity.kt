package ixlenix.com.superhaber

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.webkit.WebView
import android.widget.ImageView
import com.ixlenix.superhaber.R

class FullscreenWebViewActivity : AppCompatActivity() {

    /**
     * Static state lets other code check whether this screen is in front; it is set in onCreate
     * and onResume and cleared in onPause. The activity is let go when it is destroyed.
     */
    companion object {
        var isActive = false
        var activity: FullscreenWebViewActivity? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        activity = this
        isActive = true

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fullscreen_webview)
        try{
            // The theme may supply no action bar; the resulting null is swallowed so the page
            // still opens.
            supportActionBar!!.hide()
        }catch (ignored: NullPointerException){}
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN)

        DünyaWebviewHandler.setupWebView(findViewById(ixlenix.com.ixlenix.superhaber.R.id.fullWebView), false)

        // Requires a "link" String extra; a missing extras bundle throws, and a non-String value
        // fails the cast.
        findViewById<WebView>(ixlenix.com.ixlenix.superhaber.R.id.fullWebView).loadUrl(intent.extras!!.get("link") as String)

        findViewById<ImageView>(ixlenix.com.ixlenix.superhaber.R.id.fullWebViewBackButton).setOnClickListener {
            onBackPressed()
        }

    }

    override fun onResume() {
        super.onResume()
        isActive = true
    }

    override fun onPause() {
        isActive = false
        super.onPause()
    }

    override fun onDestroy() {
        if (activity === this) activity = null
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
