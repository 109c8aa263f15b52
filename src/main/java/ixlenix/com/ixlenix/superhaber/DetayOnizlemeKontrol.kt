/*
 * Readiness check that a timer runs repeatedly. Once the detail pager is fully in place and the
 * video layout has height, it starts the preview player. For a cover video it also loads the
 * content HTML into the web view. It then sets the shared cancel flag and cancels the shared
 * timer, so setup happens only once.
 */
package ixlenix.com.ixlenix.superhaber

import android.os.CountDownTimer
import android.util.Log
import android.view.ViewGroup
import android.webkit.WebView
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import com.taldero.exoplayerproject.ExoFuncLib
import kotlin.jvm.internal.Ref

/**
 * The Ref parameters are shared with the timer, so changes made here are seen there.
 */
class DetayOnizlemeKontrol (val videoView : ViewGroup, val önizleme : Önizleme, val contentString: Ref.ObjectRef<Any?>, val fullVideoView: ViewGroup, val intoContent : WebView?,val isCancelled : Ref.BooleanRef, val timer : Ref.ObjectRef<Any?>) : () -> Unit
{
    override fun invoke() {
        kontrolEt()
    }

    fun kontrolEt()
    {
        Log.i("streamdebug", "checking: " + MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).translationY + " && " +MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).alpha)

        // Playback starts only once the detail pager is fully in place and visible, and the
        // video layout, just made visible, has been measured (the player sizes its picture by it).
        if (MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).translationY == 0f && MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).alpha == 1f && videoView.height > 0) {
            videoView.tag = 101

            // With no cover video, the content string itself is given to the player as its source.
            // contentString.element must hold a String, or the cast throws.
            if (önizleme.coverVideo.isEmpty())
                ExoFuncLib.assignPlayer(MainActivity.activity,contentString.element as String,videoView,fullVideoView,önizleme)
            else
            {
                ExoFuncLib.assignPlayer(MainActivity.activity,önizleme.coverVideo,videoView,fullVideoView,önizleme)

                intoContent?.loadDataWithBaseURL("https://"+ThisApp.homePageUrl, contentString.element as String,SalihFuncLib.mimeType, "UTF-8", null)
            }

            // A timer reading the same flag, such as OnizlemeZamanlayici, then skips further
            // checks.
            isCancelled.element = true

            (timer.element as CountDownTimer?)?.cancel()


        }
    }
}
