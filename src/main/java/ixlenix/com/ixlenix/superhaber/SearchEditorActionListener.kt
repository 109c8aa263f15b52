/*
 * Handles the search key in the search box by routing the trimmed text on its prefix. A '#'
 * followed by at least three characters from digits, a–f, 'p' and '-' (any case) opens that item's
 * detail. '#nodeve' turns the stored 'deve' preference off and '#bilgindeve' turns it on. Any
 * other text becomes the current search text and triggers a category selection. Every non-empty
 * branch closes the drawer, and every search action hides the keyboard.
 */
package ixlenix.com.ixlenix.superhaber

import android.preference.PreferenceManager
import android.view.Gravity
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import ixlenix.com.superhaber.AppSelect

class SearchEditorActionListener(private val timer: SearchBoxTimer) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {

        // Any other action id returns false, leaving the event to the text view's default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            val editTextView = timer.aramaKutusu.findViewById<SearchEditText>(R.id.aramaEditTextView)

            val yazılanMetin = editTextView.text.toString().trim()

            if (yazılanMetin.isNotEmpty()) {

                // For example, "#ab12" has length 5 and every character after '#' is in the set,
                // so it opens a detail. "#ab" fails the length check. "#nodeve" fails because 'n'
                // is not in the set, which is how the developer commands below are reached.
                val deeplinkeGidiyorsa = yazılanMetin.startsWith("#") &&
                        yazılanMetin.length > 3 && yazılanMetin.substring(1).all { "0123456789abcdefp-".contains(it, ignoreCase = true) }

                // Detaya git
                if (deeplinkeGidiyorsa) {

                    timer.activity.inDeeplinkDetail = true
                    timer.activity.inReferredPost = true

                    // The id passed on is the text without its leading '#'.
                    İndirici.önizlemeCachele(yazılanMetin.substring(1),true)
                    DetayYöneticisi.detaylarıBaşlat()


                    timer.activity.findViewById<MyDrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.START)

                }
                else if (yazılanMetin.startsWith("#nodeve",true)) {

                    // The prefix match ignores case, so "#NoDeve" also works. The preference is
                    // written with apply, which does not block.
                    if (BilgiMenüsüDüzenleyici.isDeveloper()) {

                        // Geliştiricilikten çıkar
                        MainActivity.activity.setLog("Geliştirici modundan çıktınız.", Toast.LENGTH_LONG)

                        PreferenceManager.getDefaultSharedPreferences(MainActivity.activity)
                                .edit()
                                .putBoolean("deve", false)
                                .apply()

                    } else {

                        MainActivity.activity.setLog("Zaten geliştirici değilsiniz.", Toast.LENGTH_LONG)

                    }

                    timer.activity.findViewById<MyDrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.START)
                }
                else if (yazılanMetin.startsWith("#bilgindeve",true)) {

                    if (BilgiMenüsüDüzenleyici.isDeveloper()) {

                        MainActivity.activity.setLog("Zaten geliştiricisiniz.", Toast.LENGTH_LONG)

                    } else {

                        // AppSelect.initiate runs only when developer mode is newly switched on,
                        // after the preference is written.
                        PreferenceManager.getDefaultSharedPreferences(MainActivity.activity)
                                .edit()
                                .putBoolean("deve", true)
                                .apply()

                        MainActivity.activity.setLog("Artık geliştiricisiniz!", Toast.LENGTH_LONG)

                        AppSelect.initiate()

                    }

                    timer.activity.findViewById<MyDrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.START)

                }
                else { // normal arama

                    // The search text is stored on the activity before the drawer closes and the
                    // category selection runs.
                    timer.activity.mevcutAramaMetni = yazılanMetin

                    timer.activity.findViewById<MyDrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.START)



                    // arama butonu seçili kategori mantığı
                    timer.activity.performSelectCategory(-1,"clicked to search")

                }

            } else {

                // Boş aramada odağı bırak

                    timer.aramaKutusu.findViewById<SearchEditText>(R.id.aramaEditTextView).clearFocus()


            }

            // Reached for both empty and non-empty text, so the keyboard hides on every search
            // action, and true marks the action as consumed.
            timer.activity.hideSoftKeyboard()

            return true

        }
        return false
    }
}
