package ixlenix.com.ixlenix.superhaber

import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import ixlenix.com.ixlenix.superhaber.Tipler.Cache
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import com.android.volley.Response
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Volley listener for a news detail response; all view arguments are passed through unchanged to
 * the detail renderer.
 */
class HaberDetayYanitDinleyici (val id : String, val into : WebView?, val videoView: ViewGroup?,
                                val fullVideoView: ViewGroup?, val gönderen : String,
                                val toggleVisibilityViews : ArrayList<View>, val loadingView: View?, val cacheOnly:Boolean,
                                val önizleme: Önizleme?, val intoContent: WebView?) : Response.Listener<JSONObject>
{

    /**
     * The response is cached and a showing loading modal dismissed right away, even though
     * rendering may still be waiting on the timer.
     */
    override fun onResponse(response: JSONObject) {
        try {
            val isCancelled = Ref.BooleanRef()
            isCancelled.element = false


            // Applies the detail once the opening animation is no longer running, or when the
            // two seconds are up
            object : CountDownTimer(2000, 30)
            {
                override fun onTick(p0: Long) {
                    if (!isCancelled.element) {
                        if (!DetayYöneticisi.yukarıDoğruAçılışAnimasyonuOynuyorMu) {
                            İndirici.haberDetayınıUygula(id,into,videoView,fullVideoView,gönderen,toggleVisibilityViews,loadingView,cacheOnly,önizleme,intoContent,response)

                            // The flag guards against a tick that was already queued before
                            // cancel() took effect.
                            isCancelled.element = true

                            cancel()
                        }
                    }
                }


                override fun onFinish(){
                    if (!isCancelled.element) İndirici.haberDetayınıUygula(id,into,videoView,fullVideoView,gönderen,toggleVisibilityViews,loadingView,cacheOnly,önizleme,intoContent,response)
                }

            }.start()


        }
        catch (e : Exception)
        {
            into?.loadData("<center>Bir hata oluştu. Lütfen daha sonra tekrar deneyiniz.</center>",SalihFuncLib.mimeType,"UTF-8")
        }

        // Only a loading modal that is showing is closed: dismissing also unlocks the drawer,
        // which must stay locked for other reasons (the first-run info screens) otherwise.
        if (LoadingManager.hasAction) LoadingManager.forceDismiss()

        İndirici.detailCaches.add(Cache(id,response))
    }
}
