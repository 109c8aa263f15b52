package ixlenix.com.ixlenix.superhaber

import android.app.Application
import android.preference.PreferenceManager
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

/**
 * The portal this build talks to. AppSelect stores another portal's host under "thisHomePageUrl"
 * and restarts, so every value here is read from that preference. The system property
 * "superhaber.server" (an origin such as "http://127.0.0.1:8080"), when set, replaces the portal's
 * own server and the push relay, so runs on this machine talk to a local server.
 */
class ThisApp {
    companion object {

        /** The portal host the app starts with until AppSelect picks another one. */
        private const val varsayılanPortal = "portal-b.example"

        /** Set by MyApplication when the process starts, so services can read the portal too. */
        lateinit var uygulama: Application

        /** The one request queue of the process: every request the app makes shares its dispatcher threads. */
        val istekKuyruğu: RequestQueue by lazy { Volley.newRequestQueue(uygulama) }

        /**
         * The property is read on every access, so setting or clearing it changes baseUrl and
         * pushRelayUrl on their next read.
         */
        private val sunucu: String? get() = System.getProperty("superhaber.server")

        /** The bare host of the selected portal, such as "portal-b.example". */
        val thisHomePageUrl: String get() =
            PreferenceManager.getDefaultSharedPreferences(uygulama).getString("thisHomePageUrl", varsayılanPortal) ?: varsayılanPortal

        /**
         * Without this name, the property's getter would be getHomePageUrl and clash on the JVM
         * with the function below. Java callers see it as homePageUrl().
         */
        @get:JvmName("homePageUrl")
        val homePageUrl: String get() = thisHomePageUrl

        /**
         * This keeps the conventional getter name available to Java callers.
         */
        fun getHomePageUrl(): String = homePageUrl

        /** API root, without a trailing slash. */
        val baseUrl: String get() = (sunucu ?: "https://www.$homePageUrl") + "/api/bp"

        /** Root of the push relay that registers the device's push token. */
        val pushRelayUrl: String get() = sunucu ?: "https://push.example"

        /** The app bar stays above the details, where it turns into their back and share bar. */
        const val bar_in_details = true

        /** Window and content colour behind the sliding drawer. */
        const val backgroundColor = "#ffffff"
    }
}
