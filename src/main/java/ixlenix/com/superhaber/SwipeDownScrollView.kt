/*
 * Implements a swipe-to-dismiss gesture for the news detail screen. A ScrollView subclass watches
 * touches in dispatchTouchEvent, moves the detaylarViewPager vertically with the finger and fades
 * the background views. On release it either leaves the news item or animates the pager back.
 * Companion functions read the Focus object's focused scroll view, web view, recycler view or
 * gazete view to decide whether the content sits at an edge (isScrollable) and whether an upward
 * drag may move the pager (isSwipeUp). Static flags set by the helper listeners for buttons, text
 * and Zoomy builders make touches pass straight to the plain ScrollView, and per-gesture state
 * lives in instance fields reset by the local onStart function.
 */
package ixlenix.com.superhaber

import android.content.Context
import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView

import ixlenix.com.ixlenix.superhaber.DetaylarViewPager
import ixlenix.com.ixlenix.superhaber.DikeyGaleriAdaptörü
import ixlenix.com.ixlenix.superhaber.Focus
import ixlenix.com.ixlenix.superhaber.GazetelerAdaptörü
import ixlenix.com.ixlenix.superhaber.MainActivity
import ixlenix.com.ixlenix.superhaber.R
import ixlenix.com.ixlenix.superhaber.SalihFuncLib
import ixlenix.com.ixlenix.superhaber.ThisApp
import ixlenix.com.ixlenix.superhaber.Tipler.HaberTipi

import com.ablanco.zoomy.ZoomListener
import com.ablanco.zoomy.Zoomy
import com.taldero.exoplayerproject.ExoFuncLib

import kotlin.math.max


/**
 * Every view is looked up by id through MainActivity.activity on each use, so touches are only
 * handled correctly while that activity holds detaylarViewPager, detaylarSwipeScrollView and the
 * detail background views.
 */
class SwipeDownScrollView   : ScrollView{

    /**
     * These flags live in the companion, so they are shared by every instance and by the static
     * helper listeners below.
     */
    companion object {
        /**
         * Set to true by the viewButtonUyumlulaştır listener while a wired view is pressed;
         * isScrollable and dispatchTouchEvent both check it first.
         */
        var dontSwipe = false
        /**
         * When true, ACTION_MOVE never applies a negative (upward) translation to the pager, even
         * if isSwipeUp allows it.
         */
        var dontSwipeUp = false
        var disableSwipe = false
        var isZooming = false

        /**
         * Returns whether an upward drag may move the pager, reading the gesture's y samples from
         * the layout's detaylarSwipeScrollView instance, not from the receiver.
         */
        fun isSwipeUp() : Boolean {
            val selectiveMoves = MainActivity.activity.findViewById<SwipeDownScrollView>(R.id.detaylarSwipeScrollView).selectiveMoves

            // A focused web view on a redirect post never allows upward paging.
            if (Focus.focusedToWebView != null && Focus.focusedNew?.postType == HaberTipi.YÖNLENDİRME)
                return false

            // For content taller than its scroll view, the answer is true only at the bottom:
            // scrollY 1500 + height 1000 >= child height 2500 gives true.
            if (Focus.focusedToScrollView != null)
                // Content that fits inside the viewport cannot scroll, so the finger's direction
                // decides: samples going from 800 down to 650 mean last < first, an upward move,
                // so true.
                if (Focus.focusedToScrollView!!.getChildAt(0).height <= Focus.focusedToScrollView!!.height)
                    if (selectiveMoves.size > 1)
                        return selectiveMoves.last() < selectiveMoves.first()
                    else
                        return false
                else
                    return Focus.focusedToScrollView!!.scrollY + Focus.focusedToScrollView!!.height >= Focus.focusedToScrollView!!.getChildAt(0).height

            // Only vertical list galleries are checked here; the cast assumes a
            // LinearLayoutManager and a DikeyGaleriAdaptörü adapter.
            if (Focus.focusedToRecyclerView != null && Focus.focusedNew?.postType == HaberTipi.GALERİ && Focus.focusedNew?.list == true) {
                val layoutManager = Focus.focusedToRecyclerView!!.layoutManager as LinearLayoutManager

                val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                val itemCount = (Focus.focusedToRecyclerView!!.adapter as DikeyGaleriAdaptörü).itemCount

                // With more than three items, the list must be scrolled to its end (last item
                // fully visible); shorter lists fall back to the direction of the samples.
                return if (itemCount > 3)
                    lastCompletelyVisibleItemPosition == itemCount - 1
                else
                    if (selectiveMoves.size > 1)
                        selectiveMoves.last() < selectiveMoves.first()
                    else
                        false
            }

            // For a focused gazete view, only the direction of the samples counts, with fewer than
            // two samples giving false.
            if (Focus.focusedToGazeteView != null)
                if (selectiveMoves.size > 1)
                    return selectiveMoves.last() < selectiveMoves.first()
                else
                    return false

            // With no focused content matched above, upward swipes are allowed.
            return true
        }

        /**
         * Decides whether the pager may be dragged now, which is only when the focused content
         * sits at an edge it cannot scroll past.
         */
        fun isScrollable() : Boolean {

            if (dontSwipe)
                return false

            if (ExoFuncLib.isFullscreen())
                return false

            // A pager between pages blocks the drag: with width 1080, scrollX 540 leaves remainder
            // 540, so false; scrollX 2160 leaves 0 and the checks continue.
            if (MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).scrollX % MainActivity.activity.findViewById<DetaylarViewPager>(
                    R.id.detaylarViewPager
                ).width != 0) {
                return false
            }

            if (Focus.focusedToGazeteView != null) {
                // A gazete page zoomed beyond 1.1 keeps its own pan gestures.
                if (GazetelerAdaptörü.getDetayZoomRate(Focus.focusedToGazeteView!!) > 1.1f)
                    return false

                // Despite the names, each value is true when the view cannot scroll further that
                // way, so the result is true at the top or bottom edge.
                val canScrollUp = !Focus.focusedToGazeteView!!.canScrollVertically(-1)
                val canScrollDown = !Focus.focusedToGazeteView!!.canScrollVertically(1)

                return (canScrollUp || canScrollDown)
            }

            // A scroll view qualifies at its top (scrollY <= 0) or when its bottom edge is
            // reached.
            return if (Focus.focusedToScrollView != null && Focus.focusedNew?.postType != HaberTipi.YÖNLENDİRME) {
                Focus.focusedToScrollView!!.scrollY <= 0 || Focus.focusedToScrollView!!.scrollY + Focus.focusedToScrollView!!.height >= Focus.focusedToScrollView!!.getChildAt(0).height
            } else if (!(Focus.focusedToWebView != null && Focus.focusedNew?.postType == HaberTipi.YÖNLENDİRME) && !(Focus.focusedNew?.postType == HaberTipi.GALERİ && Focus.focusedNew?.list == false)) {
                if (Focus.focusedToRecyclerView != null &&
                    (Focus.focusedNew?.postType == HaberTipi.GALERİ && Focus.focusedNew?.list == true)
                ) {
                    val layoutManager = Focus.focusedToRecyclerView!!.layoutManager as LinearLayoutManager
                    val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                    val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    val itemCount = (Focus.focusedToRecyclerView!!.adapter as DikeyGaleriAdaptörü).itemCount

                    // A list gallery qualifies when its first or last item is fully visible, or
                    // when the pager is already displaced, so a drag that has begun keeps going.
                    firstCompletelyVisibleItemPosition == 0 || lastCompletelyVisibleItemPosition == itemCount - 1 || MainActivity.activity.findViewById<DetaylarViewPager>(
                        R.id.detaylarViewPager
                    ).translationY != 0f
                } else if ((Focus.focusedNew?.postType == HaberTipi.GALERİ && Focus.focusedNew?.list == false)) {
                    val layoutManager = Focus.focusedToRecyclerView!!.layoutManager as LinearLayoutManager
                    val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()

                    firstCompletelyVisibleItemPosition >= 0
                } else {
                    // No focused scrollable view means the drag is always allowed.
                    true
                }
            } else {
                false
            }

        }

        /**
         * While the pager is displaced, the listener returns true and consumes long presses, so
         * the view's own long-press handling does not run mid-swipe.
         */
        fun viewTextUyumlulaştır(view: View?) {
            view?.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(view: View?): Boolean {
                    return MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).translationY != 0f
                }
            })
        }

        /**
         * Marks a pressed view so swipe handling stands aside until the finger lifts or the
         * gesture is cancelled; with preventPaging it also stops the pager from paging for that
         * time.
         */
        fun viewButtonUyumlulaştır(view: View?, preventPaging : Boolean = false, performClick : Boolean = false) {
            view?.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    if (event!!.action == MotionEvent.ACTION_DOWN) {
                        if (preventPaging)
                            MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).setPagingEnabled(false)

                        // With dontSwipe true, dispatchTouchEvent forwards events straight to
                        // ScrollView.
                        dontSwipe = true
                    } else if (event!!.action == MotionEvent.ACTION_CANCEL) {
                        if (preventPaging)
                            MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).setPagingEnabled(true)

                        dontSwipe = false
                    } else if (event!!.action == MotionEvent.ACTION_UP) {
                        if (preventPaging)
                            MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).setPagingEnabled(true)

                        dontSwipe = false

                        if (performClick)
                            // The click is fired here only when performClick was requested.
                            view.performClick()
                    }

                    // The event is consumed only when this listener performs the click itself;
                    // otherwise the view's own touch handling still runs.
                    return performClick
                }
            })
        }

        /**
         * Sets isZooming and disables pager paging for the whole Zoomy zoom, so neither paging nor
         * swipe-to-dismiss reacts to pinch gestures.
         */
        fun zoomyUyumlulaştır(builder: Zoomy.Builder) {
            builder.zoomListener(object: ZoomListener {
                override fun onViewStartedZooming(view: View?) {
                    isZooming = true
                    Log.i("zoomy","began")
                    MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).setPagingEnabled(false)
                }

                override fun onViewEndedZooming(view: View?) {
                    isZooming = false
                    Log.i("zoomy","ended")
                    // Reapplying the system bar theme is posted to the scroll view, so it runs
                    // after the current zoom callback returns.
                    MainActivity.activity.findViewById<SwipeDownScrollView>(R.id.detaylarSwipeScrollView).post {
                        MainActivity.setSystemBarTheme(MainActivity.activity)
                    }
                    MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).setPagingEnabled(true)
                }
            })
        }

        /**
         * Consumes all touches on the view while the pager is displaced by more than 5 px either
         * way, so the view does not react to them mid-swipe.
         */
        fun viewButtonUyumlulaştırSwipeÖnlemeden(view: View?) {
            view?.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    return if (MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).translationY > 5 || MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).translationY < -5)
                        true
                    else
                        false
                }
            })
        }
    }

    /**
     * Y positions sampled on ACTION_DOWN and each ACTION_MOVE of the gesture; isSwipeUp and the
     * release checks compare its first, last and fifth-from-last entries.
     */
    private var selectiveMoves = ArrayList<Float>()


    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { }
    constructor(context: Context) : super(context) { }


    /**
     * Result of isScrollable at the previous event, used to notice when content reaches an edge
     * during a gesture.
     */
    private var startedSwipingDown = false
    /**
     * Drives the whole gesture: DOWN records baselines, MOVE either hands the event to the pager
     * or moves the pager vertically, and UP or CANCEL dismisses the item or restores it.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // While any blocking flag is set, the event goes to ScrollView unchanged and its result is
        // returned.
        if (disableSwipe || dontSwipe || isZooming) return super.dispatchTouchEvent(event)

        if (event != null) {
            // Resets the per-gesture baselines to the current event; passing false keeps the
            // sample list and the stored scrollable state.
            fun onStart(checkScrollable : Boolean = true) {
                downingInBar = false

                xDistance = 0f
                yDistance = xDistance

                lastXi = event.x
                lastYi = event.y
                lastSwipeY = event.y
                currentTranslationY = 0f

                if (checkScrollable) {
                    // Only this call clears selectiveMoves, so after a restart with false the
                    // sample count keeps growing.
                    startedSwipingDown = isScrollable()

                    selectiveMoves.clear()
                    selectiveMoves.add(event.y)
                }
            }

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {

                    // Computed before onStart; true when the touch began while the content could
                    // still scroll.
                    startedFromScrollInPost = !isScrollable()

                    onStart()

                    if (Focus.focusedToScrollView != null) {
                        // If the content fits the viewport but falls short by less than 50 dp, the
                        // ad layout slides down by 50 dp over 400 ms: viewport 1500 px, child 1420
                        // px and 50 dp = 150 px at density 3 gives 1420 >= 1350.
                        val positiveTranslationPixelAmount = SalihFuncLib.convertToPx(50f)

                        val scrollBarContainer = Focus.focusedToScrollView!!

                        if (
                            scrollBarContainer.getChildAt(0).height <= scrollBarContainer.height
                            &&
                            scrollBarContainer.getChildAt(0).height >= scrollBarContainer.height - positiveTranslationPixelAmount
                        ) {
                            MainActivity.activity.findViewById<ConstraintLayout>(R.id.adLayout).animate().translationY(positiveTranslationPixelAmount.toFloat()).setDuration(400)
                        }
                    }

                }
                MotionEvent.ACTION_MOVE -> {

                    // When the content reaches an edge mid-gesture, the baselines restart here so
                    // the translation starts from zero instead of jumping.
                    var wasScrollable = startedSwipingDown
                    startedSwipingDown = isScrollable()
                    if (!wasScrollable && startedSwipingDown) {
                        onStart(false)
                    }

                    if (startedSwipingDown) {

                        val x = event.x
                        val y = event.y

                        // Absolute deltas are summed, so back-and-forth movement still adds to
                        // each total.
                        xDistance += Math.abs(x - lastXi)
                        yDistance += Math.abs(y - lastYi)

                        lastXi = x
                        lastYi = y

                        var focusedHaber = Focus.focusedNew

                        // True only for a non-list gallery; then a horizontal move is not
                        // forwarded and handling simply continues to the pager-offset check below.
                        var dontCareAboutScrollableForGaleri = focusedHaber?.postType == HaberTipi.GALERİ && focusedHaber!=null && !focusedHaber.list


                        selectiveMoves.add(event.y)

                        // Mostly horizontal or still-empty movement goes to the pager: x total 30
                        // against y total 15 gives 30 > 25, so horizontal.
                        if ((xDistance > yDistance+10) || xDistance==0f || yDistance==0f || !isScrollable()) {

                            requestDisallowInterceptTouchEvent(true)

                            // Hand the gesture over to the pager for horizontal paging
                            if (!dontCareAboutScrollableForGaleri) {
                                // The pager receives the event directly, and false is returned
                                // without calling ScrollView.
                                MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).requestDisallowInterceptTouchEvent(false)
                                MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).dispatchTouchEvent(event)
                                MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).onTouchEvent(event)

                                return false
                            }

                        } else {

                            // The pager moves only after more than six samples, about six moves
                            // after DOWN, unless the gesture began while the content could scroll.
                            if (selectiveMoves.size > 6 || startedFromScrollInPost) {

                                // Translation grows by the finger's movement since the last
                                // applied sample.
                                currentTranslationY += event.getY() - lastSwipeY

                                // Downward offset needs isSwipeUp false and upward offset needs it
                                // true (and dontSwipeUp false); otherwise the pager snaps back to
                                // 0.
                                if (currentTranslationY > 0 && !isSwipeUp() || currentTranslationY < 0 && isSwipeUp() && !dontSwipeUp) {
                                    MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).translationY = currentTranslationY


                                    // Fraction of the pager height dragged: 500 px on a 2000 px
                                    // pager gives 0.25.
                                    var swipeDownAnimationRate = Math.abs(currentTranslationY / MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).height)

                                    //animation for bars
                                    if (ThisApp.bar_in_details) {
                                        val drawerLayout = findViewById<DrawerLayout>(com.ixlenix.superhaber.R.id.drawer_layout)

                                        // The drawer toggle slide runs opposite to the drag: rate
                                        // 0.25 gives slide 0.75.
                                        var slideRate = (1 - swipeDownAnimationRate)
                                        Log.i("swipedrawerslide", "$slideRate E")

                                        MainActivity.activity.toggle?.onDrawerSlide(drawerLayout, slideRate)
                                    }

                                    //background animation
                                    if (currentTranslationY > 0) {
                                        // Background alpha falls from 0.95 toward 0.45: rate 0.25
                                        // gives 1 - (0.05 + 0.125) = 0.825.
                                        MainActivity.activity.findViewById<ImageView>(R.id.whiteDetayBgView).alpha = 1 - (0.05f + swipeDownAnimationRate * 0.5f)
                                        if (!ThisApp.bar_in_details) {
                                            MainActivity.activity.findViewById<View>(R.id.whiteDetayBgViewBar).alpha = MainActivity.activity.findViewById<ImageView>(R.id.whiteDetayBgView).alpha
                                        }
                                    } else {
                                        MainActivity.activity.findViewById<ImageView>(R.id.whiteDetayBgView).alpha = 1 - (0.05f + swipeDownAnimationRate * 0.5f)
                                        if (!ThisApp.bar_in_details) {
                                            MainActivity.activity.findViewById<View>(R.id.whiteDetayBgViewBar).alpha = MainActivity.activity.findViewById<ImageView>(R.id.whiteDetayBgView).alpha
                                        }
                                    }
                                } else {
                                    // Dragging the wrong way clears the offset and hides the
                                    // background.
                                    MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).translationY = 0f
                                    MainActivity.activity.findViewById<ImageView>(R.id.whiteDetayBgView).alpha = 0f
                                    if (!ThisApp.bar_in_details) {
                                        MainActivity.activity.findViewById<View>(R.id.whiteDetayBgViewBar).alpha = MainActivity.activity.findViewById<ImageView>(R.id.whiteDetayBgView).alpha
                                    }
                                }

                                lastSwipeY = event.y

                            } else {
                                // The baseline still follows the finger before the threshold, so
                                // the first applied offset starts from this point rather than from
                                // DOWN.
                                lastSwipeY = event.y
                            }

                        }

                    }

                    // While the pager sits at zero, the baselines reset on every move, so the
                    // distances and translation only measure movement since the last event.
                    if (MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).translationY == 0f)
                        onStart(false)

                }
            }
        }

        if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
            // The release threshold divisor grows with screen size: a 5.5-inch screen gives 3.5,
            // an 11-inch screen gives 7, and smaller screens stay at 3.5.
            var swipeDownCancelLevel = max(3.5, SalihFuncLib.screenInch * 3.5 / 5.5)

            if (Focus.focusedNew?.postType == HaberTipi.GAZETE)
                // Gazete posts double the divisor, halving the drag needed to leave: 2000 / 7 is
                // about 286 px instead of 571.
                swipeDownCancelLevel *= 2

            val currentFrameTranslationY = MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).translationY


            // The last sampleSize samples must not show more than toplamMesafe dp of movement
            // against the swipe.
            var toplamMesafe = 10
            var sampleSize = 5


            val passUp = try {
                // passUp is true unless the last four moves went down by at least 10 dp; with
                // fewer than five samples the index is negative, the lookup throws, and the flag
                // falls back to true.
                selectiveMoves[selectiveMoves.size - 1] - selectiveMoves[selectiveMoves.size - sampleSize] < SalihFuncLib.convertToPx(toplamMesafe.toFloat())
            } catch (e: Exception) {
                true
            }

            val passDown = try {
                // passDown mirrors passUp: it fails only when the last four moves went up by at
                // least 10 dp.
                selectiveMoves[selectiveMoves.size - 1] - selectiveMoves[selectiveMoves.size - sampleSize] > SalihFuncLib.convertToPx(toplamMesafe.toFloat() * -1)
            } catch (e: Exception) {
                true
            }


            // Leaving needs an offset beyond height / swipeDownCancelLevel, a final motion not
            // reversing the swipe, and the isSwipeUp state matching the direction.
            if (Math.abs(currentFrameTranslationY) > MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).height / swipeDownCancelLevel && passUp && isSwipeUp()) {

                MainActivity.activity.notifiedAboutSwipeDown = true
                // The second argument is true when the pager was dragged upward.
                MainActivity.activity.haberiTerkEt(true, currentFrameTranslationY < 0, true)
                MainActivity.activity.yüklenenleriSıfırla(triggeredBy = "onBackPressed")

            } else if (Math.abs(currentFrameTranslationY) > MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).height / swipeDownCancelLevel && passDown && !isSwipeUp()) {

                MainActivity.activity.notifiedAboutSwipeDown = true
                MainActivity.activity.haberiTerkEt(true, currentFrameTranslationY < 0, true)

                MainActivity.activity.yüklenenleriSıfırla(triggeredBy = "onBackPressed")

            } else {

                // Below the threshold, an offset pager animates back to 0 over 150 ms.
                if (MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).translationY != 0f) {
                    MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).animate().translationY(0f).setDuration(150)

                    if (!ThisApp.bar_in_details) {
                        // The background fades in to opaque and is then hidden once the animation
                        // ends.
                        MainActivity.activity.findViewById<View>(R.id.whiteDetayBgViewBar).animate().alpha(1f).setDuration(150).withEndAction {
                            MainActivity.activity.findViewById<View>(R.id.whiteDetayBgViewBar).alpha = 0f
                        }
                    }

                    MainActivity.activity.findViewById<ImageView>(R.id.whiteDetayBgView).animate().alpha(1f).setDuration(150).withEndAction {
                        MainActivity.activity.findViewById<ImageView>(R.id.whiteDetayBgView).alpha = 0f
                    }

                    if (ThisApp.bar_in_details) {
                        MainActivity.activity.findViewById<CustomFontTextView>(R.id.geriKategoriYazısı).animate().alpha(1f).setDuration(150)
                        MainActivity.activity.findViewById<ImageView>(R.id.barPaylaş).animate().alpha(1f).setDuration(150)
                        MainActivity.activity.findViewById<CustomFontTextView>(R.id.başlıkKategoriYazısı).animate().alpha(0f).setDuration(150)
                        MainActivity.activity.findViewById<ImageView>(R.id.başlıkLogosuImageView).animate().alpha(0f).setDuration(150)
                        MainActivity.activity.findViewById<ImageView>(R.id.başlıkCatIcon).animate().alpha(0f).setDuration(150)
                        MainActivity.activity.findViewById<ImageView>(R.id.başlıkBüyüteç).animate().alpha(0f).setDuration(150)

                        // Drawer slide at release: an offset of 400 px on a 2000 px pager gives
                        // 0.8.
                        val initialAnimationRate = 1 - MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).translationY / MainActivity.activity.findViewById<DetaylarViewPager>(
                            R.id.detaylarViewPager
                        ).height
                        var drawerLayout = MainActivity.activity.findViewById<DrawerLayout>(com.ixlenix.superhaber.R.id.drawer_layout)

                        // Every 17 ms for 340 ms the drawer slide is eased with SalihFuncLib.lerp
                        // between the release value and 1 by the fraction of time remaining;
                        // onFinish sets it to exactly 1.
                        object : CountDownTimer(340, 17) {
                            override fun onFinish() {
                                (MainActivity.activity.toggle)?.onDrawerSlide(
                                    drawerLayout,
                                    1f
                                )
                            }

                            override fun onTick(millisUntilFinished: Long) {
                                (MainActivity.activity.toggle)?.onDrawerSlide(
                                    drawerLayout,
                                    SalihFuncLib.lerp(a = initialAnimationRate.toFloat(), b = 1f, alpha = millisUntilFinished / 340.toFloat())
                                )
                            }

                        }.start()
                    }
                    Log.i("swipedowndispatch", "GO BACK CANCELLED")
                }

            }
        }



        Log.i("downdispatch", event.toString())

        // lastY is only stored here and in onFilterTouchEventForSecurity.
        if (event != null)
            lastY = event.y

        // ScrollView still scrolls the content, but true is returned whatever it reports, so this
        // view keeps getting the rest of the gesture.
        super.dispatchTouchEvent(event)
        return true
    }


    /**
     * Unless a blocking flag is set, records the y position and returns true whatever the
     * superclass filter decided.
     */
    override fun onFilterTouchEventForSecurity(event: MotionEvent?): Boolean {
        if (disableSwipe || dontSwipe || isZooming) return super.onFilterTouchEventForSecurity(event)

        if (event != null)
            lastY = event.y

        super.onFilterTouchEventForSecurity(event)

        return true
    }


    /**
     * Pager offset built up during the current drag; positive moves the pager down.
     */
    private var currentTranslationY = 0f

    /**
     * Y of the last sample applied to the translation, updated on every vertical move.
     */
    private var lastSwipeY = 0f
    private var lastY = 0f
    /**
     * Previous x and y, used to sum the per-move distances.
     */
    private var lastXi = 0f
    private var lastYi = 0f

    /**
     * Summed absolute movement since the last baseline reset, compared to tell horizontal drags
     * from vertical ones.
     */
    private var xDistance = 0f
    private var yDistance = 0f

    /**
     * Set on ACTION_DOWN; lets the pager move without waiting for the six-sample threshold.
     */
    private var startedFromScrollInPost = false
    private var downingInBar = false


}
