/*
 * Reports screen hits to Firebase Analytics and sends per-post hit counters to a server. reportHit
 * cuts a full address or a slash path down to its path part and keeps at most its last 99
 * characters. It logs the result as a select-content event under "source" and skips an immediate
 * repeat of a path, and both routes clear the shared hitTabWithBackPress flag.
 * reportCustomHitOfPost sends a POST to a post's own counter address through the app-wide Volley
 * queue.
 */
package ixlenix.com.ixlenix.superhaber

import android.os.Bundle
import android.util.Log
import android.webkit.URLUtil
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.firebase.analytics.FirebaseAnalytics

class Analytics{

    companion object {

        /**
         * Shared flag that reportHit sets back to false on every call, whether the hit is logged
         * or skipped as a repeat; it is never set to true here.
         */
        var hitTabWithBackPress = false
        /**
         * Last source reportHit accepted, starting empty; the repeat check also needs a "/" in the
         * source, so sources without one are logged every time.
         */
        private var lastLoggedSource = ""

        fun reportHit(source: String, from: String) {

            // Aynı yol tekrar gelirse yeniden raporlanmaz
            if (lastLoggedSource == source && source.contains("/")) {
                hitTabWithBackPress = false
                return
            }

            lastLoggedSource = source

            Log.i("hitdebug", "from: " + from + " with source: " + source)

            val params = Bundle()

            var mSource = source

            if (source.contains("://")) {
                var sources = source.split("/")
                // An address with nothing after its host reports the root, "/".
                mSource = "/" + sources.getOrElse(3) { "" }
                try {
                    mSource = mSource + "/" + sources[4]
                } catch (e: Exception) {
                }
                try {
                    mSource = mSource + "/" + sources[5]
                } catch (e: Exception) {
                }

                try {
                    mSource = mSource + "/" + sources[6]
                } catch (e: Exception) {
                }

                try {
                    mSource = mSource + "/" + sources[7]
                } catch (e: Exception) {
                }

                try {
                    mSource = mSource + "/" + sources[8]
                } catch (e: Exception) {
                }

                try {
                    mSource = mSource + "/" + sources[9]
                } catch (e: Exception) {
                }

                try {
                    mSource = mSource + "/" + sources[10]
                } catch (e: Exception) {
                }
            } else if (source.contains("/") && URLUtil.isValidUrl(source)) {

                // Index 0 is whatever comes before the first "/" and is dropped, so "/x/y" stays
                // "/x/y"; the "/" check guarantees that index 1 exists. Up to eight segments
                // (indexes 1 to 8) are joined, and any other source is logged unchanged.
                var sources = source.split("/")
                mSource = "/" + sources[1]
                try {
                    mSource = mSource + "/" + sources[2]
                } catch (e: Exception) {
                }
                try {
                    mSource = mSource + "/" + sources[3]
                } catch (e: Exception) {
                }

                try {
                    mSource = mSource + "/" + sources[4]
                } catch (e: Exception) {
                }

                try {
                    mSource = mSource + "/" + sources[5]
                } catch (e: Exception) {
                }

                try {
                    mSource = mSource + "/" + sources[6]
                } catch (e: Exception) {
                }

                try {
                    mSource = mSource + "/" + sources[7]
                } catch (e: Exception) {
                }

                try {
                    mSource = mSource + "/" + sources[8]
                } catch (e: Exception) {
                }
            }

            // Son 99 karakter tutulur
            if (mSource.length > 99) {
                // Keeps the tail: a 150-character path becomes substring(51), characters 51 to
                // 149, so the start of a long path is what is lost.
                mSource = mSource.substring(mSource.length - 99)
            }


            Log.i("logevent", "from " + from + " with out " + mSource)

            params.putString("source", mSource)

            // The event carries only the "source" parameter built above.
            MainActivity.activity.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)

            hitTabWithBackPress = false
        }

        /**
         * Sends a POST with no parameters to the post's hitcounter_url, and sends nothing when
         * that address is empty. The request is only queued, so this returns before the server
         * answers.
         */
        fun reportCustomHitOfPost(önizleme: Önizleme) {
            val reportUrl = önizleme.hitcounter_url
            if (reportUrl.length > 0) {
                Log.i("logevent", "CUSTOM from " + önizleme.shortTitle)
                val stringRequest = StringRequest(Request.Method.POST, reportUrl,
                        Response.Listener<String> {

                        }, Response.ErrorListener {
                })

                // The response and errors are ignored.
                ThisApp.istekKuyruğu.add(stringRequest)
            }

        }


    }

}
