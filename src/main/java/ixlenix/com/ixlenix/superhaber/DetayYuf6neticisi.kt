/*
 * Runs the full-screen article detail pager: it fills a DetaylarViewPager with one DetayFragment
 * per preview, plays the open and close animations, and keeps the list that opened the details
 * scrolled to match the current page. All state lives in companion fields shared by every caller,
 * and the views are looked up through MainActivity.activity on each use. detaylarıBaşlat installs
 * a one-page adapter; detaylarıÇiz replaces it, stores the previews, start index and source list,
 * then starts the opening animation after layout. detaySayfalarıEkle appends pages to the adapter
 * already in place. kapanışAnimasyonuOynat moves the pager off screen and restores the header.
 */
package ixlenix.com.ixlenix.superhaber

import android.content.Context
import android.graphics.Point
import android.os.CountDownTimer
import android.os.Handler
import android.os.SystemClock
import android.support.constraint.ConstraintLayout
import android.support.design.widget.AppBarLayout
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import ixlenix.com.ixlenix.superhaber.MainActivity.Companion.activity
import ixlenix.com.ixlenix.superhaber.SalihFuncLib.Companion.addAnimationFPSListener
import ixlenix.com.ixlenix.superhaber.SalihFuncLib.Companion.aspectRatioFromXml
import ixlenix.com.ixlenix.superhaber.SalihFuncLib.Companion.convertToPx
import ixlenix.com.ixlenix.superhaber.SalihFuncLib.Companion.getXLocationOnScreen
import ixlenix.com.ixlenix.superhaber.SalihFuncLib.Companion.screenDisplay
import ixlenix.com.ixlenix.superhaber.Tipler.HaberTipi
import ixlenix.com.ixlenix.superhaber.Tipler.ListComponent
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.superhaber.CustomFontTextView
import ixlenix.com.superhaber.CustomViewPager
import ixlenix.com.superhaber.SwipeDownScrollView

import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * Has no instance members; every field and function lives in the companion, so there is one detail
 * state for the whole process.
 */
class DetayYöneticisi {
    companion object {


        /**
         * Gates the parallax in onPageScrolled and the list scroll in onPageSelected; nothing in
         * this file assigns it.
         */
        var detaylarAçık = false
        /**
         * Set to true at the very start of detaylarıÇiz, before the adapter is installed or any
         * animation runs.
         */
        var detaylarAçıkBeklemesiz = false
        /**
         * The list that opened the current details, or null; detaylarıÇiz stores it here as well
         * as capturing it in the page listener.
         */
        var mevcutDetayıAçanRecyclerView : RecyclerView? = null
        /**
         * When true, onPageSelected leaves the source list where it is instead of scrolling it to
         * the selected page.
         */
        var shouldNotCenterPreview = false
        /**
         * Set to true just as the scale-and-slide opening animation starts; nothing in this file
         * sets it back to false.
         */
        var yukarıDoğruAçılışAnimasyonuOynuyorMu = false
        /**
         * Assigned the same list as mevcutDetayÇizenSekmeComponentleri in detaylarıÇiz; the
         * component-skipping loop in onPageSelected reads this one.
         */
        var mevcutDetayıÇizenSekmeninComponentleri : ArrayList<ListComponent> = ArrayList()

        /**
         * Holds 2 unless notifyTapWithQuality has set another level within the last 300 ms.
         */
        var currentlyTappedImageQualityLevel = 2

        /**
         * Previews behind the pages currently shown; detaylarıÇiz and detaySayfalarıEkle each
         * replace the whole list.
         */
        var mevcutDetayÖnizlemeleri: ArrayList<Önizleme> = ArrayList()
        var mevcutDetayÇizenSekmeComponentleri = ArrayList<ListComponent>()
        /**
         * Page index the details were opened on, -1 before any open; selecting a different page
         * clears the video auto-play request.
         */
        var belirliHedef = -1

        /**
         * Animation lengths in milliseconds; the fast one is used only when closing with isFast.
         */
        var transAnimDuration = 400L
        var transAnimDurationFast = 250L


        /**
         * Sets the quality level, then a one-shot timer puts it back to 2 after 300 ms; because
         * interval and length are equal, onTick has nothing to do.
         */
        fun notifyTapWithQuality(quality : Int) {
            Log.i("imgdown", "notified tap with quality $quality")
            currentlyTappedImageQualityLevel = quality
            object : CountDownTimer(300, 300) {
                override fun onFinish() {
                    currentlyTappedImageQualityLevel = 2
                }

                override fun onTick(millisUntilFinished: Long) {}
            }.start()
        }

        /**
         * Appends pages for previews the adapter does not yet have, naming them from adapter.count
         * onwards. Example: 3 fragments and 5 previews make the loop run twice and add pages "3"
         * and "4". If the list is no longer than before, the range is empty and only
         * notifyDataSetChanged runs.
         */
        fun detaySayfalarıEkle(önizlemeler: ArrayList<Önizleme>) {
            Log.i("detaydebug", "detay sayfaları ekleniyor ${önizlemeler.size} element ile.")
            val viewPager = activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager)
            val adapter = viewPager.adapter as MainActivity.Adapter
            val ekAd = adapter.count
            // The stored list is replaced even when no page is added.
            mevcutDetayÖnizlemeleri = önizlemeler
            for (i in 0 until önizlemeler.size - adapter.fragments.size) {
                val fragment = DetayFragment.newInstance((ekAd + i).toString())
                if (!fragment.isAdded) {
                    adapter.addFragment(fragment, (ekAd + i).toString())
                }
            }
            // Without this call the pager would not see the pages added to the adapter.
            adapter.notifyDataSetChanged()
        }


        /**
         * Opens önizleme, a post linked from the article on page index, in that page's place; the
         * page's content (postView) fades out first.
         */
        fun goToPostWithAnimationFromPost(önizleme: Önizleme, postView: View?, index: Int) {
            DetayPostReplacer(Ref.ObjectRef<View>().apply { element = postView }, index).invoke(önizleme)
        }

        /**
         * Replaces any adapter with a fresh one that has the single page "0". Clearing the page
         * listener stops the parallax and list-scroll listener that detaylarıÇiz may have
         * installed.
         */
        fun detaylarıBaşlat() {
            val fm = activity.supportFragmentManager
            val adapter = MainActivity.Adapter(fm)
            val fragment = DetayFragment.newInstance("0")
            if(!fragment.isAdded)adapter.addFragment(fragment, "0")
            activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).adapter = adapter
            activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).setOnPageChangeListener(null)
        }

        /**
         * Opens the details on page başlangıçİndeksiİle of önizlemeler. It records the previews,
         * start index, source list and components in the companion, builds a new adapter with one
         * page per preview, and plays the opening animation once the pager has laid out. If
         * Config.haberDetayındaÜstÜsteBinenResimler is set, it also installs a listener that gives
         * images a parallax shift and keeps recyclerView scrolled to the selected page.
         * başlangıçİndeksiİle must be a valid index into önizlemeler.
         */
        fun detaylarıÇiz(mainActivity: MainActivity, başlangıçİndeksiİle: Int,
                         önizlemeler: ArrayList<Önizleme>, çağıranView: View?, recyclerView: RecyclerView?,
                         animasyonlu: Boolean = true, çizenSekmeComponentleri: ArrayList<ListComponent>) {

            // Scrolls the wrapping scroll view far down at once; the 20 ms timer below repeats
            // this with the view's height after layout.
            activity.findViewById<SwipeDownScrollView>(R.id.detaylarSwipeScrollView).scrollTo(0, 99999)

            val viewPager = activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager)
            // Clears any vertical offset left behind, since closing slides the pager away by its
            // full height.
            viewPager.translationY = 0f
            mevcutDetayıÇizenSekmeninComponentleri = çizenSekmeComponentleri
            detaylarAçıkBeklemesiz = true
            // Video previews always open with the plain fade instead of growing out of the tapped
            // view.
            var karartmalı = önizlemeler[başlangıçİndeksiİle].postType == HaberTipi.VİDEO
            mevcutDetayÖnizlemeleri = önizlemeler
            belirliHedef = başlangıçİndeksiİle
            DetayYöneticisi.mevcutDetayıAçanRecyclerView = recyclerView
            mevcutDetayÇizenSekmeComponentleri = çizenSekmeComponentleri

            val fm = mainActivity.supportFragmentManager

            //ÖNİZLEMELERDEKİ SAYFALARI EKLİYORUZ BURADA
            val adapter = MainActivity.Adapter(fm)
            // Page names are the preview indices "0", "1", …, matching the page positions used by
            // the listener below.
            for (i in 0 until önizlemeler.size) {
                val fragment = DetayFragment.newInstance(i.toString())
                if (!fragment.isAdded) adapter.addFragment(fragment, i.toString())
            }

            val viewPager2 = mainActivity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager)
            // Set before the adapter so the pager can open on the start page rather than page 0.
            viewPager2.startPage = başlangıçİndeksiİle
            // If installing the adapter throws, the same adapter and animation are tried again
            // from a Handler post on the next pass of the main loop.
            try {
                viewPager2.adapter = adapter
                // Posting delays the animation until after the pager's next layout, so sizes and
                // screen positions read in açılışAnimasyonuOynat are measured values.
                viewPager2.post {
                    if (animasyonlu)
                        açılışAnimasyonuOynat(mainActivity, çağıranView, karartmalı)
                }
            }
            catch (exception: Exception) {
                Handler().post {
                    viewPager2.adapter = adapter
                    viewPager2.post {
                        if (animasyonlu)
                            açılışAnimasyonuOynat(mainActivity, çağıranView, karartmalı)
                    }
                }
            }

            // A one-shot timer after 20 ms scrolls the wrapper to its own height, by which point
            // that height has been laid out.
            object : CountDownTimer(20, 20) {
                override fun onFinish() {
                    val scrollView = activity.findViewById<SwipeDownScrollView>(R.id.detaylarSwipeScrollView)
                    scrollView.scrollTo(0, activity.findViewById<SwipeDownScrollView>(R.id.detaylarSwipeScrollView).height)
                }

                override fun onTick(millisUntilFinished: Long) {}
            }.start()


            // Without this flag no page listener is installed, and neither the parallax nor the
            // list scroll runs.
            if (Config.haberDetayındaÜstÜsteBinenResimler) {
                viewPager2.setOnPageChangeListener(object : CustomViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {}
                    // Moves each page's postType0Resmi image against its page's motion by half of
                    // that page's offset. Example on a 1080 px screen: a page whose left edge is
                    // at x = 540 has rate 0.5, so the image gets translationX −270; at x = −540 it
                    // gets +270; at x = 0 it is reset to 0.
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                        if (detaylarAçık) {
                            val count = viewPager2.childCount
                            for (i in 0 until count) {
                                val child = viewPager2.getChildAt(i)
                                if (child.findViewById<ImageView>(R.id.postType0Resmi) != null) {
                                    // Screen width comes from the default display, not from the
                                    // pager's width.
                                    val display = activity.windowManager.defaultDisplay
                                    val size = Point()
                                    display.getSize(size)
                                    val width = size.x

                                    val childPosition = IntArray(2)
                                    child.getLocationOnScreen(childPosition)
                                    // Only the horizontal screen position matters here; the rate
                                    // is always taken as positive and the sign of value chooses
                                    // the direction.
                                    val value = childPosition.first().toFloat()
                                    val rate = abs(value / width)

                                    if (value > 0) {
                                        Log.e("paddingleft", "işlem0 -(1-$rate)*${width/2f}")
                                        child.findViewById<ImageView>(R.id.postType0Resmi).translationX = -(rate*(width/2f)).toInt().toFloat()
                                    }
                                    else if (value < 0) {
                                        Log.e("paddingleft", "işlem1 $rate*${width/2f}")
                                        child.findViewById<ImageView>(R.id.postType0Resmi).translationX = (rate*(width/2f)).toInt().toFloat()
                                    }
                                    else {
                                        child.findViewById<ImageView>(R.id.postType0Resmi).translationX = 0f
                                    }
                                }
                            }
                        }
                    }

                    // Runs after the current frame, and only when there is a source list and the
                    // pager is nearly at rest (translationY at most 10 and alpha at least 0.9), so
                    // pages selected during an open or close animation do not move the list.
                    override fun onPageSelected(position: Int) {
                        viewPager2.post(object : Runnable {
                            override fun run() {
                                if (recyclerView != null) {


                                    if (activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).translationY <= 10 && activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).alpha >= 0.9f) {
                                        // Leaving the page the details opened on clears the video
                                        // that was set to play automatically.
                                        if (belirliHedef != position) {
                                            activity.setShouldAutoPlayVideo("")
                                        }

                                        //GALERİ HABERLERİNDE (LİSTE DEĞİLSE) REKLAM ALANI GİZLENİR
                                        try {
                                            // If the ad layout lookup or the preview index fails,
                                            // the exception is dropped and the ad area keeps its
                                            // current visibility.
                                            if (önizlemeler[position].postType == HaberTipi.GALERİ && !önizlemeler[position].list) {
                                                activity.findViewById<ConstraintLayout>(R.id.adLayout).visibility = View.GONE
                                            } else {
                                                activity.findViewById<ConstraintLayout>(R.id.adLayout).visibility = View.VISIBLE
                                            }
                                        }
                                        catch (ex: Exception) {

                                        }


                                        for (i in 0 until viewPager2.childCount) {
                                            val child = mainActivity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).getChildAt(i)
                                            try {
                                                val location = IntArray(2)
                                                child.getLocationOnScreen(location)
                                                val first = location.first()
                                                val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                                                val width = wm.defaultDisplay.width
                                                val padding = 20
                                                if (first >= padding && first + child.width <= width + padding) {
                                                }
                                            }
                                            catch (e: Exception) {

                                            }
                                        }

                                        // The source list is scrolled in a different way for each
                                        // of the three known list ids, and through component-aware
                                        // index mapping for any other list.
                                        if (!shouldNotCenterPreview) {
                                            if (recyclerView.id == com.ixlenix.superhaber.R.id.ikiliHaberlerRecyclerView) {
                                                // The offset centers the row horizontally. Example:
                                                // list 1080 px wide with a 800 px first child gives
                                                // 140 px minus 8 dp in pixels. Otherwise each row
                                                // holds two previews, so page 5 maps to row 2.
                                                if (Config.cut_slider_news) (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, (recyclerView.width - recyclerView.getChildAt(0).width) / 2 -convertToPx(8f))
                                                else recyclerView.scrollToPosition(position/2)
                                            }
                                            else if (recyclerView.id == com.ixlenix.superhaber.R.id.manşetlerRecyclerView) {
                                                // Adds 25 copies of the preview count, which keeps
                                                // the remainder modulo that count. Example: 4
                                                // previews and page 1 scroll to 101.
                                                recyclerView.scrollToPosition(position + önizlemeler.size * 25)
                                            }
                                            else if (recyclerView.id == com.ixlenix.superhaber.R.id.gazetelerRecyclerView) {

                                                // With laid-out children, the offset centers an item
                                                // of the first child's width; with none, a third of
                                                // the screen width is used instead.
                                                if(recyclerView.childCount > 0)
                                                    (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, (screenDisplay.width - recyclerView.getChildAt(0).width) / 2)
                                                else
                                                    (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, screenDisplay.width / 3)
                                            }
                                            //BİLEŞEN KONUMLARINI ATLAYARAK HEDEF İNDEKSİ BULUYORUZ
                                            else {
                                                // Maps the preview index to an adapter position by
                                                // stepping over component slots. Example with
                                                // component locations {0, 3} and position 2: slot 0
                                                // is skipped, previews 0 and 1 take slots 1 and 2,
                                                // slot 3 is skipped, and preview 2 lands at slot 4.
                                                var destinationIndexLocal = 0
                                                var previewIndex = 0
                                                // This stops only when previewIndex reaches position,
                                                // so position must be 0 or greater.
                                                while (true) {
                                                    // The component locations are fetched again on every
                                                    // step of the loop.
                                                    if (Config.getComponentLocations(
                                                            mevcutDetayıÇizenSekmeninComponentleri,
                                                            "mevcutDetayıÇizenSekmeninComponentleri"
                                                        ).contains(
                                                            destinationIndexLocal
                                                        )
                                                    ) {
                                                        destinationIndexLocal++
                                                        continue
                                                    }
                                                    if (previewIndex == position) {
                                                        break
                                                    }
                                                    destinationIndexLocal++
                                                    previewIndex++
                                                }
                                                // Each double post in the loop up to previewIndex
                                                // takes one row less, so the target moves back by
                                                // one for each.
                                                val fullLoop = Config.getLoopUntilIncludingDoublePosts(previewIndex)
                                                for (li in 0 until fullLoop.size) {
                                                    if (Config.çiftliMi(fullLoop[li])) {
                                                        destinationIndexLocal--
                                                    }
                                                }

                                                // The offset stays 0 unless the target row is
                                                // attached. If it is, the offset is half the
                                                // difference between list height and row height,
                                                // which centers the row vertically.
                                                val layoutManager =
                                                    recyclerView.layoutManager as LinearLayoutManager
                                                val startPosition =
                                                    layoutManager.findFirstVisibleItemPosition()
                                                var offset = 0
                                                for (childIndex in 0 until recyclerView.childCount) {
                                                    val rowView = recyclerView.getChildAt(childIndex)
                                                    if (recyclerView.getChildAdapterPosition(rowView) == destinationIndexLocal) {
                                                        offset =
                                                            (recyclerView.height - rowView.height) / 2
                                                    }
                                                }
                                                // Compares the page index with the adapter position
                                                // of the first visible row and flips the offset's
                                                // sign when they are equal.
                                                if (position == startPosition) {
                                                    offset = -offset
                                                }
                                                // Scrolls only while the details are still marked
                                                // open.
                                                if (detaylarAçık)
                                                    (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                                                        destinationIndexLocal,
                                                        offset
                                                    )
                                            }
                                        }
                                    }
                                }
                            }
                        })
                    }
                })
            }

        }

        /**
         * Closes the details by sliding the pager away, down by its height or up when ters is
         * true, and fading the white backgrounds. When ThisApp.bar_in_details is set, it also runs
         * the drawer toggle and swaps the header items back over 340 ms.
         */
        fun kapanışAnimasyonuOynat(mainActivity: MainActivity, forceTranslation: Boolean, ters: Boolean, isFast: Boolean) {

            val viewPager = activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager)
            // Keeps off-screen pages to the minimum the pager allows while the close animation
            // runs.
            viewPager.setOffscreenPageLimit(0)

            // preferAlpha() returns false, so as written the translation branch below is the one
            // taken whatever forceTranslation is.
            if (preferAlpha() && !forceTranslation) {

                activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).animate().alpha(0f).setDuration(if (isFast) transAnimDurationFast else transAnimDuration).addAnimationFPSListener("detaylarSwipeScrollViewInvisible")
                activity.findViewById<ImageView>(R.id.whiteDetayBgView).alpha = 0f
                if (!ThisApp.bar_in_details) activity.findViewById<View>(R.id.whiteDetayBgViewBar).alpha = activity.findViewById<ImageView>(R.id.whiteDetayBgView).alpha
            } else {
                // A full pager height moves it entirely out of view; a negative value sends it
                // upward.
                val targetTranslation =
                    if (ters) -viewPager.height.toFloat() else viewPager.height.toFloat()
                activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).animate().translationY(targetTranslation).setDuration(if (isFast) transAnimDurationFast else transAnimDuration).addAnimationFPSListener("detaylarSwipeScrollViewInvisible")
                activity.findViewById<ImageView>(R.id.whiteDetayBgView)?.animate()?.alpha(0f)?.setDuration(if (isFast) transAnimDurationFast else transAnimDuration)
                if (!ThisApp.bar_in_details) activity.findViewById<View>(R.id.whiteDetayBgViewBar)?.animate()?.alpha(0f)?.setDuration(if (isFast) transAnimDurationFast else transAnimDuration)
            }
            if (ThisApp.bar_in_details) {
                // How far the pager is already displaced, as a fraction of its height. Example:
                // translationY 300 on a 1200 px pager gives 0.25.
                val percent = abs(viewPager.translationY) / viewPager.height
                val drawerLayout = activity.findViewById<DrawerLayout>(com.ixlenix.superhaber.R.id.drawer_layout)
                // The length works out to 340 ms, with ticks every 17 ms. Each tick passes the
                // drawer toggle 1 − progress, where progress is computed from percent, 1 and the
                // remaining fraction of 340 ms. onFinish then sets the slide to 0.
                object : CountDownTimer(((340 / 50f) * 50f).toLong(), 17) {
                    override fun onFinish() {
                        activity.toggle?.onDrawerSlide(drawerLayout, 0f)
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        val progress =
                            SalihFuncLib.lerp(percent, 1f, millisUntilFinished / 340f)
                        activity.toggle?.onDrawerSlide(drawerLayout, 1 - progress)
                    }

                }.start()
                // These fades take the same 340 ms as the toggle timer, so the header changes
                // finish together.
                activity.findViewById<CustomFontTextView>(R.id.başlıkKategoriYazısı).animate().alpha(1f).setDuration((340 / 50f * 50f).toLong())
                activity.findViewById<ImageView>(R.id.başlıkBüyüteç).animate().alpha(1f).setDuration((340 / 50f * 50f).toLong())
                activity.findViewById<ImageView>(R.id.başlıkLogosuImageView).animate().alpha(1f).setDuration((340 / 50f * 50f).toLong())
                activity.findViewById<ImageView>(R.id.başlıkCatIcon).animate().alpha(1f).setDuration((340 / 50f * 50f).toLong())
                // After fading out, the back caption is made invisible as well as transparent.
                activity.findViewById<CustomFontTextView>(R.id.geriKategoriYazısı).animate().alpha(0f).setDuration((340 / 50f * 50f).toLong()).withEndAction {
                    activity.findViewById<CustomFontTextView>(R.id.geriKategoriYazısı).visibility =
                        View.INVISIBLE
                }
                activity.findViewById<ImageView>(R.id.barPaylaş).animate().alpha(0f).setDuration((340 / 50f * 50f).toLong())
            }

        }

        /**
         * Either fades the pager in or grows it out of çağıranView. The fade runs for videos, when
         * there is no vertical distance to cover, or through animasyonsuzAç. Otherwise the pager
         * is scaled and moved onto the caller's bounds and then animated back to full size.
         * showDetails is called on every path.
         */
        private fun açılışAnimasyonuOynat(mainActivity: MainActivity, çağıranView: View?, karartmalıInput: Boolean, animasyonsuz: Boolean = false) {
            // Replaces detayEmirZamanı with uptime minus its previous value. If that value was the
            // uptimeMillis stamp of the request, it now holds the delay in milliseconds.
            activity.detayEmirZamanı = SystemClock.uptimeMillis() - activity.detayEmirZamanı
            var karartmalı = karartmalıInput
            val viewPager = mainActivity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager)
            viewPager.setOffscreenPageLimit(0)

            // Fades the pager in from fully transparent over transAnimDuration, with no scale or
            // movement.
            fun animasyonsuzAç() {
                val viewPager = mainActivity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager)
                viewPager.alpha = 0f
                val animator =
                    mainActivity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).animate()
                        .alpha(1f).setDuration(transAnimDuration)
                animator.addAnimationFPSListener("offscreenfix")
            }

            // Because preferAlpha() is false, only the input flag, a video preview, selects the
            // fade.
            if (karartmalı || preferAlpha())
                karartmalı = true
            // The wrapping scroll view must be visible before any animation, or the pager would
            // animate out of sight.
            activity.findViewById<SwipeDownScrollView>(R.id.detaylarSwipeScrollView).visibility = View.VISIBLE

            if (karartmalı) {

                if(!animasyonsuz) animasyonsuzAç()

                activity.showDetails()

            } else {

                // Treats the caller as full width when there is none, when its tag is a String
                // containing "tamgenişlik", or when its width equals the screen width.
                val tamGenişlikMi: () -> Boolean = ({
                    if (çağıranView == null)
                        true

                    else if (çağıranView.tag is String && (çağıranView.tag as String).contains("tamgenişlik"))
                        true

                    else if (çağıranView.width == screenDisplay.width)
                        true

                    else false
                })

                var targetTranslationY: Int

                // With no caller the pager starts a full height below its place. Otherwise it
                // starts at the caller's vertical window position relative to the app bar.
                // Example: caller at y 900 and app bar at y 60 give 840.
                if (çağıranView == null) {
                    targetTranslationY = mainActivity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).height
                } else {
                    val çağıranKonumu = IntArray(2).apply { çağıranView.getLocationInWindow(this) }.last()
                    IntArray(2).apply { mainActivity.currentViewPager!!.getLocationOnScreen(this) }
                    val appBarKonumu = IntArray(2).apply {
                        mainActivity.findViewById<AppBarLayout>(com.ixlenix.superhaber.R.id.appBarLayout)
                            .getLocationInWindow(this)
                    }.last()
                    targetTranslationY = çağıranKonumu - appBarKonumu

                    // The app bar height, scaled like the pager, is subtracted so the scaled bar
                    // area above the content does not push the content below the caller.
                    // Non-full-width callers also get the aspect correction in the scale.
                    if (ThisApp.bar_in_details) {
                        val objectWidth = çağıranView.width.toFloat()
                        var scaleX = objectWidth / activity.findViewById<DetaylarViewPager>(
                            R.id.detaylarViewPager).width
                        if (!tamGenişlikMi())
                            scaleX *= (aspectRatioFromXml  / (objectWidth / çağıranView.height))
                        targetTranslationY -= (activity.findViewById<AppBarLayout>(R.id.appBarLayout).height * scaleX).toInt()
                    }
                }

                // A distance of at most 1 px is treated as none, so the pager simply fades in
                // place.
                if (abs(targetTranslationY) <= 1) {

                    if(!animasyonsuz) animasyonsuzAç()
                    activity.showDetails()

                } else {

                    // animasyonsuz defaults to false and the posted callers do not pass it, so
                    // this path is taken only when a caller asks for no animation.
                    if (animasyonsuz) {
                        activity.showDetails()
                    }

                    else {
                        val viewPager = mainActivity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager)
                        viewPager.alpha = 1f
                        // The scale is the caller's width over the screen width, corrected by
                        // aspectRatioFromXml over the caller's aspect when it is not full width;
                        // the full-width multiplier is 1. Example: a 540×300 caller on a 1080 px
                        // screen with ratio 1.5 gives 0.5 × 1.5 / 1.8 ≈ 0.417. With no caller the
                        // scale is 1 and translationX is left unchanged.
                        val scale: Float = çağıranView?.let {
                            val objectWidth: Float = it.width.toFloat()
                            val objectX: Int = getXLocationOnScreen(it)
                            val objectHeight: Float = it.height.toFloat()
                            val activityWidth = screenDisplay.width.toFloat()
                            var scaleX = objectWidth / activityWidth
                            if (tamGenişlikMi())
                                scaleX *= (aspectRatioFromXml / aspectRatioFromXml)
                            else scaleX *= (aspectRatioFromXml / (objectWidth / objectHeight))
                            // With the pivot at the center, this shift puts the scaled pager's
                            // center over the caller. Example: a 540 px caller at x 0 gives −270,
                            // moving the center from 540 to 270.
                            val centeringOffsetX = (activityWidth - objectWidth) / 2
                            Log.i(
                                "diibag",
                                "$objectWidth, $objectX, $objectHeight, $aspectRatioFromXml, ${objectWidth / objectHeight}"
                            )
                            mainActivity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).translationX =
                                objectX - centeringOffsetX
                            scaleX
                        } ?: 1f
                        Log.i("diibag2", "$scale, $targetTranslationY")
                        mainActivity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).translationY =
                            targetTranslationY.toFloat()
                        // The pivot is at the app bar's horizontal center and the top edge, so
                        // scaling shrinks toward the top. That keeps the top at translationY,
                        // aligned with the caller.
                        mainActivity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).pivotX =
                            activity.findViewById<View>(R.id.app_bar).width.toFloat() * 0.5f
                        mainActivity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).scaleX = scale
                        mainActivity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).pivotY = 0f
                        mainActivity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).scaleY = scale
                        // The details are shown already scaled and moved; the animation back to
                        // full size waits for the next post, after this state has been applied.
                        activity.showDetails()
                        // The white backgrounds fade in over the same length as the pager's move
                        // to scale 1 and translation 0, so they arrive together.
                        mainActivity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).post {
                            activity.findViewById<ImageView>(R.id.whiteDetayBgView).animate().alpha(1f)
                                .setDuration(transAnimDuration)
                            if (!ThisApp.bar_in_details) {
                                activity.findViewById<View>(R.id.whiteDetayBgViewBar).animate().alpha(1f)
                                    .setDuration(transAnimDuration)
                            }
                            yukarıDoğruAçılışAnimasyonuOynuyorMu = true
                            mainActivity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).animate()
                                .setDuration(transAnimDuration).scaleX(1f).scaleY(1f).translationY(0f)
                                .translationX(0f)
                                .addAnimationFPSListener("offscreenfix")
                        }
                    }
                }
            }
        }

        /**
         * A constant false: the fade is never preferred on its own, whether opening or closing.
         */
        private fun preferAlpha(): Boolean = false

    }
}
