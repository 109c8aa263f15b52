/*
 * Remembers which comment ids the user liked or disliked in two static sets, each saved to default
 * shared preferences as a string set. Every add or remove first updates the set in memory, then
 * deletes and rewrites its preference key. beğeniVeBeğenmemeleriHatırla replaces both sets with
 * what is stored, and the like path calls it after each add.
 */
package ixlenix.com.ixlenix.superhaber

import android.preference.PreferenceManager
import android.util.Log

class Hafıza {
    companion object {
        var likedComments = mutableSetOf<String>()
        var dislikedComments = mutableSetOf<String>()

        fun beğenilenlereEkle(yorumId: String) {
            Log.i("begendebug", "Beğenildi: " + yorumId + " True?: " + (likedComments.size > 200).toString())
            likedComments.add(yorumId)
            // Cap check runs after the add: the 201st distinct id pushes the size to 201 and the
            // set is replaced by an empty one, dropping the new id as well.
            if (likedComments.size > 200) {
                likedComments = mutableSetOf<String>()
            }
            Log.i("begendebug", "Hatırlayacağım: " + likedComments)
            // The key is removed in a separate edit before the put, so the stored set is rewritten
            // from the current contents.
            PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().remove("begenilenler").apply()

            PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putStringSet("begenilenler", likedComments).apply()
            // Reloads both sets from preferences, so after a like the in-memory sets are whatever
            // the preferences return.
            beğeniVeBeğenmemeleriHatırla()
        }

        fun beğenilmeyenlereEkle(yorumId: String) {
            dislikedComments.add(yorumId)
            if (dislikedComments.size > 200) {
                dislikedComments = mutableSetOf<String>()
            }
            PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().remove("begenilmeyenler").apply()

            PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putStringSet("begenilmeyenler", dislikedComments).apply()
        }

        /** Removal is written to preferences as adding is. */
        fun beğeniSil(yorumId: String) {
            likedComments.remove(yorumId)
            PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().remove("begenilenler").apply()
            PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putStringSet("begenilenler", likedComments).apply()
        }

        fun beğenmemeSil(yorumId: String) {
            dislikedComments.remove(yorumId)
            PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().remove("begenilmeyenler").apply()
            PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putStringSet("begenilmeyenler", dislikedComments).apply()
        }

        fun beğeniVeBeğenmemeleriHatırla() {
            // A missing key yields the empty default set.
            likedComments = PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).getStringSet("begenilenler", mutableSetOf<String>())!!
            dislikedComments = PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).getStringSet("begenilmeyenler", mutableSetOf<String>())!!
            Log.i("begendebug", "Hatırladım: " + likedComments)

        }
    }
}
