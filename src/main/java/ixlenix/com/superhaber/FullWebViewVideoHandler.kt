/*
 * Switches a detail web view's video between its inline layout and a rotated fullscreen layout
 * whenever the FullScreenChromeClient reports a toggle. setFullscreenListener registers that
 * callback, and a lastOffset captured by it carries the scroll position saved on entry over to the
 * restore on exit. Entering locks the drawer, disables swipe and paging, hides the ad layout, sets
 * the window fullscreen flag and turns bigLayout 90 degrees. Leaving reverses the flags and
 * visibility and retries height and scroll restoration on short timers. The companion fields are
 * shared by every web view registered here.
 */
package ixlenix.com.superhaber

import android.graphics.Rect
import android.os.Build
import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.support.design.widget.AppBarLayout
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import ixlenix.com.ixlenix.superhaber.DetaylarViewPager
import ixlenix.com.ixlenix.superhaber.MainActivity
import ixlenix.com.ixlenix.superhaber.MyDrawerLayout
import ixlenix.com.ixlenix.superhaber.R
import ixlenix.com.ixlenix.superhaber.ThisApp

class FullWebViewVideoHandler  {



    companion object {
        /**
         * Non-null only between entering and leaving fullscreen, holding the web view that
         * entered.
         */
        var fullScreenVideoWebView : DetayWebView? = null
        /**
         * True from entering fullscreen until a 200 ms timer fires after leaving, so it briefly
         * outlasts the fullscreen state.
         */
        var recentlyWasMaximized = false
        /**
         * This code only ever sets it to true; once set, every later entry drops the status bar
         * compensation from the rotation.
         */
        var hasNotch = false

        fun setFullscreenListener(client: FullScreenChromeClient, webView: DetayWebView, bigLayout: ViewGroup, scrollView: DetayNestedScrollView? = null) {

            // Captured by the callback, so the position saved on entry survives until the matching
            // exit; each setFullscreenListener call gets its own copy.
            var lastOffset = 0

            client.setOnToggledFullscreen(object : FullScreenChromeClient.ToggledFullscreenCallback {

                override fun toggledFullscreen(fullscreen: Boolean) {


                    if (!fullscreen) {





                        MainActivity.activity.setDrawerLocked(false)
                        fullScreenVideoWebView = null
                        // The tick interval equals the total time, so only onFinish does work, 200
                        // ms after exit.
                        object : CountDownTimer(200, 200) {
                            override fun onTick(millisUntilFinished: Long) {}
                            override fun onFinish() {
                                recentlyWasMaximized = false
                            }
                        }.start()

                        SwipeDownScrollView.disableSwipe = false

                        if (ThisApp.bar_in_details) {
                            val appBarLayout = MainActivity.activity.findViewById<View>(R.id.app_bar)


                            // Re-adding at child index 3 restacks the app bar among the drawer's
                            // children; entry puts it at index 1, and later children draw above
                            // earlier ones.
                            MainActivity.activity.findViewById<MyDrawerLayout>(R.id.drawer_layout).removeView(appBarLayout)
                            MainActivity.activity.findViewById<MyDrawerLayout>(R.id.drawer_layout).addView(appBarLayout, 3)
                        }

                        MainActivity.activity.findViewById<ConstraintLayout>(R.id.adLayout).visibility = View.VISIBLE


                        MainActivity.activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                        if (ThisApp.bar_in_details) {
                            // Restores top padding equal to the app bar height, undoing the zero
                            // padding set on entry, then reruns setDetayHeight after the pager's
                            // next layout.
                            MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).setPadding(0, MainActivity.activity.findViewById<AppBarLayout>(R.id.appBarLayout).height, 0, 0)
                            MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).post {
                                MainActivity.activity.setDetayHeight()
                            }
                        }


                        // Retry restoring the detail height until it succeeds or the timer runs out
                        var heightRestored = false
                        object : CountDownTimer(1000, 50) {
                            override fun onTick(millisUntilFinished: Long) {
                                if (heightRestored) return


                                // setDetayHeight reports success; at 50 ms over 1000 ms this gives
                                // about 20 attempts, and the flag also stops ticks arriving after
                                // cancel.
                                val isFinished = MainActivity.activity.setDetayHeight()

                                if (isFinished) {
                                    heightRestored = true
                                    cancel()
                                }

                            }
                            override fun onFinish() {}
                        }.start()
                        MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).setPagingEnabled(true)

                        // The position is restored at once, again after the web view's next layout
                        // via post, and then on a timer in case it has not stuck.
                        scrollView?.scrollTo(0, lastOffset)


                        webView.post() {
                            if (scrollView == null || scrollView.scrollY != lastOffset) {
                                scrollView?.scrollTo(0, lastOffset)
                            }
                            var cancelled = false


                            // Keep restoring the saved scroll position until it sticks
                            object : CountDownTimer(150, 30) {
                                override fun onTick(millisUntilFinished: Long) {
                                    // Stops once scrollY matches; otherwise retries every 30 ms
                                    // for 150 ms, about 5 tries.
                                    if ((scrollView?.scrollY == lastOffset) || cancelled) {
                                        cancel()
                                        cancelled = true
                                    } else {
                                        scrollView?.scrollTo(0, lastOffset)
                                    }
                                }
                                override fun onFinish() {}
                            }.start()
                        }


                    } else {


                        recentlyWasMaximized = true
                        MainActivity.activity.setDrawerLocked(true)
                        // Saved before the layout changes; with no scroll view, lastOffset keeps
                        // its previous value.
                        if (scrollView != null) lastOffset = scrollView.scrollY

                        val landscapeFullScreen = bigLayout
                        fullScreenVideoWebView = webView
                        SwipeDownScrollView.disableSwipe = true

                        if (ThisApp.bar_in_details) {
                            val appBar = MainActivity.activity.findViewById<View>(R.id.app_bar)

                            MainActivity.activity.findViewById<MyDrawerLayout>(R.id.drawer_layout).removeView(appBar)
                            MainActivity.activity.findViewById<MyDrawerLayout>(R.id.drawer_layout).addView(appBar, 1)
                        }

                        MainActivity.activity.findViewById<ConstraintLayout>(R.id.adLayout).visibility = View.GONE

                        if (ThisApp.bar_in_details) {
                        // Zero top padding while fullscreen; exit restores it to the app bar
                        // height.
                        MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).setPadding(0, 0, 0, 0)

                            MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).post {
                                MainActivity.activity.setDetayHeight()
                            }
                        }


                        MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).setPagingEnabled(false)


                        val rect = Rect()
                        val window = MainActivity.activity.getWindow()
                        window.decorView.getWindowVisibleDisplayFrame(rect)
                        // Read before FLAG_FULLSCREEN is added, so the top of the visible frame is
                        // the status bar height.
                        var statusBarHeight = rect.top.toFloat()
                        if (Build.VERSION.SDK_INT >= 28) {
                            try {
                                // On API 28 and above a cutout with a positive safe top inset
                                // marks a notch; a null cutout counts as 0, and any exception
                                // while reading insets is ignored, leaving hasNotch unchanged.
                                if (window.decorView.rootWindowInsets.displayCutout?.safeInsetTop ?: 0 > 0) {
                                    hasNotch = true
                                }
                            } catch (ignored: Exception) {}
                        }
                        if (hasNotch) statusBarHeight = 0f


                        // Recorded before the fullscreen flag for the comparison in the timer
                        // below.
                        var heightBefore = MainActivity.activity.findViewById<View>(R.id.app_bar).height
                        MainActivity.activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                        val width = landscapeFullScreen.width
                        var height = landscapeFullScreen.height
                        MainActivity.activity.setDetayHeight(statusBarHeight.toInt())
                        // Rotate the layout by 90 degrees to show the video in landscape
                        if (landscapeFullScreen.getRotation() != 90f) {
                            // With the bar in the details, the custom nav bar height is added so
                            // the rotated width also covers it.
                            if (ThisApp.bar_in_details) height += MainActivity.activity.findViewById<ConstraintLayout>(R.id.customNavBar).height
                            // Swapping the params and turning 90 degrees about the top-left maps
                            // the view to x from minus its new height to 0, so translating by the
                            // old width brings it back. For 1080 by 1920: params become 1920 wide
                            // and 1080 tall, the turn places it at x -1080..0, and translationX
                            // 1080 moves it to 0..1080.
                            landscapeFullScreen.getLayoutParams().height = width
                            landscapeFullScreen.getLayoutParams().width = height
                            // height still gives the last layout's size, as new params apply on
                            // the next pass; for 1920 and a 72 px status bar the scale is 1992 /
                            // 1920 = 1.0375.
                            val realHeight = landscapeFullScreen.height.toFloat()
                            val scale = (realHeight + statusBarHeight) / realHeight
                            landscapeFullScreen.setPivotX(0f)
                            landscapeFullScreen.setPivotY(0f)
                            landscapeFullScreen.rotation = 90f
                            landscapeFullScreen.scaleX = scale
                            landscapeFullScreen.scaleY = scale
                            // The extra offset is 22 * statusBarHeight / 75, e.g. 22 px for 75 px;
                            // when statusBarHeight is 0, 75 / 0 is Infinity in float math and the
                            // extra is 0.
                            landscapeFullScreen.translationX = width.toFloat() + 22f / (75f / statusBarHeight)
                        }

                        // If the app bar height did not change after going fullscreen, treat the device as notched
                        if (!hasNotch) {
                            // Waits 250 ms for the fullscreen flag to take effect; the 50 ms ticks
                            // do nothing.
                            object : CountDownTimer(1000 / 4, 1000 / 20) {
                                override fun onTick(millisUntilFinished: Long) {
                                    // Not Needed
                                }
                                override fun onFinish() {
                                    val h = MainActivity.activity.findViewById<View>(R.id.app_bar).height
                                    Log.i("heightbeforeafter", "$heightBefore == $h")
                                    if (heightBefore == h) {
                                        hasNotch = true
                                        landscapeFullScreen.getLayoutParams().height = width
                                        landscapeFullScreen.getLayoutParams().width = height
                                        val realHeight = landscapeFullScreen.height.toFloat()
                                        // realHeight / realHeight makes the scale 1, and the
                                        // translation drops the status bar term, so the rotation
                                        // is repeated without status bar compensation.
                                        val scale = realHeight / realHeight
                                        landscapeFullScreen.setPivotX(0f)
                                        landscapeFullScreen.setPivotY(0f)
                                        landscapeFullScreen.rotation = 90f
                                        landscapeFullScreen.scaleX = scale
                                        landscapeFullScreen.scaleY = scale
                                        landscapeFullScreen.translationX = width.toFloat()
                                    }
                                }
                            }.start()
                        }


                    }
                }
            })
        }
    }
}
