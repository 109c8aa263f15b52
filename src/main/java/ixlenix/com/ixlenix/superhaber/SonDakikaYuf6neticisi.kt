/*
 * Fetches breaking-news items from the server and shows them in a one-row vertical list that
 * advances on its own. indir posts to the breakings endpoint, turns each JSON entry into a
 * SonDakika with parsed colors, asks for each linked post's preview to be cached, and hands the
 * list to çiz. çiz installs a fresh layout manager, adapter and scroll listener on every call, and
 * only on its first call runs kur to start a one-second ticker. The shared didntScrollForSeconds
 * counter is raised by the ticker and reset by any scroll; reaching
 * Config.breaking_news_refresh_seconds moves the list one row.
 */
package ixlenix.com.ixlenix.superhaber

import android.graphics.Color
import android.os.CountDownTimer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.util.Log
import ixlenix.com.ixlenix.superhaber.Tipler.SonDakika
import ixlenix.com.superhaber.SpeedyLinearLayoutManager
import com.android.volley.Request
import com.android.volley.Response

class SonDakikaYöneticisi {
    companion object {
        /**
         * Set by çiz on its first call, so kur, with its ticker and snap helper, runs once for as
         * long as this companion state lives.
         */
        private var everAttached = false
        @JvmStatic var didntScrollForSeconds = 0
        fun indir() {
            val url: String = ThisApp.baseUrl + "/breakings"
            val jsonObjectRequest = BilginJsonObjectRequest(Request.Method.POST, url, null,
                Response.Listener {
                    Log.i("jsondata", it?.toString())
                    try {
                        // A missing or null data field changes nothing, so the list already on
                        // screen stays.
                        if (it.has("data") && !it.isNull("data")) {
                            val haberler = it.getJSONArray("data")
                            val sonDakikalar = ArrayList<SonDakika>()
                            // For an empty array the range 0..-1 runs no iterations, so çiz
                            // receives an empty list and collapses the view.
                            for (i in 0..(haberler.length() - 1)) {
                                val haberObj = haberler.getJSONObject(i)
                                val title = haberObj.getString("title")
                                val link = haberObj.getString("link")
                                var post_id : String? = null
                                // isNull is also true when the key is absent, so such items keep a
                                // null post_id and later open their link instead of a preview.
                                if (!haberObj.isNull("post_id")) {
                                    post_id = haberObj.getString("post_id")
                                }
                                val config = haberObj.getJSONObject("config")
                                val headline = config.getString("headline")
                                // Color.parseColor throws on a malformed value, and like a missing field
                                // this drops the whole response, leaving the current list on screen.
                                val headline_text_color = Color.parseColor(config.getString("headline_text_color"))
                                val headline_background_color = Color.parseColor(config.getString("headline_background_color"))
                                val title_text_color = Color.parseColor(config.getString("title_text_color"))
                                val lane_color = Color.parseColor(config.getString("lane_color"))
                                sonDakikalar.add(SonDakika(title, link, post_id, headline, headline_text_color, headline_background_color, title_text_color, lane_color))
                                if(post_id != null) { // Cache the preview so it can be opened quickly.
                                    İndirici.önizlemeCachele(post_id);
                                }
                            }

                            çiz(sonDakikalar)
                        }
                    } catch (e: Exception) {
                    }
                },
                Response.ErrorListener { error ->
                    Log.i("drawingg", "era.")
                },
                true
            )

            // Add the request to the RequestQueue.
            ThisApp.istekKuyruğu.add(jsonObjectRequest)
        }

        fun kur() {
            object : CountDownTimer(100000000000000L, 1000) { // 100000000000000 milis = about 3170 years
                override fun onTick(millisUntilFinished: Long) {
                    didntScrollForSeconds = didntScrollForSeconds + 1
                    // Example: with a limit of 5, the fifth tick with no scroll in between resets
                    // the counter and advances one row.
                    if (didntScrollForSeconds >= Config.breaking_news_refresh_seconds) {
                        didntScrollForSeconds = 0
                        // Before an adapter is set, the cast of a null adapter throws, dataCount
                        // stays 0 and the tick does nothing; fewer than two items also leave
                        // nothing to rotate.
                        var dataCount = 0
                        try {
                            dataCount = (MainActivity.activity.findViewById<RecyclerView>(R.id.sonDakikalarRecyclerView).adapter as SonDakikalarAdaptörü).sonDakikalar.size
                        } catch (e: Exception) {
                        }
                        if (dataCount < 2) {
                            return
                        }
                        var firstPosition = -1
                        try {
                            firstPosition = (MainActivity.activity.findViewById<RecyclerView>(R.id.sonDakikalarRecyclerView).layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                        } catch (e: Exception) {
                        }

                        // findFirstCompletelyVisibleItemPosition gives -1 when no row is fully
                        // visible, such as mid-scroll, so the advance waits for the next
                        // threshold.
                        if (firstPosition < 0) {
                            return
                        }
                        // Wrapping from the last row back to 0 crosses dataCount - 1 rows, so the
                        // value is divided by that count; with 5 items it becomes 100 instead of
                        // 400. Any other step moves one row at 400.
                        if (firstPosition == dataCount - 1) {
                            (MainActivity.activity.findViewById<RecyclerView>(R.id.sonDakikalarRecyclerView).layoutManager as SpeedyLinearLayoutManager).MILLISECONDS_PER_INCH = (400f / (dataCount - 1))
                        } else {
                            (MainActivity.activity.findViewById<RecyclerView>(R.id.sonDakikalarRecyclerView).layoutManager as SpeedyLinearLayoutManager).MILLISECONDS_PER_INCH = 400f
                        }
                        // The modulo wraps the target: with 3 items and row 2 showing, (2 + 1) % 3
                        // scrolls to row 0.
                        MainActivity.activity.findViewById<RecyclerView>(R.id.sonDakikalarRecyclerView).smoothScrollToPosition((firstPosition + 1) % dataCount)
                    }
                }

                override fun onFinish() {}
            }.start()

            // The casts in onTick rely on this SpeedyLinearLayoutManager; çiz installs one of the
            // same type on every redraw.
            MainActivity.activity.findViewById<RecyclerView>(R.id.sonDakikalarRecyclerView).setLayoutManager(SpeedyLinearLayoutManager(MainActivity.activity, LinearLayoutManager.VERTICAL, false))


            val snapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(MainActivity.activity.findViewById<RecyclerView>(R.id.sonDakikalarRecyclerView))
        }

        fun çiz(sonDakikalar: ArrayList<SonDakika>) {
            Log.i("sondakikadebug", "çiz. count: " + sonDakikalar.size)
            MainActivity.activity.findViewById<RecyclerView>(R.id.sonDakikalarRecyclerView).setLayoutManager(SpeedyLinearLayoutManager(MainActivity.activity, LinearLayoutManager.VERTICAL, false))
            MainActivity.activity.findViewById<RecyclerView>(R.id.sonDakikalarRecyclerView).setAdapter(
                SonDakikalarAdaptörü(sonDakikalar, MainActivity.activity.findViewById<RecyclerView>(R.id.sonDakikalarRecyclerView))
            )

            if(!everAttached) {
                everAttached = true
                kur()
            }

            // setOnScrollListener replaces the listener from the previous call. onScrolled also
            // fires during the ticker's own smoothScrollToPosition, so each automatic advance
            // restarts the count as well.
            MainActivity.activity.findViewById<RecyclerView>(R.id.sonDakikalarRecyclerView).setOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    didntScrollForSeconds = 0 // Reset it, user is scrolling.
                    super.onScrolled(recyclerView, dx, dy)
                }
            })

            // Do not draw if there is no breaking news data.
            val layoutParams = MainActivity.activity.findViewById<RecyclerView>(R.id.sonDakikalarRecyclerView).layoutParams
            // An empty list collapses the view to height 0; otherwise it gets the height returned
            // by spToPx(48f).
            if(sonDakikalar.size <= 0) {
                Log.i("sondakikadebug", "height 0")
                layoutParams.height = 0
            } else {
                Log.i("sondakikadebug", "height 48")
                layoutParams.height = SalihFuncLib.spToPx(48f)
            }
            MainActivity.activity.findViewById<RecyclerView>(R.id.sonDakikalarRecyclerView).setLayoutParams(layoutParams)
        }
    }
}
