/*
 * Keeps the refreshed FCM registration token in default shared preferences and clears a flag
 * recording whether it was sent; the companion reads the token and the flag. Every access uses
 * MainActivity.getActivity() as context, and failed writes are swallowed.
 */
package ixlenix.com.ixlenix.superhaber

import android.preference.PreferenceManager
import android.util.Log
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

class MyFirebaseInstanceIdService : FirebaseInstanceIdService() {

    override fun onTokenRefresh() {
        // Cleared first so a new token counts as unsent even if storing it fails.
        MyFirebaseInstanceIdService.setSentToken(false)
        val token = FirebaseInstanceId.getInstance().token
        Log.i("notifibug", "obtained token")
        if (token != null) {
            try {
                PreferenceManager.getDefaultSharedPreferences(MainActivity.getActivity()).edit().putString("firebase_instance_id", token).apply()
            } catch (e: Exception) { }
        }
    }

    companion object {
        val firebaseInstanceId: String get() {
            // Returns an empty string when no token has been stored.
            return PreferenceManager.getDefaultSharedPreferences(MainActivity.getActivity()).getString("firebase_instance_id", "")
        }

        fun didSendToken(): Boolean {
            return PreferenceManager.getDefaultSharedPreferences(MainActivity.getActivity()).getBoolean("sent_firebase_instance_id", false)
        }

        fun setSentToken(sent: Boolean) {
            try {
                PreferenceManager.getDefaultSharedPreferences(MainActivity.getActivity()).edit().putBoolean("sent_firebase_instance_id", sent).apply()
            } catch (e: Exception) { }
        }
    }
}
