/*
 * Builds the navigation drawer's category menu into two lists, a plain one and an alternate one,
 * and sizes the drawer to fit the one shown. kategorileriYazdır inflates one button per category
 * into both lists on a repeating timer, hides child categories beneath their parent, and routes
 * both buttons of a pair to one click handler that expands or collapses children or navigates.
 * setType picks the visible holder and drawer width from Config.menu_type, while resize sets the
 * drawer height from a measured row height. The companion fields hold the category list, progress
 * flags and that cached height, so setType can reapply resize after the first measurement.
 */
package ixlenix.com.ixlenix.superhaber

import android.graphics.Typeface
import android.os.Build
import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Toast

import ixlenix.com.ixlenix.superhaber.Tipler.HaberTipi
import ixlenix.com.ixlenix.superhaber.Tipler.Kategori
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.superhaber.CustomFontTextView
import ixlenix.com.superhaber.YayınAkışı

import kotlin.math.floor

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

/**
 * All state and methods sit in the companion object, so one shared set of flags, categories and
 * cached height serves every caller, and most view lookups go through the static
 * MainActivity.activity reference.
 */
class KategoriMenüsüDüzenleyici {
    companion object {
        /**
         * Categories are rendered in list order. An entry with a non-null parentId becomes a
         * hidden, indented child row tagged with that parentId, and its position still counts
         * toward the index passed to performSelectCategory.
         */
        var kategoriler = ArrayList<Kategori>()
        /**
         * Set to true at the start of every kategorileriYazdır call, even when the build is
         * deferred because the info menu has not loaded.
         */
        var kategoriMenüsüİndi = false
        /**
         * Set to true as soon as the build timer is started, before any button is actually added.
         */
        var menüBasıldı = false


        /**
         * Applies Config.menu_type to the drawer. Type 0 gets a width of 200 converted to pixels
         * and the plain holder, and types 1 and 2 get 250 and the alternate holder. Any other
         * value leaves both width and visibility unchanged.
         */
        fun setType() {
            var navigationView = MainActivity.activity.findViewById<NavigationView>(R.id.nav_view)
            (navigationView.layoutParams).apply {
                if (Config.menu_type == 0) {
                    this.width = SalihFuncLib.convertToPx(200.0f)
                } else if (Config.menu_type == 1 || Config.menu_type == 2) {
                    this.width = SalihFuncLib.convertToPx(250.0f)
                }

            }.also {
                // Reassigning the layout params is what applies the width change, because mutating
                // the existing params object alone does not request a new layout.
                navigationView.layoutParams = it
            }



            var plainMenuHolder = MainActivity.activity.findViewById<ConstraintLayout>(R.id.globalMenuConstraintLayout)
            var alternateMenuHolder = MainActivity.activity.findViewById<ConstraintLayout>(R.id.globalMenuConstraintLayoutMurat)

            if (Config.menu_type == 0) {
                plainMenuHolder?.visibility = View.VISIBLE
                alternateMenuHolder?.visibility = View.GONE
            } else if (Config.menu_type == 1 || Config.menu_type == 2) {
                plainMenuHolder?.visibility = View.GONE
                alternateMenuHolder?.visibility = View.VISIBLE
            }

            // When either holder lookup returns null, the whole method runs again after a single
            // 100 ms tick. This repeats on each call until both holders are found.
            if (plainMenuHolder == null || alternateMenuHolder == null) {
                object : CountDownTimer(100, 100) {
                    override fun onFinish() {
                        // Process not successful. Let's give it a few tries.
                        setType()
                    }

                    override fun onTick(millisUntilFinished: Long) {

                    }
                }.start()

            }




            // cachedSampleChildHeight stays 0 until the first button has been measured, so on the
            // first build this step is skipped and the post at counter 0 performs the resize
            // instead. Later calls reapply the cached height to the current menu type.
            if (cachedSampleChildHeight > 0) {
                resize(cachedSampleChildHeight)
            }
        }

        /**
         * Height in pixels of one menu row, as last passed to resize. A value of 0 means no row
         * has been measured yet.
         */
        var cachedSampleChildHeight = 0
        /**
         * This builds both menus from kategoriler only after the info menu has loaded
         * (BilgiMenüsüDüzenleyici.bilgiMenüsüİndi). Otherwise it only logs and builds
         * nothing. stopLoop prevents the two builders from calling each other endlessly: each
         * passes true when it triggers the other.
         */
        fun kategorileriYazdır(activity: MainActivity, stopLoop: Boolean = false) {
            kategoriMenüsüİndi = true
            if (BilgiMenüsüDüzenleyici.bilgiMenüsüİndi) {
                SalihFuncLib.logTime("Bilgi men\u00fcs\u00fc inmi\u015f. Dolay\u0131s\u0131yla kategoriler bas\u0131l\u0131yor.")
                // Marks categories as done for İndirici as soon as the build starts, not once the
                // buttons exist.
                İndirici.kategorilerİndi = true
                menüBasıldı = true
                var başarıldı = false
                var cancelled = false
                // Ticks every 100 ms for up to 5 seconds, and each tick attempts the full build. A
                // tick that throws is logged and the next tick tries again, which gives roughly 50
                // attempts before the timer runs out.
                object : CountDownTimer(5000, 100) {
                    override fun onFinish() {
                        if (!başarıldı) {
                            if (!cancelled) {
                            }
                        }
                    }

                    override fun onTick(millisUntilFinished: Long) {

                        // Once cancelled is true, every later tick does nothing, so a successful
                        // build is never repeated.
                        if (!cancelled) {

                            // If either lookup returns null, the post call below throws, the catch
                            // logs it, and the next tick tries again.
                            val linearLayout =
                                MainActivity.activity.findViewById<MyMenuLinearLayout>(R.id.globalMenuLinearLayout)
                            val linearLayout2 =
                                MainActivity.activity.findViewById<MyMenuLinearLayout>(R.id.globalMenuLinearLayoutMurat)



                            try {


                                // Both lists are made visible through post, so the change runs
                                // later on the UI thread's message queue rather than inside this
                                // tick.
                                linearLayout.post {
                                    linearLayout.visibility = View.VISIBLE
                                }

                                linearLayout2.post {
                                    linearLayout2.visibility = View.VISIBLE
                                }

                                // Calling setType here picks the visible holder and width before
                                // any buttons are added. Its resize step is skipped until a row
                                // height has been cached.
                                setType()


                                try {
                                    // Any exception from attaching the overscroll effect is
                                    // swallowed, so the rest of the build continues.
                                    OverScrollDecoratorHelper.setUpOverScroll(
                                        MainActivity.activity.findViewById<ScrollView>(
                                            R.id.globalMenuScrollView
                                        )
                                    )

                                } catch (ex: Exception) {
                                }


                                // Cast from the activity passed in, not from
                                // MainActivity.activity. It is used only for the invalidate call
                                // after all buttons are added.
                                val navigationView =
                                    activity.findViewById<View>(R.id.nav_view) as NavigationView


                                // Counts every category, children included, and becomes the
                                // cachedIndex that each button's navigation passes to
                                // performSelectCategory.
                                var counter = 0

                                for (kategori in kategoriler) {

                                    val menuButton = LayoutInflater.from(
                                        MainActivity.activity
                                    ).inflate(
                                        R.layout.menu_button_layout, linearLayout, false
                                    )
                                    // The alternate button uses one layout when menu_type is 2 and
                                    // another for any other type. Both layouts must contain
                                    // expandImageView and menuButtonTextView, since the lookups
                                    // below assume them.
                                    val menuButton2 = LayoutInflater.from(
                                        MainActivity.activity
                                    ).inflate(
                                        if (Config.menu_type == 2) {
                                            R.layout.menu_button_layout_inthab

                                        } else {
                                            R.layout.menu_button_layout_murat

                                        }, linearLayout2, false
                                    )

                                    // Child categories start hidden with no expand arrow, and
                                    // their tag holds the parent's id. The click helpers below
                                    // treat any row with a String tag as a child of the parent
                                    // that tag names.
                                    if (kategori.parentId != null) {
                                        menuButton.visibility = View.GONE
                                        menuButton2.visibility = View.GONE
                                        val expandImageView =
                                            menuButton.findViewById<ImageView>(R.id.expandImageView)
                                        expandImageView.visibility = View.GONE

                                        val expandImageView2 =
                                            menuButton2.findViewById<ImageView>(R.id.expandImageView)
                                        expandImageView2.visibility = View.GONE

                                        menuButton.tag = kategori.parentId
                                        menuButton2.tag = kategori.parentId
                                        // Indents the child's label by 32 converted to pixels.
                                        // marginStart is set only on API 17 and later, and
                                        // leftMargin is set on every version.
                                        val childCategoryIndentation =
                                            SalihFuncLib.convertToPx(32.0f)
                                        val lp = menuButton.findViewById<CustomFontTextView>(
                                            R.id.menuButtonTextView
                                        ).layoutParams as ConstraintLayout.LayoutParams
                                        val lp2 =
                                            menuButton2.findViewById<CustomFontTextView>(
                                                R.id.menuButtonTextView
                                            ).layoutParams as ConstraintLayout.LayoutParams
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                            lp.marginStart = childCategoryIndentation
                                            lp2.marginStart = childCategoryIndentation
                                        }
                                        lp.leftMargin = childCategoryIndentation
                                        lp2.leftMargin = childCategoryIndentation
                                    } else if (!Config.categoryHasChild(kategori) && Config.menu_type != 1) {
                                        menuButton.findViewById<ImageView>(R.id.expandImageView).visibility =
                                            View.GONE
                                        menuButton2.findViewById<ImageView>(R.id.expandImageView).visibility =
                                            View.GONE
                                    } else {
                                        menuButton.findViewById<ImageView>(R.id.expandImageView).visibility =
                                            View.VISIBLE
                                        menuButton2.findViewById<ImageView>(R.id.expandImageView).visibility =
                                            View.VISIBLE
                                    }
                                    menuButton.findViewById<CustomFontTextView>(R.id.menuButtonTextView).text =
                                        kategori.name
                                    menuButton2.findViewById<CustomFontTextView>(R.id.menuButtonTextView).text =
                                        kategori.name

                                    // The alternate button's label is made bold only when
                                    // homePageUrl equals one fixed value.
                                    if (ThisApp.homePageUrl == "newsportal.example") {

                                        menuButton2.findViewById<CustomFontTextView>(R.id.menuButtonTextView).setTypeface(
                                            null,
                                            Typeface.BOLD
                                        )
                                    }

                                    // Captures this category's position in a val, because the
                                    // closures below would otherwise read counter by reference
                                    // after it has moved on.
                                    val cachedIndex = counter


                                    // Returns the visibility of the first row tagged with
                                    // parentId, so a parent counts as expanded when its first
                                    // child is visible. It returns false when no row carries that
                                    // tag.
                                    fun isChildExpanded(
                                        inLinearLayout: LinearLayout,
                                        parentId: String
                                    ): Boolean {
                                        for (i in 0 until inLinearLayout.childCount) {
                                            val child = inLinearLayout.getChildAt(i)
                                            if (child.tag is String) {
                                                val tag = child.tag as String
                                                if (tag == parentId) {
                                                    return child.visibility == View.VISIBLE
                                                }
                                            }
                                        }
                                        return false
                                    }

                                    // Collapses a whole list. Every row's expand arrow animates
                                    // back to 0 degrees over 200 ms, and every row with a String
                                    // tag, meaning every child row, is hidden whatever its parent.
                                    fun hideChildren(inLinearLayout: LinearLayout) {
                                        for (i in 0 until inLinearLayout.childCount) {
                                            val child = inLinearLayout.getChildAt(i)
                                            val expand_icon = child.findViewById<ImageView>(R.id.expandImageView)
                                            expand_icon?.animate()?.rotation(0.0f)?.setDuration(
                                                200
                                            )
                                            try {
                                                if (child.tag is String) {
                                                    child.visibility = View.GONE
                                                }
                                            } catch (ex: Exception) {
                                            }
                                        }
                                    }

                                    // Shows only the rows tagged with ofParentId and hides every
                                    // other child row. Top-level rows carry no tag, so they are
                                    // left untouched.
                                    fun showChildren(
                                        inLinearLayout: LinearLayout,
                                        ofParentId: String
                                    ): Unit {
                                        for (i in 0 until inLinearLayout.childCount) {
                                            val child = inLinearLayout.getChildAt(i)
                                            try {
                                                if (child.tag is String) {
                                                    if ((child.tag as String) == ofParentId) {
                                                        child.visibility = View.VISIBLE
                                                    } else {
                                                        child.visibility = View.GONE
                                                    }
                                                }
                                            } catch (ex: Exception) {
                                            }


                                        }
                                    }


                                    // Handles any click that does not toggle children. A category
                                    // with sekmeler selects its index through
                                    // performSelectCategory without closing the drawer here. A
                                    // category without sekmeler closes the drawer and then,
                                    // depending on its id, loads YayınAkışı for programlar, opens
                                    // the id through Paylaş.urlAç when it contains
                                    // launchexternally=true in any letter case, or otherwise opens
                                    // it in detaylarıAç.
                                    val navigateNormally = {

                                        if (kategori.id != "programlar") {
                                            YayınAkışı.gizle()
                                        }
                                        if (kategori.sekmeler.isEmpty()) {
                                            val drawer =
                                                MainActivity.activity.findViewById<MyDrawerLayout>(R.id.drawer_layout)
                                            drawer.closeDrawer(GravityCompat.START)
                                            if (kategori.id == "programlar") {
                                                YayınAkışı.yükle()
                                            } else {
                                                if (kategori.id.contains(
                                                        "launchexternally=true",
                                                        true
                                                    )
                                                ) {
                                                    Paylaş.urlAç(kategori.id, MainActivity.activity)
                                                } else {
                                                    // A one-item list is passed whose preview reuses
                                                    // kategori.id in several fields and has type
                                                    // YÖNLENDİRME.
                                                    MainActivity.activity.detaylarıAç(
                                                        0,
                                                        arrayListOf(
                                                            Önizleme(
                                                                kategori.id,
                                                                kategori.id,
                                                                kategori.id,
                                                                "Link",
                                                                "",
                                                                "",
                                                                kategori.id,
                                                                HaberTipi.YÖNLENDİRME,
                                                                false,
                                                                "",
                                                                null,
                                                                false,
                                                                null,
                                                                null,
                                                                -1,
                                                                "",
                                                                "",
                                                                null,
                                                                ""
                                                            )
                                                        ),
                                                        null,
                                                        null,
                                                        arrayListOf()
                                                    )
                                                }


                                            }
                                        } else {
                                            MainActivity.activity.performSelectCategory(cachedIndex, "click listener")
                                        }
                                    }

                                    menuButton.setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(view: View) {

                                            // Only a top-level category with children toggles
                                            // expansion. Child rows and childless categories
                                            // always navigate.
                                            if (kategori.parentId == null) {
                                                if (Config.categoryHasChild(kategori)) {

                                                    // Expansion state is read from the plain list only.
                                                    // Both lists stay in step because the alternate
                                                    // button forwards its clicks to this handler.
                                                    var alreadyExpanded =
                                                        isChildExpanded(
                                                            MainActivity.activity.findViewById<LinearLayout>(
                                                                R.id.globalMenuLinearLayout
                                                            ), kategori.id
                                                        )

                                                    // Everything is collapsed first, so opening one
                                                    // parent closes any other. If this parent was
                                                    // already open it simply stays closed, and the calls
                                                    // below repeat the same collapse.
                                                    hideChildren(MainActivity.activity.findViewById<LinearLayout>(R.id.globalMenuLinearLayout))
                                                    hideChildren(MainActivity.activity.findViewById<LinearLayout>(R.id.globalMenuLinearLayoutMurat))

                                                    if (alreadyExpanded) {
                                                        hideChildren(MainActivity.activity.findViewById<LinearLayout>(R.id.globalMenuLinearLayout))
                                                        hideChildren(MainActivity.activity.findViewById<LinearLayout>(R.id.globalMenuLinearLayoutMurat))
                                                        MainActivity.activity.setLog("Already expanded", Toast.LENGTH_SHORT)
                                                    } else {



                                                        // Both arrows for this category turn to 90 degrees
                                                        // over 200 ms, after the collapse above has reset
                                                        // every arrow to 0.
                                                        menuButton.findViewById<ImageView>(R.id.expandImageView).animate()
                                                            .rotation(90.0f).setDuration(200)
                                                        menuButton2.findViewById<ImageView>(R.id.expandImageView)
                                                            .animate()
                                                            .rotation(90.0f).setDuration(200)



                                                        showChildren(
                                                            MainActivity.activity.findViewById<LinearLayout>(R.id.globalMenuLinearLayout),
                                                            kategori.id
                                                        )
                                                        showChildren(
                                                            MainActivity.activity.findViewById<LinearLayout>(R.id.globalMenuLinearLayoutMurat),
                                                            kategori.id
                                                        )

                                                        MainActivity.activity.setLog("Expand", Toast.LENGTH_SHORT)
                                                    }


                                                } else {
                                                    navigateNormally()
                                                }
                                            } else {
                                                navigateNormally()
                                            }
                                        }
                                    })


                                    // The alternate button reuses the plain button's handler
                                    // through performClick, so expansion state and navigation
                                    // behave the same in both lists.
                                    menuButton2.setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(view: View) {
                                            menuButton.performClick()
                                        }
                                    })
                                    // An exception from either addView is swallowed, and the loop
                                    // moves on to the next category. The Config.barTextColor text
                                    // color is applied only to the plain button.
                                    try {
                                        linearLayout?.addView(menuButton)
                                        linearLayout2?.addView(menuButton2)
                                        menuButton.findViewById<CustomFontTextView>(R.id.menuButtonTextView)
                                            .setTextColor(Config.barTextColor)
                                    } catch (ex: Exception) {
                                    }

                                    // The first row's height is known only after layout, so resize
                                    // is posted to the list. For example, a 48 px row is cached
                                    // here and then drives the drawer height, both now and in
                                    // later setType calls.
                                    if (counter == 0) {
                                        linearLayout.post {
                                            resize(menuButton.height)
                                        }


                                    }

                                    counter++
                                }


                                // The drawer view is invalidated once, after every button has been
                                // added.
                                navigationView.invalidate()
                                if (stopLoop == false) {
                                    BilgiMenüsüDüzenleyici.bilgileriYazdır(activity, true)
                                }


                                // Stops the timer and records success, so no later tick rebuilds
                                // the lists.
                                cancel()
                                cancelled = true
                                başarıldı = true

                            } catch (ex: Exception) {
                                // A failed tick leaves the timer running, so the next tick retries
                                // the build.
                                Log.e("menüera", ex.toString())
                            }
                        }
                    }
                }.also { it.start() }
            } else {
                SalihFuncLib.logTime("Bilgi men\u00fcs\u00fc \u0130NMEM\u0130\u015e. Kategorilerin bas\u0131lmas\u0131 ertelendi.")
            }

        }

        /**
         * Sets the drawer height. Type 0 fits the plain list up to a share of the app bar height,
         * and types 1 and 2 fill the parent. Any other type, or type 0 with the plain list
         * missing, schedules setType again after 100 ms.
         */
        fun resize(sampleChildHeight: Int) {
            // Cached first, so that setType can reapply the same height after a menu type change.
            cachedSampleChildHeight = sampleChildHeight
            val navigationView = MainActivity.activity.findViewById<NavigationView>(R.id.nav_view)

            // Places the scrollbar of the drawer's first child, when that child exists, on the
            // left.
            navigationView.getChildAt(0)?.verticalScrollbarPosition = View.SCROLLBAR_POSITION_LEFT




            val linearLayout =
                MainActivity.activity.findViewById<MyMenuLinearLayout>(R.id.globalMenuLinearLayout)



            if (Config.menu_type == 0 && linearLayout != null) {
                val singleItemHeight = sampleChildHeight


                // The cap is menu_height_ratio times the app bar's current height. For example, a
                // ratio of 0.8 with a 1000 px app bar allows 800 px.
                val maxAllowedHeight =
                    ((Config.menu_height_ratio) * (MainActivity.activity.findViewById<View>(R.id.app_bar)
                        .height.toDouble()))

                // childCount includes hidden child rows, so every category adds one row height.
                // For example, six categories at 100 px give 600.
                val totalHeight =
                    singleItemHeight * linearLayout.childCount


                // Under the cap, the drawer is exactly as tall as all rows, so 600 < 800 sets the
                // height to 600. The cast to DrawerLayout.LayoutParams throws if the drawer's
                // params are of another type.
                if (totalHeight < maxAllowedHeight) {
                    Log.i("menusize", "A")


                    navigationView.layoutParams.apply {
                        this as DrawerLayout.LayoutParams
                        this.height = totalHeight
                    }.also {
                        navigationView.layoutParams = it
                    }
                } else {
                    Log.i("menusize", "B")
                    // All items cannot be displayed. Therefore, a scrollable content is required.
                    navigationView.post {
                        // Over the cap, the height is cut to whole rows minus one and a half rows.
                        // With 10 rows of 100 px and a cap of 800, floor(800/100) = 8, and (8 - 1)
                        // * 100 - 50 = 650 px, so the last visible row shows only half its height.
                        val scrollingMenuHeight = (((maxAllowedHeight /
                                singleItemHeight.toDouble()).let {
                            floor(it)
                        }) - 1) *
                                singleItemHeight.toDouble() -
                                (singleItemHeight.toFloat() / 2).toDouble()


                        navigationView.layoutParams.apply {
                            this as DrawerLayout.LayoutParams
                            this.height =
                                scrollingMenuHeight.toInt()
                        }.also {
                            navigationView.layoutParams = it
                        }
                    }

                }


            } else if (Config.menu_type == 1 || Config.menu_type == 2) {
                // Types 1 and 2 ignore the measured height and let the drawer take the full height
                // of its parent.
                navigationView.layoutParams.apply {
                    this as DrawerLayout.LayoutParams
                    this.height = DrawerLayout.LayoutParams.MATCH_PARENT
                }.also {
                    navigationView.layoutParams = it
                }


            } else {
                // Any other case waits 100 ms and runs setType, which calls resize again when a
                // row height is cached.
                object : CountDownTimer(100, 100) {
                    override fun onFinish() {
                        // Process not successful. Let's give it a few tries.
                        setType()
                    }

                    override fun onTick(millisUntilFinished: Long) {

                    }
                }.start()

            }


        }
    }
}
