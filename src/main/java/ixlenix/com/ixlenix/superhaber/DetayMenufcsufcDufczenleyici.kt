/*
 * Sets up the popup menu on a detail page for one Önizleme. It tints the icons, fills the author
 * row with a two-tap action, opens the menu with scale and fade animations, and wires the
 * bookmark, share and comment rows. The open menu and its dismiss background are held in companion
 * fields so that tryCloseMenu can animate them shut from anywhere. menüyüUygula must run before
 * the button is tapped, and the fields go back to null once the close animation ends.
 */
package ixlenix.com.ixlenix.superhaber

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatImageView
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.TextView

import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme

import de.hdodenhof.circleimageview.CircleImageView

import ixlenix.com.superhaber.F5Spesifik

class DetayMenüsüDüzenleyici {
    companion object {

        fun menüyüUygula(menuLayout: ViewGroup, buton: View, dismissBackground: View, önizleme: Önizleme) {
            // Only postPageType 1 tints the three icons black. Any other value leaves their
            // existing colours.
            if (Config.postPageType == 1) {
                menuLayout.findViewById<AppCompatImageView>(R.id.menuAddCommentButton).setColorFilter(Color.BLACK)
                menuLayout.findViewById<AppCompatImageView>(R.id.menuCommentsButton).setColorFilter(Color.BLACK)
                menuLayout.findViewById<AppCompatImageView>(R.id.menuShareButton).setColorFilter(Color.BLACK)
            }

            if (önizleme.yazar == null) {
                menuLayout.findViewById<ConstraintLayout>(R.id.menüYazarCL).visibility = View.GONE
            } else {
                menuLayout.findViewById<ConstraintLayout>(R.id.menüYazarCL).visibility = View.VISIBLE

                val yazar = önizleme.yazar
                val resim = menuLayout.findViewById<CircleImageView>(R.id.menuYazarResmi)
                YazarYöneticisi.kur(yazar, resim, null, null)

                // A second tap within the timer window lists the author's news
                var listele = false
                // The tick interval equals the duration, so only onFinish does work. It disarms
                // listele 4500 ms after the first tap.
                val listeleTimer = object : CountDownTimer(4500, 4500) {
                    override fun onFinish() {
                        listele = false
                    }

                    override fun onTick(millisUntilFinished: Long) {

                    }

                }

                menuLayout.findViewById<ConstraintLayout>(R.id.menüYazarCL).setOnClickListener {
                    // When author clicks are disabled, the flag is forced off, so the listing
                    // branch below never runs.
                    if (!Config.enable_click_on_author)
                        listele = false

                    if (listele) {
                        DetayFragment.yazarHaberleriniListele(önizleme)
                        return@setOnClickListener
                    }

                    // The first tap arms listing only when the author has a non-empty yazarId. It
                    // shows a hint, sets listele and starts the 4.5 s window. Otherwise the tap
                    // only shows the name.
                    if (Config.enable_click_on_author && önizleme.yazar != null && önizleme.yazar!!.yazarId.length > 0) {
                        if (F5Spesifik.isF5()) {
                            MainActivity.activity.setLog("Kaynak: ${önizleme.yazar?.yazarAdı}. Galeriyi kaynağında görmek için tekrar dokunun.")
                        } else {
                            MainActivity.activity.setLog("Yazar: ${önizleme.yazar?.yazarAdı}. Tüm haberlerini görmek için yazar resmine tekrar dokunun.")
                        }
                        listele = true
                        listeleTimer.start()
                    } else {
                        if (F5Spesifik.isF5()) {
                            MainActivity.activity.setLog("Kaynak: ${önizleme.yazar?.yazarAdı}.")
                        } else {
                            MainActivity.activity.setLog("Yazar: ${önizleme.yazar?.yazarAdı}.")
                        }
                    }
                }
            }

            buton.setOnClickListener {
                // The menu opens only from INVISIBLE. A tap while it is visible or GONE does
                // nothing. The fields are set here so tryCloseMenu knows what to close.
                if (menuLayout.visibility == View.INVISIBLE) {
                    DetayMenüsüDüzenleyici.currentMenuLayout = menuLayout
                    DetayMenüsüDüzenleyici.currentDismissBackground = dismissBackground

                    menuLayout.visibility = View.VISIBLE
                    dismissBackground.visibility = View.VISIBLE

                    // The pivot is at 1.0 of the width and 0.0 of the height. The menu therefore
                    // grows from 0 to full size out of its own top-right corner over 200 ms.
                    val animMenü = ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f)
                    animMenü.duration = 200
                    menuLayout.animation = animMenü
                    animMenü.start()


                    val animArkaPlan = AlphaAnimation(0.0f, 1.0f)
                    animArkaPlan.duration = 400
                    // This reads the field that was just assigned, so it animates
                    // dismissBackground, fading it in over 400 ms.
                    DetayMenüsüDüzenleyici.currentDismissBackground?.animation = animArkaPlan
                    animArkaPlan.start()
                }
            }

            // A tap anywhere on the backdrop closes the open menu.
            dismissBackground.setOnClickListener {
                DetayMenüsüDüzenleyici.tryCloseMenu()
            }

            HaberKaydetmeYöneticisi.kaydedilmeDurumunuResmeUygula(menuLayout.findViewById<AppCompatImageView>(R.id.menuBookmarkButton), null, önizleme)
            HaberKaydetmeYöneticisi.dinleyiciEkle(MainActivity.activity, menuLayout.findViewById<AppCompatImageView>(R.id.menuBookmarkButton), önizleme)
            // The whole bookmark row forwards to the image button's click, so the listener added
            // by dinleyiciEkle handles taps on either one.
            menuLayout.findViewById<ConstraintLayout>(R.id.menüBookmarkCL).setOnClickListener {
                menuLayout.findViewById<AppCompatImageView>(R.id.menuBookmarkButton).performClick()
            }

            Paylaş.paylaşmaDinleyicileriniUygula(menuLayout.findViewById<ConstraintLayout>(R.id.menüShareCL), önizleme, true)

            menuLayout.findViewById<TextView>(R.id.menuNumOfCommentsTextView).text = önizleme.yorumSayısı.toString()
            // There are three cases. A count of 0 shows both rows, and Comments only shows a
            // message. A count above 0 opens the comments and closes the menu. A negative count
            // such as -1 hides both rows.
            if (önizleme.yorumSayısı == 0) {
                menuLayout.findViewById<ConstraintLayout>(R.id.menüCommentsCL).setOnClickListener {
                    MainActivity.activity.setLog("Bu habere hiç yorum yapılmamış.")
                }
                menuLayout.findViewById<ConstraintLayout>(R.id.menüCommentsCL).visibility = View.VISIBLE
                menuLayout.findViewById<ConstraintLayout>(R.id.menüAddCL).visibility = View.VISIBLE
            } else if (önizleme.yorumSayısı > 0) {
                menuLayout.findViewById<ConstraintLayout>(R.id.menüCommentsCL).setOnClickListener {
                    YorumlarGlobal.show()
                    // performClick on the backdrop runs tryCloseMenu, which closes the menu.
                    dismissBackground.performClick()
                }
                menuLayout.findViewById<ConstraintLayout>(R.id.menüCommentsCL).visibility = View.VISIBLE
                menuLayout.findViewById<ConstraintLayout>(R.id.menüAddCL).visibility = View.VISIBLE
            } else {
                menuLayout.findViewById<ConstraintLayout>(R.id.menüCommentsCL).visibility = View.GONE
                menuLayout.findViewById<ConstraintLayout>(R.id.menüAddCL).visibility = View.GONE
            }

            // This is set whatever the count, even when the row has just been hidden. It opens the
            // comment dialog for önizleme.id and then closes the menu.
            menuLayout.findViewById<ConstraintLayout>(R.id.menüAddCL).setOnClickListener {
                YorumYöneticisi.yorumDiyaloğunuGöster(önizleme.id)
                dismissBackground.performClick()
            }
        }

        /**
         * These are static view references. They are non-null from the moment a menu opens until
         * its close animation finishes.
         */
        @SuppressLint("StaticFieldLeak")
        var currentDismissBackground: View? = null
        @SuppressLint("StaticFieldLeak")
        var currentMenuLayout: ViewGroup? = null

        /**
         * Returns false when no menu is open. Returns true once a close has been started; the menu
         * is still shown for 200 ms after that.
         */
        fun tryCloseMenu(): Boolean {
             if (currentMenuLayout == null)
                return false

            // This mirrors the opening animation with the same top-right pivot, shrinking the menu
            // from full size to 0.
            val animMenü = ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f)
            animMenü.duration = 200

            currentMenuLayout?.animation = animMenü

            // The backdrop is hidden on the next frame, without waiting for the menu animation.
            currentDismissBackground?.post {
                currentDismissBackground?.visibility = View.INVISIBLE
            }

            currentMenuLayout?.post {
                animMenü.start()

                // The timer lasts as long as the animation. At the end it sets the menu INVISIBLE,
                // so the button can open it again, and clears both fields.
                object : CountDownTimer(animMenü.duration, animMenü.duration) {
                    override fun onFinish() {
                        currentMenuLayout?.visibility = View.INVISIBLE

                        currentMenuLayout = null
                        currentDismissBackground = null
                    }

                    override fun onTick(millisUntilFinished: Long) {

                    }

                }.start()
            }
            return true
        }
    }
}
