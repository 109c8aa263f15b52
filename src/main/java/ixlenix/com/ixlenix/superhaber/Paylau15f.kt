/*
 * Shares a preview's link as plain text and opens links with an intent chosen by scheme and host.
 * The touch listener turns off SwipeDownScrollView swiping while a finger is down. On release it
 * shares through paylaş and metinPaylaş, then plays a short bounce. urlAç reports launch failures
 * through MainActivity.activity.setLog.
 */
package ixlenix.com.ixlenix.superhaber

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import ixlenix.com.ixlenix.superhaber.SalihFuncLib.Companion.convertToPx
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme

import ixlenix.com.superhaber.SwipeDownScrollView

import java.net.URL

class Paylaş {
    companion object{
        fun paylaşmaDinleyicileriniUygula(layout : ViewGroup, önizleme: Önizleme, scaleAnimation: Boolean = false){
            // The link is read once, when the listener is installed.
            val link = önizleme.shareLink
            layout.setOnTouchListener(object : View.OnTouchListener{
                override fun onTouch(v: View?, event: MotionEvent): Boolean {
                    Log.i("paylaştouch", event.toString())
                    if(event.action == MotionEvent.ACTION_DOWN){
                        SwipeDownScrollView.dontSwipe = true
                    }else if(event.action == MotionEvent.ACTION_CANCEL){
                        // The shared flag is cleared on both CANCEL and UP, so an aborted touch
                        // does not leave swiping off.
                        SwipeDownScrollView.dontSwipe = false
                    }else if(event.action == MotionEvent.ACTION_UP){
                        SwipeDownScrollView.dontSwipe = false
                        paylaş(link)

                        // Either pulses the layout to 1.5x, or moves it by convertToPx(-8f) and
                        // back, with each half lasting 200 ms.
                        if(scaleAnimation == true){

                            layout.animate().scaleX(1.5f).scaleY(1.5f).setDuration(200).withEndAction {
                                layout.animate().scaleX(1f).scaleY(1f).setDuration(200)
                            }

                        }else{
                            layout.animate().translationY(convertToPx(-8f).toFloat()).setDuration(200).withEndAction {
                                layout.animate().translationY(convertToPx(0f).toFloat()).setDuration(200)
                            }
                        }



                    }

                    // Consuming every event, including DOWN, is what lets UP and CANCEL reach this
                    // listener.
                    return true
                }
            })
        }

        private fun metinPaylaş(metin: String) {
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                putExtra(Intent.EXTRA_SUBJECT,"Title Of The Post")
                putExtra(Intent.EXTRA_TEXT, metin)
            }
            val shareIntent = Intent.createChooser(sendIntent, "Share text to...")
            ContextCompat.startActivity(MainActivity.activity, shareIntent, null)
        }

        fun paylaş(link : String){
            metinPaylaş(link)
        }



        fun urlAç(link : String, context : Context, forceBrowser: Boolean = false){

            try {
                // A tel: link only opens the dialer with the number filled in. Any link that is
                // neither tel: nor mailto: must parse as a java.net.URL, or the catch below
                // handles it.
                if (link.startsWith("tel:")){
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse(link))
                    context.startActivity(intent)
                }else if(link.startsWith("mailto:")){
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                    context.startActivity(intent)
                }else{

                    val url = URL(link)
                    // This is a substring test on the host. Matching hosts, or forceBrowser, get a
                    // browser-type intent; other links go to any app that handles them.
                    if(!url.host.contains(ThisApp.homePageUrl) && !forceBrowser){
                        val startBrowserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                        MainActivity.activity.startActivity(startBrowserIntent)
                    }else{

                        val defaultBrowser = Intent(Intent.ACTION_VIEW)
                        defaultBrowser.setDataAndType(Uri.parse(link), "text/html")
                        defaultBrowser.addCategory(Intent.CATEGORY_BROWSABLE)
                        context.startActivity(defaultBrowser)

                    }
                }
            }catch (e : Exception){
                // For example, a mailto: link with no mail app throws "No Activity found", so the
                // fixed not-installed notice is shown. Links starting with http, and other errors,
                // show the exception message instead.
                if(link.startsWith("http") || !e.toString().contains("No activity found", true))
                    MainActivity.activity.setLog(e.message.toString(), Toast.LENGTH_SHORT)
                else
                    MainActivity.activity.setLog("Bu uygulama cihazınızda yüklü değil.", Toast.LENGTH_SHORT)
            }
        }
    }
}
