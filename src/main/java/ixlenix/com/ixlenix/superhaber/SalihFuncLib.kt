/*
 * Collects app-wide helpers in a companion object, most of which reach display metrics, resources
 * or views through the static MainActivity.activity, so that activity must exist. One group pulls
 * web links out of text and turns article links into preview IDs handed to İndirici for caching.
 * Others convert between news type codes and HaberTipi and between dp, sp and px, or measure the
 * screen. Animation helpers give Zoomy images a tap bounce and a throttled zoom hint, and give
 * view animations an end action plus FPS logging; firstCallTime is state shared across logTime
 * calls.
 */
package ixlenix.com.ixlenix.superhaber

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Build
import android.os.CountDownTimer
import android.os.SystemClock
import android.preference.PreferenceManager
import android.support.constraint.ConstraintLayout
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.util.DisplayMetrics
import android.util.Log
import android.util.Patterns
import android.util.TypedValue
import android.view.Display
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import ixlenix.com.ixlenix.superhaber.Tipler.HaberTipi
import ixlenix.com.superhaber.F5Spesifik
import ixlenix.com.superhaber.SwipeDownScrollView

import com.ablanco.zoomy.TapListener
import com.ablanco.zoomy.Zoomy

import java.io.File

import kotlin.math.pow

class SalihFuncLib {
    companion object {
        /**
         * Each web link in the text is reduced to a preview ID. Links that yield null are skipped,
         * and the rest are passed one by one to İndirici.önizlemeCachele.
         */
        fun haberIdleriniToplaVeİndir(text: String) {
            extractLinks(text)
                .forEach { link -> yerelHaberLinkindenIdÇıkart(link, "YH1")?.let { İndirici.önizlemeCachele(it) } }
        }

        /**
         * Links come back in text order with everything from the last '?' removed; duplicates are
         * kept.
         */
        private fun extractLinks(text: String): ArrayList<String> {
            val links = ArrayList<String>()
            val m = Patterns.WEB_URL.matcher(text)
            while (m.find()) {
                links.add(getUrlWithoutParameters(m.group()))
            }
            return links
        }

        /**
         * True only when the whole text is exactly one link. "a.com/x?y=1" yields "a.com/x", which
         * differs from the text, so a link with a query string, or with spaces around it, returns
         * false.
         */
        fun isLinkOnlyText(text: String): Boolean {
            val extractedLinks = extractLinks(text)
            if (extractedLinks.size != 1)
                return false
            val extractedLink = extractedLinks.first()
            return extractedLink == text
        }

        private fun getUrlWithoutParameters(url: String): String {
            // Cuts at the last '?', so "p?a=1?b=2" becomes "p?a=1".
            return if (url.contains("?")) url.substring(0, url.lastIndexOf('?')) else url
        }

        fun logTime(action: String) {
            val currentTime = SystemClock.uptimeMillis()
            // The first call fixes the zero point. Each log shows uptime since then divided by 10,
            // so a call made 2350 ms later logs 235.
            if (firstCallTime <= 0) firstCallTime = currentTime
            Log.i(
                "timelogger",
                "Salise: ${(currentTime - firstCallTime) / 10}. İş: $action"
            )
        }

        fun lerp(a: Float, b: Float, alpha: Float): Float {
            // alpha weights a, not b: alpha 1 returns a, alpha 0 returns b, and alpha 0.25 between
            // 0 and 8 gives 0*0.25 + 8*0.75 = 6.
            return a * alpha + b * (1 - alpha)
        }

        fun lerp(a: Double, b: Double, alpha: Float): Double {
            return a * alpha + b * (1 - alpha)
        }

        fun setZoomyInfo(builder: Zoomy.Builder, imageView: ImageView) {
            // Captured by the tap listener, so each builder passed here gets its own flag, which
            // limits the hint to once per 3.5 seconds.
            var enabled = true
            builder
                .tapListener(object : TapListener {
                    override fun onTap(v: View) {
                        val scaleSize = 1.15f
                        // Bounces the image to 115% over 150 ms, and the end action scales it back
                        // to 100% over another 150 ms.
                        imageView.animate()
                            .scaleX(scaleSize)
                            .scaleY(scaleSize)
                            .setDuration(150)
                            .withEndAction {
                                imageView.animate()
                                    .scaleX(1f)
                                    .scaleY(1f)
                                    .setDuration(150)
                            }

                        if (enabled) {
                            MainActivity.activity.setLog(
                                "İki parmağınızla genişleterek resmi yakınlaştırabilirsiniz.",
                                duration = Toast.LENGTH_LONG
                            )
                            enabled = false
                            // The tick interval equals the total time, so only onFinish matters:
                            // it re-enables the hint 3500 ms after the hint was shown.
                            object : CountDownTimer(3500, 3500) {
                                override fun onTick(millisUntilFinished: Long) {}
                                override fun onFinish() {
                                    enabled = true
                                }
                            }.start()
                        }
                    }
                })
        }

        /** Places the detail ad (config's detail_unit) at the top of the article's container. */
        fun nativeReklamYerleştir(makaleKutusu: LinearLayout) {
            // run() is called directly, so the runnable's body starts synchronously on the
            // caller's thread instead of being posted.
            AdLoadRunnable(AdLoadTimerTask(makaleKutusu)).run()
        }

        /**
         * Attaches an end action to this animator and, for developers on KitKat or later, an
         * update listener. params is searched for the substrings "offscreenfix" and
         * "detaylarSwipeScrollViewInvisible", so both can be given in one string.
         */
        fun ViewPropertyAnimator.addAnimationFPSListener(params: String = "") {
            var lastFrameTime: Long = 0
            // Holds the gaps in ms between successive update callbacks. The first callback only
            // sets lastFrameTime, so n updates give n-1 entries.
            var frameTimeArray = arrayListOf<Long>()
            withEndAction {
                // Cleared in every case, whether or not developer stats are shown.
                DetayYöneticisi.yukarıDoğruAçılışAnimasyonuOynuyorMu = false
                if (BilgiMenüsüDüzenleyici.isDeveloper() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    val averageFrameDuration = frameTimeArray.average().toFloat()
                    // An average gap of 16 ms gives 1000/16 = 62 FPS after truncation; with no
                    // recorded gaps the average is NaN and its Int value is 0.
                    val averageFPS = (1000 / averageFrameDuration).toInt()
                    if (params.contains("offscreenfix")) {
                        MainActivity.activity.setLog(
                            "${MainActivity.activity.detayEmirZamanı} ms - $averageFPS FPS",
                            Toast.LENGTH_SHORT
                        )
                    } else {
                        MainActivity.activity.setLog("$averageFPS FPS", Toast.LENGTH_SHORT)
                    }
                }
                if (params.contains("detaylarSwipeScrollViewInvisible")) {
                    val swipeScrollView = MainActivity.activity.findViewById<SwipeDownScrollView>(R.id.detaylarSwipeScrollView)
                    swipeScrollView.visibility = View.INVISIBLE
                    val vp = MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager)
                    // Hides the details scroll view and drops the details pager's offscreen page
                    // limit to 0.
                    vp.offscreenPageLimit = 0
                }
                // The limit goes back to 1 in a posted runnable, so it is applied after this end
                // action returns rather than during it.
                if (params.contains("offscreenfix")) MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).post {
                    val vp = MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager)
                    vp.offscreenPageLimit = 1
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && BilgiMenüsüDüzenleyici.isDeveloper()) {
                val listener = ValueAnimator.AnimatorUpdateListener {
                    val frameTime = SystemClock.uptimeMillis()
                    if (lastFrameTime != 0L) {
                        frameTimeArray.add(frameTime - lastFrameTime)
                    }
                    lastFrameTime = frameTime
                }
                // ViewPropertyAnimator keeps a single update listener, so this replaces any
                // listener set earlier on the same animator.
                setUpdateListener(listener)
            }
        }

        /**
         * Uptime of the first logTime call; 0 means logTime has not been called yet.
         */
        var firstCallTime: Long = 0

        /**
         * Returns a preview ID for a link to this app's own site, or null. For two specific home
         * pages the .htm endings are stripped first. Then the query is cut, and a link that still
         * contains "usebrowser" gives null. A trailing '/' is dropped, and the link must contain
         * at least two '-'. Finally the fragment and query are removed.
         */
        fun yerelHaberLinkindenIdÇıkart(inputLink: String, caller: String): String? {
            Log.i("yerelHaberLinkindenId", "caller is $caller")
            var link = inputLink
            if (ThisApp.homePageUrl == "internethaber.com" || ThisApp.homePageUrl == "internetspor.com") {
                link = link.replace("h.htm", "").replace("y.htm", "")
                link = link.replace(".htm", "")
            }
            try {
                if (link.contains("?")) {
                    link = link.split("?").first()
                }
            } catch (e: Exception) {

            }
            if (link.contains("usebrowser")) {
                return null
            }
            if (link.endsWith("/")) {
                link = link.substring(0, link.length - 1)
            }
            val regexTester: String = ".*-.*-.*"
            val isHaberLink = regexTester.toRegex().matches(link)
            if (!isHaberLink) {
                return null
            }
            if (link.contains("#")) {
                link = link.split("#").first()
            }
            if (link.contains("?")) {
                link = link.split("?").first()
            }
            // Only links containing ThisApp.thisHomePageUrl yield an ID; every other link that
            // reached this point gives null.
            val isOwnSiteLink = link.contains(ThisApp.thisHomePageUrl)
            if (isOwnSiteLink) {
                val linkSplitted = link.split("-")
                if (linkSplitted.size <= 1) return null
                // The ID is the part after the last '-'. It must have at least 4 characters, all
                // from 0-9, a-f and p in either case, so ".../some-news-title-a1b2c3/" gives
                // "a1b2c3".
                val lastPart = linkSplitted.last()

                val s = lastPart.toCharArray()
                for (char in s) {
                    if (!"0123456789abcdefp-".contains(char, ignoreCase = true)) {
                        return null
                    }
                }
                if (linkSplitted.last().length < 4) {
                    return null
                }
                // Side effect of a recognised own-site link: the info header is hidden before any
                // ID is returned.
                val headerText = MainActivity.activity.findViewById<ConstraintLayout>(R.id.infoConstraintLayout)
                headerText.visibility = View.GONE
                // In this mode the ID is prefixed with a classifier. The classifier comes from the
                // deep-link parameters stored in default preferences, or from the built-in list
                // when none are stored.
                if (F5Spesifik.isF5()) {
                    val secName = linkSplitted.last()
                    val dlSet = PreferenceManager.getDefaultSharedPreferences(MainActivity.activity)
                        .getStringSet("deep_link_parameters", setOf())
                    // Each entry is split on '|'. A part starting with "___" is the classifier,
                    // and every other part is a substring to search for in inputLink.
                    val dlList = if (dlSet.isNullOrEmpty()) mutableSetOf("___F0|-haberi-|/gundem/|/ekonomi/|/spor/|/magazin/|/saglik/|/teknoloji/|/dunya/|/medya/|/kultur-sanat/|/yasam/|/siyaset/|/egitim/|/emlak/",
                                                                    "___F1|-fotogaleri-",
                                                                    "___F2|-videogaleri-",
                                                                    "___AA|/adana/|/adiyaman/|/afyon/|/agri/|/amasya/|/ankara/|/antalya/|/artvin/|/aydin/|/balikesir/|/bilecik/|/bingol/|/bitlis/|/bolu/|/burdur/|/bursa/|/canakkale/|/cankiri/|/corum/|/denizli/|/diyarbakir/|/edirne/|/elazig/|/erzincan/|/erzurum/|/eskisehir/|/gaziantep/|/giresun/|/gumushane/|/hakkari/|/hatay/|/isparta/|/icel/|/istanbul/|/izmir/|/kars/|/kastamonu/|/kayseri/|/kirklareli/|/kirsehir/|/kocaeli/|/konya/|/kutahya/|/malatya/|/manisa/|/kahramanmaras/|/mardin/|/mugla/|/mus/|/nevsehir/|/nigde/|/ordu/|/rize/|/sakarya/|/samsun/|/siirt/|/sinop/|/sivas/|/tekirdag/|/tokat/|/trabzon/|/tunceli/|/sanliurfa/|/usak/|/van/|/yozgat/|/zonguldak/|/aksaray/|/bayburt/|/karaman/|/kirikkale/|/batman/|/sirnak/|/bartin/|/ardahan/|/igdir/|/yalova/|/karabuk/|/kilis/|/osmaniye/|/duzce/",
                                                                    "___FF|/haberturk/|/mynet/|/hurriyet/|/milliyet/|/vatan/|/teknoloji-oku/|/emlak-eki/|/para-limani/|/aksam/|/haber3/|/sampiy10/|/medyafaresi/|/dunyacom/|/para-durumu/|/posta/|/fanatik/"
                                                                    )
                        else dlSet
                    var result: String
                    // Entries are tried in the set's iteration order, and the first part match
                    // wins. With the built-in list, a link that contains "-fotogaleri-", matches
                    // no F0 part and ends in -a1b2c3 returns "F1a1b2c3". A match found before any
                    // classifier part of an entry is held until the next classifier part in that
                    // entry.
                    for (deepLinkParameter in dlList) {
                        result = ""
                        var foundClassifier = false
                        for (singleParameter in deepLinkParameter.split("|")) {
                            // Backslashes are removed from each part before it is compared.
                            val sP = singleParameter.replace("\\", "")
                            if (sP.startsWith("___")) { // Eğer parametre "___" ile ayrılan parametre ise True
                                result = sP.replace("___", "")
                                // Daha önce eşleşen bir filtre varsa bu classifier ile döndür
                                if (foundClassifier && result.isNotEmpty()) {
                                    return result + secName
                                }
                                continue
                            } else if (inputLink.contains(sP)) { // Yerel haber linki bu parametre filtresinden geçiyorsa
                                if (result.isNotEmpty()) { // Classifier bulunmuşsa return result + id
                                    return result + secName
                                } else {
                                    foundClassifier = true
                                }
                            }
                        }
                    }
                    // When no entry matched, AA is used as the fallback classifier.
                    return "AA" + secName
                }
                // Outside that mode the bare last segment is the ID.
                return linkSplitted.last()
            }
            return null
        }

        fun isNetworkAvailable(): Boolean {
            val connectivityManager = MainActivity.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            // False when there is no active network or the active one is not connected.
            return activeNetworkInfo != null && activeNetworkInfo.isConnected
        }

        /**
         * Maps stored numbers to HaberTipi. null gives null, and any number not listed, such as 5,
         * gives MULTİ.
         */
        fun sayıdanHaberTipi(sayı: Int?): HaberTipi? {
            return when (sayı) {
                null -> null
                -1 -> HaberTipi.NULL
                0 -> HaberTipi.NORMAL
                1 -> HaberTipi.GALERİ
                2 -> HaberTipi.VİDEO
                3 -> HaberTipi.YAZAR
                99 -> HaberTipi.YÖNLENDİRME
                100 -> HaberTipi.GAZETE
                else -> HaberTipi.MULTİ
            }
        }

        /**
         * Reverses sayıdanHaberTipi, except that NULL, MULTİ and null all give 101; so -1 becomes
         * NULL, then 101, then MULTİ on a round trip.
         */
        fun haberTipindenSayı(haberTipi: HaberTipi?): Int {
            return when (haberTipi) {
                HaberTipi.NORMAL -> 0
                HaberTipi.GALERİ -> 1
                HaberTipi.VİDEO -> 2
                HaberTipi.YAZAR -> 3
                HaberTipi.YÖNLENDİRME -> 99
                HaberTipi.GAZETE -> 100
                else -> 101
            }
        }

        fun isColorDark(color: Int): Boolean {
            // Darkness is 1 minus the weighted luminance over 255, so a colour counts as dark when
            // 0.299R + 0.587G + 0.114B is at most 153. Mid grey 128 gives 0.498 and is dark; white
            // gives 0.
            val darkness =
                1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(
                    color
                )) / 255
            return darkness >= 0.4
        }

        fun getXLocationOnScreen(view: View): Int {
            val location = IntArray(2)
            view.getLocationInWindow(location)
            return location[0]
        }

        fun getYLocationOnScreen(view: View): Int {
            val location = IntArray(2)
            // Uses screen coordinates, so the status bar and any window offset are included.
            view.getLocationOnScreen(location)
            return location[1]
        }

        val screenDisplay: Display get() {
            return MainActivity.activity.windowManager.defaultDisplay
        }

        val screenInch: Double get() {
            val dm = DisplayMetrics()
            val windowManager = MainActivity.activity.windowManager
            windowManager.defaultDisplay.getMetrics(dm)
            // The diagonal in inches comes from pixel size over physical dpi on each axis: 1080 x
            // 1920 at 440 dpi gives sqrt(2.45² + 4.36²) ≈ 5.0.
            val x = (screenDisplay.width / dm.xdpi.toDouble()).pow(2.0)
            val y = (screenDisplay.height / dm.ydpi.toDouble()).pow(2.0)
            return kotlin.math.sqrt(x + y)
        }

        fun getScreenDensity(): Float {
            return MainActivity.activity.resources.displayMetrics.density
        }

        fun convertToDp(pixels: Int): Float {
            return pixels / getScreenDensity()
        }

        /**
         * Truncates toward zero: 45 dp at density 2.625 gives 118.125, returned as 118.
         */
        fun convertToPx(dp: Float): Int {
            return (dp * getScreenDensity()).toInt()
        }

        fun spToPx(sp: Float): Int {
            // Unlike convertToPx, this also applies the user's font scale.
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                sp,
                MainActivity.activity.resources.displayMetrics
            ).toInt()
        }

        fun getStatusBarHeight(): Int {
            var result = 0
            val resourceId = MainActivity.activity.resources.getIdentifier("status_bar_height", "dimen", "android")
            // 0 is returned when the platform has no such dimen resource.
            if (resourceId > 0) {
                result = MainActivity.activity.resources.getDimensionPixelSize(resourceId)
            }
            return result
        }

        val aspectRatioFromXml: Float get() {
            var arString = MainActivity.activity.resources.getString(R.string.aspect_ratio)
            val strArray = arString.split(",")
            Log.i("outtt", "strArray = $strArray")
            // Only the text after the last comma counts, read as width:height, so "x,16:9" gives
            // 1.777…. A side that is not a number throws NumberFormatException.
            val strRightArray = strArray.last().split(":")
            Log.i("outtt", "strRightArray = $strRightArray")
            val width = strRightArray.first().toFloat()
            val height = strRightArray.last().toFloat()
            Log.i("outtt", "width / height = $width / $height")
            return width / height
        }

        val mimeType: String? get() {
            // null below KitKat, and a UTF-8 HTML type on KitKat and later.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) "text/html; charset=utf-8" else null
        }

        fun clearPicassoCache() {
            // Deletes depth first and stops at the first file that cannot be deleted, leaving the
            // rest in place.
            fun deleteDir(dir: File): Boolean {
                if (dir.isDirectory) {
                    val children = dir.list()
                    for (i in children.indices) {
                        if (!deleteDir(File(dir, children[i]))) {
                            return false
                        }
                    }
                }
                return dir.delete()
            }

            val sd = MainActivity.activity.applicationContext.cacheDir
            val dir = File(sd, "picasso-cache")
            if (dir.exists()) {
                if (dir.isDirectory) {
                    deleteDir(dir)
                }
            }
        }

        fun hasOpenedDialogs(activity: FragmentActivity): Boolean {
            // Only fragments of this activity's support manager are checked, not child fragments;
            // any DialogFragment among them counts as an open dialog.
            val frList = activity.supportFragmentManager.fragments
            if (frList != null && frList.size > 0) {
                for (fr in frList) {
                    if (fr is DialogFragment) {
                        return true
                    }
                }
            }
            return false
        }
    }
}

/**
 * Replaces the text between the first start and the next end after it, keeping both markers:
 * "a[x]b" with "[", "]" and "y" gives "a[y]b". Returns the string unchanged when start is missing.
 * It also returns it unchanged when end is missing, because substring(-1) throws and the catch
 * returns this.
 */
fun String.changeTextBetween(start: String, end: String, to: String): String{
    try {
        val startIndex = indexOf(start);
        if (startIndex < 0) return this;
        val endIndex = indexOf(end, startIndex + start.length);

        val leftSide = substring(0, startIndex + start.length);
        val rightSide = substring(endIndex);

        val changedText = "$leftSide$to$rightSide";

        return changedText;
    }catch(e: Exception){
        return this;
    }
}
