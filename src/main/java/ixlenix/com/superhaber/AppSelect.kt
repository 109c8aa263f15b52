/*
 * Shows a site-switching dialog or opens the drawer's search field when the header logo or
 * category label is tapped, and restarts the app on a different home page URL when an entry in
 * that dialog is chosen. All methods are static on the companion object and reach views through
 * MainActivity.activity, so initiate must run after that activity's layout holds the header,
 * dialog and menu views. Tapping an entry calls changeApp, which resets static configuration and
 * shared preferences before relaunching. The logo handler fades the dialog in, and a tap on the
 * dialog's background fades it out.
 */
package ixlenix.com.superhaber

import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import android.support.constraint.ConstraintLayout
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import ixlenix.com.ixlenix.superhaber.BilgiMenüsüDüzenleyici
import ixlenix.com.ixlenix.superhaber.Config
import ixlenix.com.ixlenix.superhaber.HaberKaydetmeYöneticisi
import ixlenix.com.ixlenix.superhaber.KategoriMenüsüDüzenleyici
import ixlenix.com.ixlenix.superhaber.MainActivity
import ixlenix.com.ixlenix.superhaber.MyDrawerLayout
import ixlenix.com.ixlenix.superhaber.MyMenuLinearLayout
import ixlenix.com.ixlenix.superhaber.R
import ixlenix.com.ixlenix.superhaber.SearchEditText
import ixlenix.com.ixlenix.superhaber.ThisApp
import ixlenix.com.ixlenix.superhaber.İndirici

class AppSelect {
    companion object {
        /**
         * Opens the drawer from the start edge, then focuses the search field of the menu
         * container that Config.menu_type selects and shows the keyboard: type 0 uses
         * globalMenuLinearLayout, types 1 and 2 use globalMenuLinearLayoutMurat, and any other
         * value only opens the drawer.
         */
        fun openEditSearch() {
            MainActivity.activity.findViewById<MyDrawerLayout>(R.id.drawer_layout).openDrawer(Gravity.START)
            if(Config.menu_type == 0) {
                MainActivity.activity.findViewById<MyMenuLinearLayout>(R.id.globalMenuLinearLayout).findViewById<SearchEditText>(R.id.aramaEditTextView).requestFocus()
                // showSoftInput is posted to the field's queue so that it runs after the focus
                // request above has been handled, not in the same pass.
                MainActivity.activity.findViewById<MyMenuLinearLayout>(R.id.globalMenuLinearLayout).findViewById<SearchEditText>(R.id.aramaEditTextView).post {
                    val keyboard = MainActivity.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    keyboard.showSoftInput(MainActivity.activity.findViewById<MyMenuLinearLayout>(R.id.globalMenuLinearLayout).findViewById<SearchEditText>(R.id.aramaEditTextView),0)
                }
            }else if(Config.menu_type == 1 || Config.menu_type == 2) {
                // Same focus-then-post sequence as the type 0 branch, but inside the other menu
                // container.
                MainActivity.activity.findViewById<MyMenuLinearLayout>(R.id.globalMenuLinearLayoutMurat).findViewById<SearchEditText>(R.id.aramaEditTextView).requestFocus()
                MainActivity.activity.findViewById<MyMenuLinearLayout>(R.id.globalMenuLinearLayoutMurat).findViewById<SearchEditText>(R.id.aramaEditTextView).post {
                    val keyboard = MainActivity.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    keyboard.showSoftInput(MainActivity.activity.findViewById<MyMenuLinearLayout>(R.id.globalMenuLinearLayoutMurat).findViewById<SearchEditText>(R.id.aramaEditTextView),0)
                }
            }
        }

        /**
         * Every lookup assumes the id exists in the activity's current content view, so this must
         * run after setContentView and should run once, since each call replaces the listeners.
         */
        fun initiate() {
            // The two header views get touch feedback with different factors, 0.9 for the logo and
            // 0.8 for the label.
            TouchAnimator.setTouchAnimationDeprecated(MainActivity.activity.findViewById<ImageView>(R.id.başlıkLogosuImageView), 0.9f, true)
            TouchAnimator.setTouchAnimationDeprecated(MainActivity.activity.findViewById<CustomFontTextView>(R.id.başlıkKategoriYazısı), 0.8f, true)
            MainActivity.activity.findViewById<ImageView>(R.id.başlıkLogosuImageView).setOnClickListener {
                // The dialog opens only when isDeveloper() is true and mevcutSolKategoriNumarası
                // is not -1. When the number is -1 the tap opens search whatever isDeveloper()
                // returns. For example, isDeveloper() false with category 3 matches neither
                // branch, so the tap does nothing.
                if(BilgiMenüsüDüzenleyici.isDeveloper() && MainActivity.activity.mevcutSolKategoriNumarası != -1) {
                    // When bar_in_details is set and the back label is both VISIBLE and above zero
                    // alpha, the visibility is not changed. The fade below still runs, so in that
                    // case the dialog only appears if it was already visible.
                    if(ThisApp.bar_in_details && (MainActivity.activity.findViewById<CustomFontTextView>(R.id.geriKategoriYazısı).alpha > 0f && MainActivity.activity.findViewById<CustomFontTextView>(R.id.geriKategoriYazısı).visibility == View.VISIBLE))
                    {
                        // back label is showing, dialog visibility is left unchanged
                    }else
                    {
                        MainActivity.activity.findViewById<ConstraintLayout>(R.id.appSelectDialog).visibility = View.VISIBLE
                    }
                    // This 500 ms fade to full alpha runs in both branches above.
                    MainActivity.activity.findViewById<ConstraintLayout>(R.id.appSelectDialog).animate().alpha(1f).setDuration(500)
                }else if(MainActivity.activity.mevcutSolKategoriNumarası == -1){
                    openEditSearch()
                }
            }
            // The label forwards to the logo's performClick, so both views go through the same
            // checks.
            MainActivity.activity.findViewById<CustomFontTextView>(R.id.başlıkKategoriYazısı).setOnClickListener {
                MainActivity.activity.findViewById<ImageView>(R.id.başlıkLogosuImageView).performClick()
            }
            // Each entry passes its own TextView so that changeApp can animate the tapped item.
            // The string becomes the stored thisHomePageUrl.
            MainActivity.activity.findViewById<TextView>(R.id.appTeknolojiOku).setOnClickListener {
                AppSelect.changeApp("portal-a.example", MainActivity.activity.findViewById<TextView>(R.id.appTeknolojiOku))
            }
            MainActivity.activity.findViewById<TextView>(R.id.appSuperHaber).setOnClickListener {
                AppSelect.changeApp("portal-b.example", MainActivity.activity.findViewById<TextView>(R.id.appSuperHaber))
            }
            MainActivity.activity.findViewById<TextView>(R.id.appTHM).setOnClickListener {
                AppSelect.changeApp("portal-c.example", MainActivity.activity.findViewById<TextView>(R.id.appTHM))
            }
            MainActivity.activity.findViewById<TextView>(R.id.appF5Haber).setOnClickListener {
                AppSelect.changeApp("portal-d.example", MainActivity.activity.findViewById<TextView>(R.id.appF5Haber))
            }
            MainActivity.activity.findViewById<TextView>(R.id.appAzÖnceOldu).setOnClickListener {
                AppSelect.changeApp("portal-e.example", MainActivity.activity.findViewById<TextView>(R.id.appAzÖnceOldu))
            }
            MainActivity.activity.findViewById<TextView>(R.id.appİnternetİstanbul).setOnClickListener {
                AppSelect.changeApp("portal-f.example", MainActivity.activity.findViewById<TextView>(R.id.appİnternetİstanbul))
            }
            MainActivity.activity.findViewById<TextView>(R.id.appKültür).setOnClickListener {
                AppSelect.changeApp("portal-g.example", MainActivity.activity.findViewById<TextView>(R.id.appKültür))
            }
            MainActivity.activity.findViewById<TextView>(R.id.appİnternetHaber).setOnClickListener {
                AppSelect.changeApp("portal-h.example", MainActivity.activity.findViewById<TextView>(R.id.appİnternetHaber))
            }
            MainActivity.activity.findViewById<TextView>(R.id.appİnternetSpor).setOnClickListener {
                AppSelect.changeApp("portal-i.example", MainActivity.activity.findViewById<TextView>(R.id.appİnternetSpor))
            }
            MainActivity.activity.findViewById<TextView>(R.id.appTürkgün).setOnClickListener {
                AppSelect.changeApp("portal-j.example", MainActivity.activity.findViewById<TextView>(R.id.appTürkgün))
            }
            MainActivity.activity.findViewById<TextView>(R.id.appIntell4).setOnClickListener {
                AppSelect.changeApp("portal-k.example", MainActivity.activity.findViewById<TextView>(R.id.appIntell4))
            }
            MainActivity.activity.findViewById<TextView>(R.id.appTV100).setOnClickListener {
                AppSelect.changeApp("portal-l.example", MainActivity.activity.findViewById<TextView>(R.id.appTV100))
            }
            MainActivity.activity.findViewById<TextView>(R.id.appGazeteciler).setOnClickListener {
                AppSelect.changeApp("portal-m.example", MainActivity.activity.findViewById<TextView>(R.id.appGazeteciler))
            }
            MainActivity.activity.findViewById<TextView>(R.id.appİstiklal).setOnClickListener {
                AppSelect.changeApp("portal-n.example", MainActivity.activity.findViewById<TextView>(R.id.appİstiklal))
            }
            MainActivity.activity.findViewById<TextView>(R.id.appNethaber).setOnClickListener {
                AppSelect.changeApp("portal-o.example", MainActivity.activity.findViewById<TextView>(R.id.appNethaber))
            }
            // Entries have their own listeners and consume their taps, so this fires for taps on
            // the dialog's background. Visibility becomes INVISIBLE only when the 300 ms fade
            // ends, so the dialog still takes touches while it fades.
            MainActivity.activity.findViewById<ConstraintLayout>(R.id.appSelectDialog).setOnClickListener {
                MainActivity.activity.findViewById<ConstraintLayout>(R.id.appSelectDialog).animate().alpha(0f).setDuration(300).withEndAction {
                    MainActivity.activity.findViewById<ConstraintLayout>(R.id.appSelectDialog).visibility = View.INVISIBLE
                }
            }
        }

        /**
         * Clears everything tied to the current site, then plays a short pulse on the tapped view
         * and restarts the launch activity, which reads the new thisHomePageUrl.
         */
        internal fun changeApp(homePageUrl: String, view: View) {
            Log.i("changeApp","to: $homePageUrl")
            // These are static fields. Calling finish() does not end the process, so they would
            // keep their old values into the relaunched activity unless reset here.
            KategoriMenüsüDüzenleyici.menüBasıldı = false
            İndirici.configİndi = false
            Config.resolutionRate = 1.0f
            Config.commentStyle = 0
            Config.postPageType = 0
            Config.cachedPostPageType = -1
            // Each edit is applied on its own. apply() updates the in-memory preferences at once
            // and writes to disk later, so the new activity already sees these values.
            PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putString("thisHomePageUrl", homePageUrl).apply()
            // The jeton value is emptied both in preferences and, below, in İndirici.jeton, so
            // neither copy survives the switch.
            PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putString("jeton", "").apply()
            HaberKaydetmeYöneticisi.kayıtlıHaberlerCache.clear()
            PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putString("header_male", "").apply()
            // The key is removed and then rewritten in a separate edit, so its final stored value
            // is "#000000".
            PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().remove("category_text_color").apply()
            PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putString("category_text_color", "#000000").apply()
            PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putString("header_female", "").apply()
            PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putString("detail_unit_id", "").apply()
            // The width and height are reset to 0, together with the emptied detail_unit_id above.
            PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putInt("detail_unit_width", 0).apply()
            PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putInt("detail_unit_height", 0).apply()
            PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putString("style_params", "").apply()
            İndirici.jeton = ""
            // Chained animation: the item grows to 1.15 over 250 ms. When that ends, the dialog
            // scales to 1.0 and the item shrinks back over another 250 ms. The restart runs only
            // after the shrink ends, about 500 ms after the tap.
            view.animate().setDuration(250).scaleX(1.15f).scaleY(1.15f).withEndAction {
                MainActivity.activity.findViewById<ConstraintLayout>(R.id.appSelectDialog).animate().setDuration(250).scaleX(1.0f).scaleY(1.0f)
                view.animate().setDuration(250).scaleX(1.0f).scaleY(1.0f).withEndAction {
                    val packageManager = MainActivity.activity.baseContext.packageManager
                    // The launch intent for this app's own package. FLAG_ACTIVITY_CLEAR_TOP
                    // removes any activities that sit above an existing instance of the target in
                    // the task.
                    val intent = packageManager.getLaunchIntentForPackage(MainActivity.activity.baseContext.packageName)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    // finish() only schedules the activity's destruction, so startActivity can
                    // still be called on it on the next line.
                    MainActivity.activity.finish()
                    MainActivity.activity.startActivity(intent)
                }
            }
        }
    }
}
