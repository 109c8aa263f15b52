/*
 * Feeds data messages straight into MyFCMClass and reads the resulting notifications from the
 * notification manager's shadow. It then delivers their content intents to the running activity,
 * or to a new one, to check that the right post opens. The push token tests place a token in
 * Firebase's own store by reflection, run MyFirebaseInstanceIdService, and check the stub relay's
 * registered devices and didSendToken.
 */
package ixlenix.com.ixlenix.superhaber

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Push notifications as FCM hands them in, and the push token's registration with the relay. */
@RunWith(TazeSüreçKoşucusu::class)
class BildirimTest {
    private val uygulama = UygulamaSürücüsü()

    @After fun bitir() = uygulama.bitir()

    /** A data message for post id in the keys MyFCMClass reads, its image on the stub server. */
    private fun mesaj(id: String, vararg eksik: String): RemoteMessage {
        // Builds the message from the stub's copy of the post. The keys listed in eksik are
        // dropped so that incomplete messages can be tested.
        val haber = uygulama.sunucudan("/api/bp/posts/$id").getJSONObject("data")
        val veri = mapOf(
            "from" to "/topics/android", "id" to id, "short_title" to haber.getString("short_title"),
            "title" to haber.getString("title"), "summary" to haber.getString("summary"),
            "category_name" to haber.getJSONObject("category").getString("name"), "category_color" to "#c8102e",
            "published_at" to haber.getString("published_at"), "image_link" to haber.getJSONObject("images").getString("cover"),
            "web_link" to haber.getJSONObject("links").getJSONObject("self").getString("web"),
            "post_type_id" to haber.getJSONObject("post_type").getInt("id").toString(), "author_name" to "",
            "comment_count" to haber.getInt("comment_count").toString(), "spot_title" to haber.optString("spot_title"),
            "notification_image_link" to haber.getJSONObject("images").getString("cover"))
        return RemoteMessage(Bundle().apply { veri.filterKeys { it !in eksik }.forEach { (k, v) -> putString(k, v) } })
    }

    /**
     * All notifications posted so far, read from the system notification manager's shadow.
     */
    private fun bildirimler() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Test
    fun bildirimHaberinBaşlığıVeResmiyleGelirVeDokununcaOHaberAçılır() {
        uygulama.başlat()
        val servis = Robolectric.buildService(MyFCMClass::class.java).create().get()
        servis.onMessageReceived(mesaj("1001"))
        // The second message carries no spot_title, and its title must be "Süper Haber".
        servis.onMessageReceived(mesaj("1002", "spot_title"))

        val bildirimler = bildirimler().associateBy { shadowOf(it).contentText.toString() }
        assertEquals(2, bildirimler.size)
        assertEquals("ÖZEL HABER", shadowOf(bildirimler["Meclis yeni dönemi açtı"]).contentTitle)
        val ikinci = uygulama.sunucudan("/api/bp/posts/1002").getJSONObject("data").getString("short_title")
        assertEquals("Süper Haber", shadowOf(bildirimler[ikinci]).contentTitle)
        // The notification image is fetched from the stub server.
        assertTrue(uygulama.sunucu.requests.any { it.path == "/img/800/450/kirmizi.png" })

        // The notification's tap reaches the running activity as a new intent.
        uygulama.denetçi.newIntent(shadowOf(bildirimler[ikinci]!!.contentIntent).savedIntent)
        uygulama.bekle("the notified post's detail") { DetayYöneticisi.detaylarAçık }
        assertEquals("1002", DetayYöneticisi.mevcutDetayÖnizlemeleri[0].id)
        assertTrue(uygulama.aktivite.inReferredPost)
    }

    @Test
    fun kapalıykenGelenBildirimUygulamayıOHaberleAçarEksikAnahtarlıMesajBildirimOlmaz() {
        val servis = Robolectric.buildService(MyFCMClass::class.java).create().get()
        // A message without an id posts no notification; the full message that follows posts one.
        servis.onMessageReceived(mesaj("1006", "id"))
        assertTrue(bildirimler().isEmpty())
        servis.onMessageReceived(mesaj("1006"))

        // The content intent starts a new activity here, as if the app had been closed.
        uygulama.denetçi = Robolectric.buildActivity(MainActivity::class.java, shadowOf(bildirimler().single().contentIntent).savedIntent).setup()
        uygulama.bekle("the notified post's detail") { DetayYöneticisi.detaylarAçık }
        assertEquals("1006", DetayYöneticisi.mevcutDetayÖnizlemeleri[0].id)
    }

    @Test
    fun yeniPushJetonuSaklanırVeSonrakiAçılıştaRöleyeBildirilir() {
        uygulama.başlat()
        // FCM's own store holds the token it fetched; MyFirebaseInstanceIdService reads it from there.
        FirebaseInstanceId.getInstance()
        val iid = FirebaseInstanceId::class.java
        val store = iid.getDeclaredField("store").apply { isAccessible = true }.get(null)
        val metadata = iid.getDeclaredField("metadata").apply { isAccessible = true }.get(FirebaseInstanceId.getInstance())
        // The app version code is read from the instance's own metadata and stored together with
        // the token.
        val sürüm = metadata.javaClass.getDeclaredMethod("getAppVersionCode").apply { isAccessible = true }.invoke(metadata) as String
        store.javaClass.getDeclaredMethod("saveToken", String::class.java, String::class.java, String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(store, "", "100000000000", "*", "fcm-jetonu-1", sürüm)

        // The refresh stores the token in preferences but does not send it yet.
        Robolectric.buildService(MyFirebaseInstanceIdService::class.java).create().get().onTokenRefresh()
        val ayarlar = PreferenceManager.getDefaultSharedPreferences(uygulama.aktivite)
        assertEquals("fcm-jetonu-1", ayarlar.getString("firebase_instance_id", ""))
        assertFalse(MyFirebaseInstanceIdService.didSendToken())

        // The token is sent only on the next activity start, with the app's bearer token alongside
        // it.
        uygulama.denetçi.pause().stop().destroy()
        uygulama.denetçi = Robolectric.buildActivity(MainActivity::class.java).setup()
        uygulama.bekle("the relay's register call") { MyFirebaseInstanceIdService.didSendToken() }
        val kayıt = uygulama.sunucu.registeredDevices.single()
        assertEquals("fcm-jetonu-1", kayıt.headers["push-token"])
        assertTrue(kayıt.headers["authorization"]!!.startsWith("bearer stub-"))
    }

    @Test
    fun röleReddederseJetonGönderilmemişSayılır() {
        uygulama.başlat()
        PreferenceManager.getDefaultSharedPreferences(uygulama.aktivite).edit().putString("firebase_instance_id", "fcm-jetonu-2").apply()
        // Changing the app token makes the relay refuse. Even after its answer, the token must not
        // count as sent.
        Config.notifiyer_app_token = "başka-uygulama"
        JetonZamanlayici(0, 1).start()
        uygulama.bekle("the relay's answer") { uygulama.sunucu.registeredDevices.isNotEmpty() }
        uygulama.ilerle(500)
        assertFalse(MyFirebaseInstanceIdService.didSendToken())
    }
}
