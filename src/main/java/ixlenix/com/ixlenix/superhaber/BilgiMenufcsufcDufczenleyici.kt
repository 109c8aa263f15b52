/*
 * Builds the information part of two side menus, each held in its own container: one is found by
 * R.id.globalMenuLinearLayout and one by R.id.globalMenuLinearLayoutMurat. Each container gets a
 * notification row, a title, one button per entry in the shared bilgiler list and an optional
 * reference row. bilgileriYazdır only builds once KategoriMenüsüDüzenleyici reports its category
 * menu as down. The building runs inside a CountDownTimer tick. The two menus stay in step: each
 * of the second menu's controls forwards its clicks to, or mirrors the switch state of, the
 * matching control in the first.
 */
package ixlenix.com.ixlenix.superhaber

import android.graphics.Color
import android.graphics.Typeface
import android.os.CountDownTimer
import android.preference.PreferenceManager
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.widget.Switch
import android.widget.Toast

import ixlenix.com.ixlenix.superhaber.Tipler.Bilgi
import ixlenix.com.superhaber.CustomFontTextView

import java.util.ArrayList

class BilgiMenüsüDüzenleyici {
    companion object {
        /**
         * Shared, mutable source of the menu entries; bilgileriYazdır adds one button per element
         * to each menu, in list order, so an empty list yields only the header and reference rows.
         */
        var bilgiler: ArrayList<Bilgi> = arrayListOf<Bilgi>()
        /**
         * Set to true at the very start of bilgileriYazdır, before the category check, so it is
         * true even when rendering is postponed.
         */
        var bilgiMenüsüİndi = false

        /**
         * Reads the "deve" flag from the default shared preferences of MainActivity.activity and
         * returns false when the key was never stored.
         */
        fun isDeveloper(): Boolean {
            val sp = PreferenceManager.getDefaultSharedPreferences(MainActivity.activity)
            return sp.getBoolean("deve", false)
        }

        /**
         * Precondition: KategoriMenüsüDüzenleyici.kategoriMenüsüİndi must already be true,
         * otherwise only a log line is written. With stopLoop false, the category menu is rendered
         * first through kategorileriYazdır(activity, true); passing stopLoop = true skips that
         * call.
         */
        fun bilgileriYazdır(activity: MainActivity, stopLoop: Boolean = false) {
            bilgiMenüsüİndi = true
            if (KategoriMenüsüDüzenleyici.kategoriMenüsüİndi) {
                SalihFuncLib.logTime("Bilgiler yazdırılıyor...")
                if (!stopLoop) {
                    KategoriMenüsüDüzenleyici.kategorileriYazdır(activity,true)
                }
                // başarıldı records that both containers were looked up, and iptalEdildi records
                // that the timer has been cancelled; onFinish reads both flags and each tick
                // checks iptalEdildi.
                var başarıldı = false
                var iptalEdildi = false
                // Runs for up to 5000 ms with a tick every 150 ms. After the try block the timer
                // is cancelled whether or not it threw, so the body executes on the first tick
                // only.
                object: CountDownTimer(5000,150) {
                    override fun onTick(millisUntilFinished: Long) {
                        if (!iptalEdildi) {
                            try {
                                val endlessMenu = MainActivity.activity.findViewById<MyMenuLinearLayout>(R.id.globalMenuLinearLayout)
                                val endlessMenuMurat = MainActivity.activity.findViewById<MyMenuLinearLayout>(R.id.globalMenuLinearLayoutMurat)
                                başarıldı = true

                                // MENÜ BAŞLIĞI - NOTIFICATION ALANI
                                val intellNotifyMenu = LayoutInflater.from(MainActivity.activity).inflate(R.layout.menu_notify_layout,endlessMenuMurat,false)

                                // MENÜ BAŞLIĞI
                                val intellMenuTitle = LayoutInflater.from(MainActivity.activity).inflate(R.layout.menu_title_layout,endlessMenu,false)


                                // MENÜ BAŞLIĞI - NOTIFICATION ALANI
                                val muratNotifyMenu = LayoutInflater.from(MainActivity.activity).inflate(R.layout.menu_notify_layout_murat,endlessMenuMurat,false)

                                // MENÜ BAŞLIĞI
                                val muratMenuTitle = LayoutInflater.from(MainActivity.activity).inflate(R.layout.menu_title_layout_murat,endlessMenuMurat,false)
                                // For this homePageUrl value, the header background view is
                                // recoloured; the null check covers layouts that lack
                                // R.id.muratMenuHeaderBackground.
                                if (ThisApp.homePageUrl == "intell4.com") {
                                    val constraintLayout: ConstraintLayout? = MainActivity.activity.findViewById(R.id.muratMenuHeaderBackground)
                                    if (constraintLayout != null) {
                                        constraintLayout.setBackgroundColor(Color.parseColor("#000000"))
                                    }
                                }

                                // Same header recolouring for a second homePageUrl value, with a
                                // different colour.
                                if (ThisApp.homePageUrl == "istiklal.com.tr") {
                                    val constraintLayout: ConstraintLayout? = MainActivity.activity.findViewById(R.id.muratMenuHeaderBackground)
                                    if (constraintLayout != null) {
                                        constraintLayout.setBackgroundColor(Color.parseColor("#ca2026"))
                                    }
                                }

                                // Text Colorını ayarlıyoruz
                                intellMenuTitle.findViewById<CustomFontTextView>(R.id.menuTitleTextView).setTextColor(Config.barTextColor)
                                // Only the first menu's title and notification label take
                                // Config.barTextColor; the second menu's header keeps its layout
                                // colours.
                                intellNotifyMenu.findViewById<CustomFontTextView>(R.id.bildirimSwitchText).setTextColor(Config.barTextColor)

                                // Intell4 menu style
                                muratMenuTitle.setBackgroundColor(Color.parseColor("#f1f1f1"))

                                intellMenuTitle.setOnClickListener {

                                }
                                muratMenuTitle.setOnClickListener {

                                }

                                // Bildirim SWITCH
                                val intellNotifySwitch = intellNotifyMenu.findViewById<Switch>(R.id.bildirimSwitchMurat)
                                // Both switches are set from isSubscribed() before any
                                // checked-change listener is attached, so this initial state does
                                // not call subscribe or unsubscribe.
                                intellNotifySwitch.isChecked = BildirimİzniYöneticisi.isSubscribed()

                                val muratNotifySwitch = muratNotifyMenu.findViewById<Switch>(R.id.bildirimSwitchMurat)
                                muratNotifySwitch.isChecked = BildirimİzniYöneticisi.isSubscribed()


                                // Tapping the first menu's notification row delegates to the
                                // second row's handler, so the toggle logic lives in one place.
                                intellNotifyMenu.setOnClickListener {
                                    muratNotifyMenu.performClick()
                                }
                                muratNotifyMenu.setOnClickListener {
                                    // Chooses the action from the current switch state. Both
                                    // switches are then written, and those writes also reach the
                                    // checked-change listeners registered below.
                                    if (muratNotifyMenu.findViewById<Switch>(R.id.bildirimSwitchMurat).isChecked) { // aktifse devre dışı birak
                                        BildirimİzniYöneticisi.unsubscribe()
                                        MainActivity.activity.setLog("Bildirimler devre dışı bırakıldı.", Toast.LENGTH_SHORT)
                                        intellNotifyMenu.findViewById<Switch>(R.id.bildirimSwitchMurat).isChecked = false
                                        muratNotifyMenu.findViewById<Switch>(R.id.bildirimSwitchMurat).isChecked = false
                                    } else { // aktif değilse, aktif et.
                                        BildirimİzniYöneticisi.subscribe()
                                        MainActivity.activity.setLog("Bildirimler aktif edildi.", Toast.LENGTH_SHORT)
                                        intellNotifyMenu.findViewById<Switch>(R.id.bildirimSwitchMurat).isChecked = true
                                        muratNotifyMenu.findViewById<Switch>(R.id.bildirimSwitchMurat).isChecked = true
                                    }
                                }

                                // Local helper shared by both checked-change listeners; it only
                                // subscribes or unsubscribes and shows a message, and leaves the
                                // switches to its callers.
                                fun bildirimleriAçKapat(aç: Boolean) {
                                    if (aç) { // aktif et
                                        BildirimİzniYöneticisi.subscribe()
                                        MainActivity.activity.setLog("Bildirimler aktif edildi.", Toast.LENGTH_SHORT)
                                    } else { // devre dışı bırak
                                        BildirimİzniYöneticisi.unsubscribe()
                                        MainActivity.activity.setLog("Bildirimler devre dışı bırakıldı.", Toast.LENGTH_SHORT)
                                    }
                                }

                                // Switch'in aktif yada devre dışı olma durumuna bakıp kontrol ediyoruz
                                intellNotifyMenu.findViewById<Switch>(R.id.bildirimSwitchMurat).setOnCheckedChangeListener { _, deger ->
                                    bildirimleriAçKapat(deger)
                                    // Mirrors the new value onto the other switch. A Switch fires
                                    // its listener only when the value actually changes, so the
                                    // chain stops after one hop. Example: the first switch is
                                    // turned on, so the helper runs with true and the second
                                    // switch is set to true. The second switch's listener then
                                    // runs the helper with true and sets the first switch to true
                                    // again, which is already on and fires nothing.
                                    muratNotifyMenu.findViewById<Switch>(R.id.bildirimSwitchMurat).isChecked = deger
                                }
                                muratNotifyMenu.findViewById<Switch>(R.id.bildirimSwitchMurat).setOnCheckedChangeListener {_, deger ->
                                    bildirimleriAçKapat(deger)
                                    intellNotifyMenu.findViewById<Switch>(R.id.bildirimSwitchMurat).isChecked = deger
                                }

                                // Any failure while adding the header views is swallowed here, so
                                // the item buttons below are still built.
                                try {
                                    endlessMenu?.addView(intellNotifyMenu)
                                    endlessMenu?.addView(intellMenuTitle)
                                    endlessMenuMurat?.addView(muratNotifyMenu)


                                    // eger notification kontrolu config da enable edildi ise bunu gosteriyoruz, yoksa notification alanini GONE ediyoruz menuden
                                    if(Config.has_notification_setting) {
                                        intellNotifyMenu.visibility = View.VISIBLE
                                        muratNotifyMenu.visibility = View.VISIBLE
                                    } else {
                                        intellNotifyMenu.visibility = View.GONE
                                        muratNotifyMenu.visibility = View.GONE
                                    }

                                    endlessMenuMurat?.addView(muratMenuTitle)
                                } catch (e: Exception) {

                                }

                                // Only the first item's height is passed to
                                // KategoriMenüsüDüzenleyici.resize.
                                var firstChild = true
                                for (bilgi in bilgiler) {
                                    val intellMenuItem = LayoutInflater.from(MainActivity.activity).inflate(R.layout.menu_button_layout, endlessMenu, false)
                                    // The second menu's button layout depends on Config.menu_type:
                                    // value 2 selects menu_button_layout_inthab, any other value
                                    // selects menu_button_layout_murat.
                                    val muratMenuItem = LayoutInflater.from(MainActivity.activity).inflate(if(Config.menu_type == 2) R.layout.menu_button_layout_inthab else R.layout.menu_button_layout_murat, endlessMenuMurat, false)

                                    val intellButtonText = intellMenuItem.findViewById<CustomFontTextView>(R.id.menuButtonTextView)
                                    intellButtonText.text = bilgi.title

                                    val muratButtonText = muratMenuItem.findViewById<CustomFontTextView>(R.id.menuButtonTextView)
                                    muratButtonText.text = bilgi.title
                                    // For this homePageUrl value, the second menu's item titles
                                    // are drawn bold.
                                    if (ThisApp.homePageUrl == "intell4.com") {
                                        muratMenuItem.findViewById<CustomFontTextView>(R.id.menuButtonTextView).setTypeface(null, Typeface.BOLD)
                                    }
                                    // Each listener captures its own bilgi, so the first menu's
                                    // button selects exactly that entry; the second menu's button
                                    // reuses it via performClick.
                                    intellMenuItem.setOnClickListener {
                                        MainActivity.activity.performSelectMenuItem(bilgi)
                                    }
                                    muratMenuItem.setOnClickListener {
                                        intellMenuItem.performClick()
                                    }

                                    // Unlike the header additions, these calls are not null-safe;
                                    // if a container was not found, the exception escapes to the
                                    // outer catch and building stops at this item.
                                    endlessMenu.addView(intellMenuItem)
                                    intellMenuItem.findViewById<CustomFontTextView>(R.id.menuButtonTextView).setTextColor(Config.barTextColor)
                                    endlessMenuMurat.addView(muratMenuItem)

                                    if (firstChild) {
                                        // Posted so the height is read after layout has measured
                                        // the view; read directly after addView, the height would
                                        // still be 0.
                                        endlessMenu.post {
                                            KategoriMenüsüDüzenleyici.resize(intellMenuItem.height)
                                        }
                                    }
                                    firstChild = false
                                }

                                // Reference ürünün ismi ve buna ait linki varsa, bunu açıyoruz.
                                if (Config.reference_text.isNotEmpty()) {
                                    fun ixleNixTıkla() {
                                        Paylaş.urlAç(Config.reference_link,MainActivity.activity)
                                    }
                                    val intellIxleNix = LayoutInflater.from(MainActivity.activity).inflate(R.layout.menu_ixlenix,endlessMenu,false)
                                    val muratIxleNix = LayoutInflater.from(MainActivity.activity).inflate(R.layout.menu_ixlenix_murat,endlessMenuMurat,false)
                                    // The text is applied in a posted runnable on each inflated
                                    // row, and only the first menu's row gets Config.barTextColor.
                                    intellIxleNix?.post {
                                        intellIxleNix.findViewById<CustomFontTextView>(R.id.menuIxleNixTextView).text = Config.reference_text
                                        intellIxleNix.findViewById<CustomFontTextView>(R.id.menuIxleNixTextView).setTextColor(Config.barTextColor)
                                    }
                                    muratIxleNix?.post {
                                        muratIxleNix.findViewById<CustomFontTextView>(R.id.menuIxleNixTextView).text = Config.reference_text
                                    }


                                    // Click handling is wired only when Config.reference_link is
                                    // non-empty; otherwise the row is shown but does nothing when
                                    // tapped. The second menu's row forwards to the first one's
                                    // handler.
                                    if (Config.reference_link.isNotEmpty()) {
                                        intellIxleNix?.setOnClickListener {
                                            ixleNixTıkla()
                                        }
                                        muratIxleNix?.setOnClickListener {
                                            intellIxleNix.performClick()
                                        }
                                    }


                                    endlessMenu?.addView(intellIxleNix)
                                    endlessMenuMurat?.addView(muratIxleNix)
                                }
                            } catch (e: Exception) {

                            }
                            // Cancelling here and setting iptalEdildi keeps any already-queued
                            // tick from building the menus a second time.
                            this.cancel()
                            iptalEdildi = true
                        }
                    }

                    override fun onFinish() {
                        // The failure toast appears only if no tick reached the container lookup
                        // and the timer was never cancelled.
                        if (!başarıldı && !iptalEdildi) {
                            Toasty.makeText(MainActivity.activity, "Menü yüklenemedi.", Toast.LENGTH_SHORT)
                        }
                    }
                }.start()
            } else {
                // Nothing is built in this branch, although bilgiMenüsüİndi has already been set
                // to true above.
                SalihFuncLib.logTime("Kategoriler İNMEMİŞ. Bilgilerin basılması ertelendi.")
            }
        }


        private var developTaps = 0
        private var developing: Long = 0

    }
}
