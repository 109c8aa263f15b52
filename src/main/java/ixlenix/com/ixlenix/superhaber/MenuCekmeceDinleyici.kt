/*
 * Drives the main screen from navigation drawer events. As the drawer slides, it moves, scales or
 * hides the content, app bar, details scroll view and ad containers, with the layout chosen by
 * Config.menu_type. Dragging and settling swap in a window background that shows behind the moving
 * content. Closing restores that background, records the closed state on the activity and hides
 * the keyboard. While the details pager is active, it also keeps re-applying offset 1 to the
 * activity's toggle. notifiedAboutMenuSwipe is a shared boolean reference that this listener sets
 * to true but never clears.
 */
package ixlenix.com.ixlenix.superhaber

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.constraint.ConstraintLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.Toolbar
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import ixlenix.com.superhaber.SwipeDownScrollView

import kotlin.jvm.internal.Ref

class MenuCekmeceDinleyici(private val activity: MainActivity, private val notifiedAboutMenuSwipe: Ref.BooleanRef, private val appBar: CoordinatorLayout): DrawerLayout.DrawerListener {
    /**
     * Left offset of a 320-wide banner centred in the app bar: a 1080 px bar and a 960 px banner
     * give (1080 − 960) / 2 = 60. If it is read before layout, the width is 0 and the margin turns
     * negative.
     */
    val bannerLeftMargin: Float
    /**
     * Half of the screen height serves as the vertical pivot, so scaled views shrink toward the
     * left edge at mid-height.
     */
    val height: Float
    init{
        val barYeri = activity.findViewById<View>(R.id.app_bar)
        bannerLeftMargin = (barYeri.width - SalihFuncLib.convertToPx(320f)) / 2f
        height = SalihFuncLib.screenDisplay.height.toFloat()
    }

    override fun onDrawerStateChanged(newState: Int){
        // While the drawer is dragged or settling, the window background shows behind the
        // content as it moves.
        if (newState == DrawerLayout.STATE_SETTLING || newState == DrawerLayout.STATE_DRAGGING) {
            // Menu type 0 shows the primary colour behind the content and types 1 and 2 show a
            // fixed resource colour; any other value leaves the window background unchanged.
            if (Config.menu_type == 0) {
                activity.window.setBackgroundDrawable(ColorDrawable(Color.parseColor(Config.readColorPrimary())))
            } else if (Config.menu_type == 1 || Config.menu_type == 2) {
                activity.window.setBackgroundDrawableResource(R.color.beyaz)
            }
            // contentMain gets the app background colour while it moves, and onDrawerClosed clears
            // it again.
            activity.findViewById<ConstraintLayout>(R.id.contentMain).setBackgroundColor(Color.parseColor(ThisApp.backgroundColor))
        }
        // Together with the next check, the flag becomes true on the first idle state or on any
        // drag, and nothing here sets it back to false.
        if (!notifiedAboutMenuSwipe.element && newState == DrawerLayout.STATE_IDLE) {
            notifiedAboutMenuSwipe.element = true
        }
        if (newState == DrawerLayout.STATE_DRAGGING) {
            notifiedAboutMenuSwipe.element = true
        }
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float){
        // The horizontal shift equals the revealed drawer width, so a 300 px drawer half open
        // gives 150 px.
        val xOffset = drawerView.width * slideOffset
        // An offscreenPageLimit of 0 marks the details pager as inactive, so the list content
        // follows the drawer; otherwise the content is hidden, and so is the app bar unless
        // bar_in_details is set.
        if(activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).offscreenPageLimit == 0){
            appBar.translationX = xOffset
            activity.findViewById<ConstraintLayout>(R.id.contentMain).translationX = xOffset
            appBar.visibility = View.VISIBLE
            activity.findViewById<ConstraintLayout>(R.id.contentMain).visibility = View.VISIBLE
        } else {
            if(!ThisApp.bar_in_details)
                appBar.visibility = View.GONE
            activity.findViewById<ConstraintLayout>(R.id.contentMain).visibility = View.GONE
        }
        // Equals 1 − slideOffset / 2: scale 1 when closed, 0.75 at half open and 0.5 when fully
        // open.
        val scaleAmount = ((1 - slideOffset) + 1) / 2
        if (Config.menu_type == 0) {
            activity.findViewById<ConstraintLayout>(R.id.adLayout).translationX =
                Math.max(0f, xOffset)
            activity.findViewById<ConstraintLayout>(R.id.adLayout).pivotX = 0f
            activity.findViewById<ConstraintLayout>(R.id.adLayout).pivotY =
                height / 2
            activity.findViewById<ConstraintLayout>(R.id.adLayout).scaleX =
                scaleAmount
            activity.findViewById<ConstraintLayout>(R.id.adLayout).scaleY =
                scaleAmount
            activity.findViewById<SwipeDownScrollView>(R.id.detaylarSwipeScrollView).pivotX = 0.0f
        } else if (Config.menu_type == 1 || Config.menu_type == 2) {
            // The banner stays still until the drawer passes its left margin: with a 60 px margin,
            // a 100 px offset moves it 40 px.
            activity.findViewById<RelativeLayout>(R.id.adView).translationX = Math.max(0f, xOffset - bannerLeftMargin)
        }
        // Menu type 0 scales the details scroll view, app bar and content around the left edge at
        // mid-height and shifts the scroll view and app bar by the offset.
        if (Config.menu_type == 0) {
            activity.findViewById<SwipeDownScrollView>(
                R.id.detaylarSwipeScrollView).pivotX = 0f
            appBar.pivotX = 0f
            activity.findViewById<ConstraintLayout>(R.id.contentMain).pivotX = 0f
            activity.findViewById<SwipeDownScrollView>(
                R.id.detaylarSwipeScrollView).pivotY = height / 2
            appBar.pivotY = height / 2
            activity.findViewById<ConstraintLayout>(R.id.contentMain).pivotY =
                height / 2
            activity.findViewById<SwipeDownScrollView>(
                R.id.detaylarSwipeScrollView).scaleX = scaleAmount
            appBar.scaleX = scaleAmount
            activity.findViewById<ConstraintLayout>(R.id.contentMain).scaleX = scaleAmount
            activity.findViewById<SwipeDownScrollView>(
                R.id.detaylarSwipeScrollView).scaleY = scaleAmount
            appBar.scaleY = scaleAmount
            activity.findViewById<ConstraintLayout>(R.id.contentMain).scaleY = scaleAmount
            activity.findViewById<SwipeDownScrollView>(
                R.id.detaylarSwipeScrollView).translationX = xOffset
            appBar.translationX = xOffset
        } else if (Config.menu_type == 1) {
        } else if (Config.menu_type == 2) {
        }
    }

    override fun onDrawerClosed(drawerView: View){
        // kapatıldı
        activity.setDrawerOpen(false)
        // aramaResmi may be absent from the current layout, so it is checked for null before its
        // translation is reset.
        if(activity.findViewById<ImageView>(R.id.aramaResmi) != null){
            activity.findViewById<ImageView>(R.id.aramaResmi).translationX = 0f
        }
        // Undoes the drag-time backgrounds: the window returns to the app colour and contentMain
        // loses its own background.
        activity.window.setBackgroundDrawable(ColorDrawable(Color.parseColor(ThisApp.backgroundColor)))
        activity.findViewById<ConstraintLayout>(R.id.contentMain).setBackgroundResource(0)
        activity.hideSoftKeyboard()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        toolbar.visibility = View.VISIBLE
        // Offset 1f goes to the toggle three ways: at once, again after the drawer's pending
        // messages run, and on each tick of a 200 ms timer ticking every 20 ms. This holds the
        // toggle at offset 1 through that window.
        if(activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).offscreenPageLimit > 0){
            if(activity.toggle != null) activity.toggle!!.onDrawerSlide(activity.findViewById<MyDrawerLayout>(R.id.drawer_layout), 1f)
            activity.findViewById<MyDrawerLayout>(R.id.drawer_layout).post(object: Runnable{
                override fun run(){
                    if(activity.toggle != null) activity.toggle!!.onDrawerSlide(activity.findViewById<MyDrawerLayout>(R.id.drawer_layout), 1f)
                }
            })
            object: CountDownTimer(200, 20){
                override fun onTick(millisUntilFinished: Long){
                    if(activity.toggle != null) activity.toggle!!.onDrawerSlide(activity.findViewById<MyDrawerLayout>(R.id.drawer_layout), 1f)
                }

                override fun onFinish(){}
            }.start()
        }
    }

    /**
     * Only records the open state; every visual change happens in onDrawerSlide.
     */
    override fun onDrawerOpened(drawerView: View){
        // açıldı
        activity.setDrawerOpen(true)
    }
}
