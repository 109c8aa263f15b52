/*
 * Loads the stored string set from default shared preferences, using MainActivity.activity as
 * context, and returns true as soon as one entry appears as a substring of the URL.
 */
package ixlenix.com.ixlenix.superhaber

import android.preference.PreferenceManager

// Tells whether the URL contains any of the stored "use_browser_parameters" entries
class DetayExternalUrlCheck(private val url: String?): () -> Boolean {

    override fun invoke(): Boolean {
        val hosts = PreferenceManager.getDefaultSharedPreferences(MainActivity.activity)
            .getStringSet("use_browser_parameters", setOf<String>())

        // With no stored entries the result is false and the URL is never read.
        if (hosts.isEmpty()) {
            return false
        } else {
            for (host in hosts) {
                if (url!!.contains(host)) {
                    return true
                }
            }
        }
        return false
    }
}
