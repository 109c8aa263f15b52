/*
 * Reads an FCM data payload into a Önizleme preview and posts it as a notification. A missing
 * required key or an unparsable number ends the call without posting, while optional keys fall
 * back to null, empty text or a default. The parsed fields, the stored list-view preference and an
 * optional Source are combined, and three display flags choose the one image link passed to
 * sendNotification. sendNotification fetches that image on the calling thread when a link is
 * given, then a local function builds and posts the notification, with a channel on Android O and
 * newer. A failed download still posts, using the launcher icon.
 */
package ixlenix.com.ixlenix.superhaber

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.util.Log
import ixlenix.com.ixlenix.superhaber.Tipler.HaberTipi
import ixlenix.com.ixlenix.superhaber.Tipler.Yazar
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.superhaber.F5Spesifik
import ixlenix.com.superhaber.Tipler.Source
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.Random

/**
 * Turns an FCM data message into a Önizleme preview and posts one notification that opens
 * MainActivity with it. Messages with an empty data map are logged and ignored.
 */
class MyFCMClass : FirebaseMessagingService() {

    private val TAG = "MyFirebaseMsgService"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.from!!)
        // Check if message contains a data payload.
        if (remoteMessage.data.size > 0) {
            // Declared unassigned so each val is set once inside the try blocks below; the return
            // in each catch means later code only runs once they are assigned.
            val id: String
            val shortTitle: String
            val title: String
            val summary: String
            val categoryName: String
            val categoryColor: String
            val publishedAt: String
            val imageLink: String
            val webLink: String
            val postTypeId: Int
            val authorName: String
            val spotTitle: String?
            val authorImage: String?
            val authorId: String
            val commentCount: Int
            val defaultIsList: Boolean
            val hitcounterUrl: String
            val authorEmail: String
            val has_source: Boolean
            val source_web: String
            val source_name: String
            val source_icon: String
            val source_can_navigate: Boolean
            val source_table_id: String
            val önizleme: Önizleme
            val is_list: Boolean?
            var coverVideo: String? = null
            val hasCover: Boolean

            // Required fields: a missing key makes !! throw, and a non-numeric post_type_id or
            // comment_count makes parseInt throw, so the call returns with no notification.
            try {
                Log.i("notifdebug", "building...")
                id = remoteMessage.data["id"]!!
                shortTitle = remoteMessage.data["short_title"]!!
                title = remoteMessage.data["title"]!!
                summary = remoteMessage.data["summary"]!!
                categoryName = remoteMessage.data["category_name"]!!
                categoryColor = remoteMessage.data["category_color"]!!
                publishedAt = remoteMessage.data["published_at"]!!
                imageLink = remoteMessage.data["image_link"]!!
                webLink = remoteMessage.data["web_link"]!!
                postTypeId = Integer.parseInt(remoteMessage.data["post_type_id"]!!)
                authorName = remoteMessage.data["author_name"]!!

                // Optional keys use try/!!/catch so an absent key gives null here, and an empty
                // string for author_id.
                spotTitle = try {
                    remoteMessage.data["spot_title"]!!
                } catch (e: Exception) {
                    null
                }

                authorImage = try {
                    remoteMessage.data["author_image"]!!
                } catch (e: Exception) {
                    null
                }

                authorId = try {
                    remoteMessage.data["author_id"]!!
                } catch (e: Exception) {
                    ""
                }

                commentCount = Integer.parseInt(remoteMessage.data["comment_count"]!!)
                // Per-device default for list view, used only when the message has no list key.
                defaultIsList = android.preference.PreferenceManager.getDefaultSharedPreferences(this).getBoolean("listeGaleriVarsayılanOlsun", false)

            } catch (e: Exception) { return }


            // Null when the key is absent; any value other than "true" gives false.
            is_list = try { remoteMessage.data["list"]!! == "true" } catch (e: Exception) { null }
            hitcounterUrl = try { remoteMessage.data["hitcounter_url"]!! } catch (e: Exception) { "" }
            authorEmail = try { remoteMessage.data["author_email"]!! } catch (e: Exception) { "" }

            try {
                val yazar = Yazar(authorName, authorImage, authorId, authorEmail)

                // Starts from F5Spesifik.defaultSrc and is replaced only when has_source is "true"
                // and all five source_ keys are present; a missing key leaves the default.
                var source = F5Spesifik.defaultSrc
                try {
                    has_source = remoteMessage.data["has_source"]!! == "true"
                    if(has_source) {
                        source_web = remoteMessage.data["source_web"]!!
                        source_name = remoteMessage.data["source_name"]!!
                        source_icon = remoteMessage.data["source_icon"]!!
                        source_can_navigate = remoteMessage.data["source_can_navigate"]!! == "true"
                        source_table_id = remoteMessage.data["source_table_id"]!!
                        source = Source(source_web, source_name, source_icon, source_can_navigate, source_table_id)
                    }
                } catch (e: Exception) { }


                // An absent cover_video and the literal text "null" both become empty, so hasCover
                // is true only for a real value.
                try { coverVideo = remoteMessage.data["cover_video"]!! } catch (e: Exception) { coverVideo = "" }; if(coverVideo == "null") coverVideo = ""
                hasCover = !coverVideo.isNullOrEmpty()


                // A cover video turns any post type other than 1 and 3 into the number for
                // HaberTipi.MULTİ; for example hasCover with postTypeId 2 gives that number, while
                // 1 or 3 stay as sent.
                val _postTypeId = if(hasCover && (postTypeId != 1 && postTypeId != 3)) SalihFuncLib.haberTipindenSayı(HaberTipi.MULTİ) else postTypeId
                // The !! throws when the number maps to no type, which ends the call through the
                // catch below.
                val _postType = SalihFuncLib.sayıdanHaberTipi(_postTypeId)!!

                // The list flag is the message value when present, otherwise defaultIsList.
                önizleme = Önizleme(
                        id, title, summary, categoryName, publishedAt,
                        imageLink, webLink, _postType, is_list ?: defaultIsList, shortTitle, spotTitle,
                        false, categoryColor, yazar, commentCount, "",
                        hitcounterUrl, source, coverVideo)

                Log.i("notifdebug", "builded. will send...")
            } catch (e: Exception) { return }

            // Missing display keys: both image links default to empty, while custom_icon and
            // expandable default to true.
            var notificationImageLink = try { remoteMessage.data["notification_image_link"]!! } catch (e: Exception) { "" }
            var custom_icon = try { remoteMessage.data["custom_icon_link"]!! } catch (e: Exception) { "" }
            val custom_icon_big_picture = try { remoteMessage.data["custom_icon"]!!.equals("true", ignoreCase = true) } catch (e: Exception) { true }
            var expandable = try { remoteMessage.data["expandable"]!!.equals("true", ignoreCase =true) } catch (e: Exception) { true }
            try {
                // Big-picture expansion is turned off below Android N whatever the message says.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    expandable = false
                }

                // Picks the link sent on: with neither custom icon nor expansion no image is
                // fetched; if the custom icon is off, expansion is on or no custom_icon_link came,
                // the notification image link is used. Only a non-expandable custom-icon message
                // with its own custom_icon_link keeps it, e.g. custom_icon true, expandable false,
                // custom_icon_link set.
                if(!custom_icon_big_picture && !expandable) {
                    notificationImageLink = ""
                    custom_icon = notificationImageLink
                } else if(!custom_icon_big_picture || expandable || custom_icon.isEmpty()) {
                    custom_icon = notificationImageLink
                }

                sendNotification(önizleme, custom_icon, custom_icon_big_picture, expandable)
            } catch (e: Exception) { return }
        }
    }

    /**
     * Builds the tap intent first, then either downloads notificationImageLink or goes straight to
     * doWhenImageIsReady, which posts once on every path.
     */
    private fun sendNotification(önizleme: Önizleme, notificationImageLink: String, custom_icon_big_picture: Boolean, expandable: Boolean) {
        Log.i("notifdebug", "building notification...")


        val intent = Intent(this, MainActivity::class.java)
        // SINGLE_TOP with CLEAR_TOP delivers to a running MainActivity through onNewIntent instead
        // of stacking a new one; NEW_TASK is needed to start an activity from a service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("önizleme", önizleme)
        intent.putExtra("notification", true)
        // The same number is the PendingIntent request code, so earlier notifications keep their
        // own extras, and the notification id, so each message posts separately;
        // abs(Int.MIN_VALUE) is still negative.
        val id = java.lang.Math.abs(Random().nextInt())
        // ONE_SHOT lets the intent fire once; UPDATE_CURRENT replaces extras if a pending intent
        // with the same request code already exists.
        val contentIntent = PendingIntent.getActivity(this, id, intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
        val defaultIcon = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        var icon = defaultIcon
        // Set only after a successful download; doWhenImageIsReady reads it and icon through the
        // closure, so both must be assigned before it is called.
        var setCustomBigIcon: Boolean = false

        fun doWhenImageIsReady(hangiCatch: String) {
            Log.i("notifimage", "doWhenImageIsReady. Caller: " + hangiCatch)
            // Title falls back to the app name when spotTitle is null, empty or the text "null".
            val spotTitleOrName = if (önizleme.spotTitle != null && önizleme.spotTitle!!.isNotEmpty() && önizleme.spotTitle != "null") önizleme.spotTitle!! else resources.getString(R.string.app_name)
            val channelId: String?
            val channel: NotificationChannel?
            val notifyId: Int
            // On O and newer a channel is required; its id comes from ThisApp.getHomePageUrl(),
            // and createNotificationChannel runs on every post before notify.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                channelId = ThisApp.getHomePageUrl()
                val channelName = getString(R.string.app_name)
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                channel = NotificationChannel(channelId, channelName, importance)
                val builder = NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.bildirim)
                        .setContentText(önizleme.shortTitle)
                        .setColor(resources.getColor(R.color.colorAccent))
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setChannelId(channelId)

                // With an empty short title no content title is set.
                if (önizleme.shortTitle.length > 0) {
                    builder.setContentTitle(spotTitleOrName)
                }

                // The large icon is the downloaded bitmap only when it was fetched and the
                // custom-icon flag is on; otherwise the launcher icon.
                if (setCustomBigIcon && custom_icon_big_picture) {
                    builder.setLargeIcon(icon)
                } else {
                    builder.setLargeIcon(defaultIcon)
                }
                // An expanded picture needs both a downloaded image and the expandable flag; the
                // empty short-title branch leaves out setBigContentTitle.
                if (setCustomBigIcon && expandable) {
                    if (önizleme.shortTitle.isEmpty()) {
                        builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(icon).setSummaryText(önizleme.shortTitle))
                    } else {
                        builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(icon).setBigContentTitle(spotTitleOrName).setSummaryText(önizleme.shortTitle))
                    }
                }
                val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                mNotificationManager.createNotificationChannel(channel!!)
                notifyId = id
                mNotificationManager.notify(notifyId, builder.build())
            } else {
                // Below O the same notification is built without a channel.
                val builder = NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.bildirim)
                        .setColor(resources.getColor(R.color.colorAccent))
                        .setContentText(önizleme.shortTitle)
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_SOUND)

                if (önizleme.shortTitle.length > 0) {
                    builder.setContentTitle(spotTitleOrName)
                }

                if (setCustomBigIcon && custom_icon_big_picture) {
                    builder.setLargeIcon(icon)
                } else {
                    builder.setLargeIcon(defaultIcon)
                }

                if (setCustomBigIcon && expandable) {
                    if (önizleme.shortTitle.isEmpty()) {
                        builder.setStyle(NotificationCompat. BigPictureStyle().bigPicture(icon).setSummaryText(önizleme.shortTitle))
                    } else { //aşağı açıyı açtıkça resmin alt tarafında summarytext gösterilsin ki kısa başlık okunsun. aşağıdaki başlık dışarıda kalsın.
                        builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(icon).setBigContentTitle(spotTitleOrName).setSummaryText(önizleme.shortTitle))
                    }
                }
                val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notifyId = id
                mNotificationManager.notify(notifyId, builder.build())
            }
        }

        // The download runs on the calling thread; any failure to connect or read falls into a
        // catch that still posts with the launcher icon and no big picture.
        if (notificationImageLink.isNotEmpty()) {
            Log.i("notifimage", "A")

            try {
                Log.i("notifimage", "B")

                try {
                    val url = java.net.URL(notificationImageLink)
                    val connection = url.openConnection() as java.net.HttpURLConnection
                    connection.doInput = true
                    connection.connect()
                    val input = connection.inputStream
                    val myBitmap = input.use { BitmapFactory.decodeStream(it) }
                    // The stream is already closed by use, so only the connection is released
                    // here.
                    connection.disconnect()

                    icon = myBitmap
                    setCustomBigIcon = true
                    doWhenImageIsReady("myBitmap = BitmapFactory.decodeStream(input)")
                } catch (e: Exception) {
                    doWhenImageIsReady("catch A. Exception: " + e.toString())
                }
            } catch (e: Exception) {
                doWhenImageIsReady("catch B. Exception: " + e.toString())
            }

        } else { //icon resmi link'i yok
            doWhenImageIsReady("isNotEmpty else")
        }
    }
}
