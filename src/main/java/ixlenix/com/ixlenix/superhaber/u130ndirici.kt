/*
 * Loads and applies the app's remote data: the start-up token, config, categories and info pages,
 * each tab's previews, post details, galleries and comments, along with image loading through
 * Picasso and Glide. Every member lives in one companion object, so the flags, the token and the
 * pending lists are shared by all callers. başlat resets the menu flags and gets a token from
 * memory, then preferences, then the /register endpoint, and then queues the config, category and
 * info requests. Detail and gallery downloads hand their JSON to haberDetayınıUygula and
 * galeriyiUygula, which fill the views. Image loads made while activity.inReferredPost is set are
 * parked as timers until bekleyenResimleriYükle starts them.
 */
package ixlenix.com.ixlenix.superhaber

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.CountDownTimer
import android.preference.PreferenceManager
import android.support.design.widget.AppBarLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import ixlenix.com.ixlenix.superhaber.BilgiMenüsüDüzenleyici.Companion.bilgiMenüsüİndi
import ixlenix.com.ixlenix.superhaber.BilgiMenüsüDüzenleyici.Companion.bilgiler
import ixlenix.com.ixlenix.superhaber.KategoriMenüsüDüzenleyici.Companion.kategoriMenüsüİndi
import ixlenix.com.ixlenix.superhaber.KategoriMenüsüDüzenleyici.Companion.kategoriler
import ixlenix.com.ixlenix.superhaber.LoadingManager.Companion.setAction
import ixlenix.com.ixlenix.superhaber.MainActivity.Companion.activity
import ixlenix.com.ixlenix.superhaber.SalihFuncLib.Companion.aspectRatioFromXml
import ixlenix.com.ixlenix.superhaber.SalihFuncLib.Companion.convertToDp
import ixlenix.com.ixlenix.superhaber.SalihFuncLib.Companion.haberIdleriniToplaVeİndir
import ixlenix.com.ixlenix.superhaber.SalihFuncLib.Companion.haberTipindenSayı
import ixlenix.com.ixlenix.superhaber.SalihFuncLib.Companion.logTime
import ixlenix.com.ixlenix.superhaber.SalihFuncLib.Companion.sayıdanHaberTipi
import ixlenix.com.ixlenix.superhaber.ThisApp.Companion.bar_in_details
import ixlenix.com.ixlenix.superhaber.ThisApp.Companion.baseUrl
import ixlenix.com.ixlenix.superhaber.ThisApp.Companion.homePageUrl
import ixlenix.com.ixlenix.superhaber.Tipler.Cache
import ixlenix.com.ixlenix.superhaber.Tipler.Döviz
import ixlenix.com.ixlenix.superhaber.Tipler.GaleriElementi
import ixlenix.com.ixlenix.superhaber.Tipler.Gazete
import ixlenix.com.ixlenix.superhaber.Tipler.HaberTipi
import ixlenix.com.ixlenix.superhaber.Tipler.Streamable
import ixlenix.com.ixlenix.superhaber.Tipler.Yazar
import ixlenix.com.ixlenix.superhaber.Tipler.Yorum
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.superhaber.F5Spesifik
import ixlenix.com.superhaber.MyNavigationView
import ixlenix.com.superhaber.PreCachingLayoutManager
import ixlenix.com.superhaber.SwipeDownScrollView
import ixlenix.com.superhaber.Tipler.NativeStylesAd

import com.android.volley.Request
import com.android.volley.Response
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import java.net.URLEncoder
import kotlin.jvm.internal.Ref

import org.json.JSONObject

/**
 * Holds no instance state; everything is reached through the companion as İndirici.member.
 */
class İndirici {
	companion object {
		/**
		 * Set false by başlat; configiİndir reads it to decide whether to queue another config
		 * request.
		 */
		var configİndi = false
		/**
		 * Cleared together with configİndi in başlat; kategorileriİndir downloads only while it is
		 * false.
		 */
		var kategorilerİndi = false
		/**
		 * Authorization token, held with its "bearer " prefix. An empty value means no token yet,
		 * which makes başlat look in preferences and then request a new one.
		 */
		var jeton = ""
		/**
		 * Image loads parked by resimYükle and sıraylaResimYükle while a referred post is open;
		 * bekleyenResimleriYükle starts them and then empties the list.
		 */
		var resimTimerListesi : ArrayList<CountDownTimer> = arrayListOf()
		var detailCaches : ArrayList<Cache> = arrayListOf()
		/**
		 * Video sources collected by haberDetayınıUygula, one Streamable for each applied video
		 * post.
		 */
		var pendingStreamables : ArrayList<Streamable> = arrayListOf()
		/**
		 * Restores settings saved in default shared preferences into Config and applies the ones
		 * that affect the drawer and the app bar. Missing keys fall back to menu type 1, the
		 * current Config strings, false for the four comment action flags, and an empty ad unit id
		 * with 0 width and 0 height.
		 */
		fun loadFromCookies() {
			Config.menu_type = PreferenceManager.getDefaultSharedPreferences(activity).getInt("menu_type", 1)
			// Menu types 1 and 2 get a white drawer background; every other type gets a fully
			// transparent one.
			if (Config.menu_type == 1 || Config.menu_type == 2) {
				activity.findViewById<MyNavigationView>(R.id.nav_view).setBackgroundColor(Color.WHITE)
			} else {
				activity.findViewById<MyNavigationView>(R.id.nav_view).setBackgroundColor(Color.TRANSPARENT)
			}
			KategoriMenüsüDüzenleyici.setType()

			refreshBarThings()

			// Records which bar layout refreshBarThings has just applied.
			settedBarInDetails = ThisApp.bar_in_details

			// The current Config value is passed as the default, so an absent key leaves it
			// unchanged.
			Config.styleParams = PreferenceManager.getDefaultSharedPreferences(activity).getString("style_params", Config.styleParams)!!
			Config.category_text_color = PreferenceManager.getDefaultSharedPreferences(activity).getString("category_text_color", Config.category_text_color)!!


			Config.answer_comment = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("answer_comment", false)
			Config.report_comment = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("report_comment", false)
			Config.like_comment = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("like_comment", false)
			Config.dislike_comment = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("dislike_comment", false)


			val detail_unit_id = PreferenceManager.getDefaultSharedPreferences(activity).getString("detail_unit_id", "")!!
			val detail_unit_width = PreferenceManager.getDefaultSharedPreferences(activity).getInt("detail_unit_width", 0)
			val detail_unit_height = PreferenceManager.getDefaultSharedPreferences(activity).getInt("detail_unit_height", 0)
			// The ad unit is rebuilt on every call from the three stored values.
			Config.nativeStylesAd = NativeStylesAd(detail_unit_id, detail_unit_width, detail_unit_height)
		}
		/** Registers the device's push token with the push relay five seconds later, if it is not yet registered. */
		fun firebaseJetonunuBildir() {
			JetonZamanlayici(5000, 5000).start()
		}
		/**
		 * Restarts start-up loading. The menu flags and lists are cleared first, so the config,
		 * category and info loaders below see nothing loaded and request again. The token is
		 * looked for before them: first in memory, then in preferences, and it is requested from
		 * the server only when both are empty.
		 */
		fun başlat(başlatan: String) {
			logTime("İndirici.başlat()")
			Log.i("başlatan", başlatan)
			configİndi = false
			kategorilerİndi = false
			kategoriMenüsüİndi = false
			kategoriler.clear()
			bilgiMenüsüİndi = false
			bilgiler.clear()
			Log.i("jeton", "bakılıyor")
			if (jeton.isEmpty()) {
				Log.i("jeton", "ramde yok. diske bakılıyor")
				try {
					// A failed preference read is ignored and leaves jeton empty, which sends the
					// flow to jetonİndir.
					jeton = PreferenceManager.getDefaultSharedPreferences(activity).getString("jeton", "")!!
				} catch (e: Exception) {
				}
			}
			if (jeton.isEmpty()) {
				Log.i("jeton", "diskte de yok. indiriliyor")
				// The register request is only queued here; the config, category and info requests
				// below are queued right after it without waiting.
				jetonİndir()
			}
			logTime("Konfigler ve kategoriler indirilecek...")
			configiİndir()
			kategorileriİndir()
			bilgileriYükle()
		}
		/**
		 * Releases images deferred while a referred post was open. The flag is cleared first, so
		 * loads made from now on go straight to Picasso or Glide instead of being parked again.
		 */
		fun bekleyenResimleriYükle() {
			activity.inReferredPost = false
			// The analytics hit is sent only when at least one load was parked.
			if (resimTimerListesi.size > 0) Analytics.reportHit("Anasayfa", "bekleyenResimleriYükle")
			for (resimTimer in resimTimerListesi) {
				// A timer that fails to start is skipped, so the remaining ones still start.
				try {
					resimTimer.start()
				} catch (e: Exception) {
				}
			}
			// Clearing after starting means each parked load runs once.
			resimTimerListesi.clear()
		}

		/**
		 * Loads the low-resolution image first and swaps in the high-resolution one when that
		 * succeeds, with no placeholder and no deferral. If either link is empty, only the
		 * placeholder drawable is shown. If the low-resolution load fails, the high-resolution one
		 * is never tried.
		 */
		fun çevrimdışıResimYükle(highRes: String, lowRes: String, imageView: ImageView) {
			if (lowRes=="" || highRes==""){
				Picasso.get().load(R.drawable.placeholder).noFade().into(imageView)
				return
			}
			// Kept as a lambda so it runs only from the success callback of the low-resolution
			// load.
			val yüksekÇözünürlüğüYükle = { Picasso.get().load(highRes).noPlaceholder().into(imageView) }
			if (lowRes.isEmpty()){
				yüksekÇözünürlüğüYükle()
				return
			}
			Picasso.get().load(lowRes).noPlaceholder().into(imageView, object : Callback {
				override fun onError(e: Exception){}
				override fun onSuccess() { yüksekÇözünürlüğüYükle() }
			})
		}
		/**
		 * Two-step loading like çevrimdışıResimYükle, with three additions. GIF links go straight
		 * to Glide as animated images. Loads are parked while a referred post is open, unless
		 * dontDefer is set. The placeholder drawable shows during the low-resolution load.
		 */
		fun sıraylaResimYükle(highRes: String, lowRes: String, imageView: ImageView, dontDefer: Boolean) {
			if (lowRes=="" || highRes==""){
				Picasso.get().load(R.drawable.placeholder).noFade().into(imageView)
				return
			}
			if (highRes.endsWith(".gif")) {
				Glide.with(activity).asGif().load(highRes).into(imageView)
				return
			}
			val yüksekÇözünürlüğüYükle = { Picasso.get().load(highRes).into(imageView) }
			if (activity.inReferredPost && !dontDefer) {
				Picasso.get().load(R.drawable.placeholder).noFade().into(imageView)
				// The placeholder stays until bekleyenResimleriYükle starts this 300 ms timer.
				val resimTimer = SiraliResimZamanlayici(highRes, lowRes, imageView, 300, 300)
				resimTimerListesi.add(resimTimer)
				return
			}
			// If this load fails, nothing further is tried and the placeholder remains.
			Picasso.get().load(lowRes).placeholder(R.drawable.placeholder).into(imageView, object : Callback {
				override fun onError(e: Exception){}
				override fun onSuccess() { yüksekÇözünürlüğüYükle() }
			})
		}
		/**
		 * Entry point for most image loads. With a null imageView it prefetches into the library
		 * cache. Otherwise GIF links and preferGlide use Glide and all other links use Picasso;
		 * noFade turns off the crossfade, and placeHolder, when given, shows while Picasso loads.
		 * An empty link shows only the placeholder.
		 */
		fun resimYükle(link: String?, imageView: ImageView?, placeHolder: Int?, noFade: Boolean, dontDefer: Boolean, caller: String, preferGlide: Boolean = false) {
			// Only an exactly empty link takes this shortcut. A null link falls through and ends
			// at the placeholder branch near the end.
			if (link == "" && imageView != null && placeHolder != null) {
				Picasso.get().load(placeHolder).noFade().into(imageView)
				return
			}
			Log.i("inReferredPost", activity.inReferredPost.toString())
			// While a referred post is open, the load is parked as a 300 ms timer and the
			// placeholder is shown meanwhile if one was given; dontDefer bypasses this.
			if (activity.inReferredPost && !dontDefer) {
				if (placeHolder != null) {
					Picasso.get().load(placeHolder).noFade().into(imageView)
				}
				val resimTimer = ResimYuklemeZamanlayici(link, imageView, placeHolder, noFade, 300, 300)
				resimTimerListesi.add(resimTimer)
				return
			}
			// Prefetch path: warms the cache without a target view. Animated GIFs are not
			// prefetched here.
			if (imageView == null && link != null && link.isNotEmpty()) {
				if (link.endsWith(".gif")) {
					return
				}
				if (preferGlide) {
					Glide.with(activity).load(link).preload()
				} else {
					Picasso.get().load(link).fetch()
				}
				return
			}
			if (link != null && link.isNotEmpty()) {
				if (imageView == null) {
					if (link.endsWith(".gif")) {
						Glide.with(activity).asGif().load(link).preload()
					} else if (preferGlide) {
						Glide.with(activity).load(link).preload()
					} else {
						Picasso.get().load(link)
					}
				} else if (placeHolder == null) {
					if (noFade) {
						if (link.endsWith(".gif")) {
							Glide.with(activity).asGif().load(link).into(imageView)
						} else {
							if (preferGlide) {
								Glide.with(activity).load(link).into(imageView)
							} else {
								Picasso.get().load(link).noFade().noPlaceholder().into(imageView)
							}
						}
					} else {
						if (link.endsWith(".gif")) {
							Glide.with(activity).asGif().load(link).transition(DrawableTransitionOptions.withCrossFade()).into(imageView)
						} else {
							if (preferGlide) {
								Glide.with(activity).load(link).transition(DrawableTransitionOptions.withCrossFade()).into(imageView)
							} else {
								Picasso.get().load(link).noPlaceholder().into(imageView)
							}
						}
					}
				} else {
					if (noFade) {
						if (link.endsWith(".gif")) {
							Glide.with(activity).asGif().load(link).into(imageView)
						} else {
							if (preferGlide) {
								Glide.with(activity).load(link).into(imageView)
							} else {
								Picasso.get().load(link).noFade().placeholder(placeHolder).into(imageView)
							}
						}
					} else {
						if (link.endsWith(".gif")) {
							Glide.with(activity).asGif().load(link).transition(DrawableTransitionOptions.withCrossFade()).into(imageView)
						} else {
							if (preferGlide) {
								Glide.with(activity).load(link).transition(DrawableTransitionOptions.withCrossFade()).into(imageView)
							} else {
								Picasso.get().load(link).placeholder(placeHolder).into(imageView)
							}
						}
					}
				}
			} else if (placeHolder != null) {
				if (noFade) {
					if (preferGlide) {
						Glide.with(activity).load(placeHolder).into(imageView!!)
					} else {
						Picasso.get().load(placeHolder).noFade().into(imageView)
					}
				} else {
					if (preferGlide) {
						Glide.with(activity).load(placeHolder).transition(DrawableTransitionOptions.withCrossFade()).into(imageView!!)
					} else {
						Picasso.get().load(placeHolder).into(imageView)
					}
				}
			}
		}

		/**
		 * Requests a new token from /register. On success the token is stored with a "bearer "
		 * prefix both in memory and in preferences, so the next başlat finds it on disk. A
		 * response it cannot parse calls firebaseJetonunuBildir instead.
		 */
		private fun jetonİndir() {
			logTime("İndirici.jetonİndir()")
			val jetonAddress = baseUrl + "/register"
			val jetonRequest = BilginJsonObjectRequest(Request.Method.POST, jetonAddress, null, Response.Listener<JSONObject> { response ->
				try {
					val data = response.getJSONObject("data")
					val yeniJeton = data.getString("jeton")
					jeton = "bearer $yeniJeton"
					PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("jeton", "bearer $yeniJeton").apply()
				} catch (e: Exception) {
					firebaseJetonunuBildir()
				}
			}, Response.ErrorListener {
			})
			// tryForever keeps retrying, so start-up does not end without a token.
			jetonRequest.tryForever = true
			ThisApp.istekKuyruğu.add(jetonRequest)
		}

		/**
		 * Sends a like or a dislike for a comment, or withdraws it when vazgeç is true, which
		 * gives four endpoints. The subject word and vazgeç go to CommentActionListener; errors go
		 * to BosHataDinleyici.
		 */
		fun yorumuBeğen(yorumTanımlayıcı: String, vazgeç: Boolean, dislike: Boolean=false) {
			// Held in a Ref, so the listener receives the holder itself.
			val subject = Ref.ObjectRef<String>().apply { element = "" }
			if (!dislike) {// like mı
				subject.element = "beğen"
				var commentUrl = baseUrl + "/comments/like?comment_id=" + yorumTanımlayıcı
				if (vazgeç) {
					commentUrl = baseUrl + "/comments/unlike?comment_id=" + yorumTanımlayıcı
				}
				val responseListener = CommentActionListener(vazgeç, subject)
				val commentRequest = BilginJsonObjectRequest(Request.Method.POST, commentUrl, null, responseListener, BosHataDinleyici, true)
				ThisApp.istekKuyruğu.add(commentRequest)
			} else {
				subject.element = "beğenme"
				var commentUrl = baseUrl + "/comments/dislike?comment_id=" + yorumTanımlayıcı
				if (vazgeç) {
					commentUrl = baseUrl + "/comments/undislike?comment_id=" + yorumTanımlayıcı
				}
				val responseListener = CommentActionListener(vazgeç, subject)
				val commentRequest = BilginJsonObjectRequest(Request.Method.POST, commentUrl, null, responseListener, BosHataDinleyici, true)
				ThisApp.istekKuyruğu.add(commentRequest)
			}
		}

		/**
		 * Posts a new comment, or a reply when cevabenYorumIdye is non-empty, which adds parent_id
		 * to the URL. The name and text are URL-encoded; the ids are appended as given. The word
		 * passed to GonderimYanitDinleyici is "Yorumunuz" for a comment and "Cevabınız" for a
		 * reply.
		 */
		fun yorumGönder(isim: String, yorum: String, haberId: String, cevabenYorumIdye: String) {
			var commentUrl = baseUrl + "/comments/store?post_id=" + haberId + "&name=" + URLEncoder.encode(isim) + "&comment=" + URLEncoder.encode(yorum)
			if (cevabenYorumIdye != "") {
				commentUrl += "&parent_id=$cevabenYorumIdye"
			}
			Log.i("detay", "Haber detayı indiriliyor...")
			val gönderildimiDurumu = Ref.ObjectRef<String>().apply { element = "Yorumunuz" }
			if (cevabenYorumIdye.isNotEmpty()) {
				gönderildimiDurumu.element = "Cevabınız"
			}
			val responseListener = GonderimYanitDinleyici(gönderildimiDurumu)
			val commentRequest = BilginJsonObjectRequest(Request.Method.POST, commentUrl, null, responseListener, BosHataDinleyici, true)
			ThisApp.istekKuyruğu.add(commentRequest)
		}

		/**
		 * Reports a comment with a URL-encoded reason; the Yorum object itself goes to
		 * YorumSikayetCevap.
		 */
		fun şikayetEt(yorum: Yorum, sebep: String) {
			Log.i("şikayetsebebi", sebep)
			val reportUrl = baseUrl + "/comments/report?comment_id=" + yorum.yorumTanımlayıcı + "&reason=" + URLEncoder.encode(sebep)
			val responseListener = YorumSikayetCevap(yorum)
			val reportRequest = BilginJsonObjectRequest(Request.Method.POST, reportUrl, null, responseListener, BosHataDinleyici, true)
			ThisApp.istekKuyruğu.add(reportRequest)
		}

		/**
		 * Applies the bar_in_details setting. When it is true, the bar work runs as a Runnable
		 * posted to the app bar layout's message queue. When it is false, app_bar is moved to
		 * child index 1 of the drawer layout.
		 */
		fun refreshBarThings() {
			if (bar_in_details) {
				activity.findViewById<AppBarLayout>(R.id.appBarLayout).post(RefreshBarThingsRunnable)
			} else {
				val appBar = activity.findViewById<View?>(R.id.app_bar)
				// Removing first is required because addView throws if the view still has a
				// parent.
				activity.findViewById<MyDrawerLayout>(R.id.drawer_layout).removeView(appBar)
				activity.findViewById<MyDrawerLayout>(R.id.drawer_layout).addView(appBar, 1)
			}
		}

		/**
		 * Starts from bar_in_details and is reassigned by loadFromCookies after refreshBarThings.
		 */
		var settedBarInDetails = bar_in_details
		/**
		 * Queues a /config request that retries forever, but only while configİndi is false. From
		 * başlat the flag has just been reset, so a request is always queued there. When both
		 * configİndi and kategorilerİndi are set, it only logs.
		 */
		private fun configiİndir() {
			Log.i("başlat", "config iniyor...")
			if (configİndi && kategorilerİndi) {
				Log.i("başlat", "config zaten inmiş")
			} else if (!configİndi) {
				val configUrl = baseUrl + "/config"
				val configRequest = BilginJsonObjectRequest(Request.Method.POST, configUrl, null, ConfigResponseListener, SilentErrorListener)
				configRequest.tryForever = true
				ThisApp.istekKuyruğu.add(configRequest)
			}
		}

		/**
		 * Shows the gallery at once with a single element built from the preview: cover image,
		 * summary, share link, the XML aspect ratio and no video. It is laid out vertically when
		 * önizleme.list is set and horizontally otherwise. It then fetches /posts/<id> to fill the
		 * rest; the cached branch would apply the JSON directly without a request.
		 */
		fun galeriyiİndir(önizleme: Önizleme, into: RecyclerView, loadingIconx: ImageView, titleView : TextView?) {
			val galeri = ArrayList<GaleriElementi>()
			galeri.add(GaleriElementi(önizleme.imgLink, önizleme.summary, önizleme.shareLink,
					aspectRatioFromXml.toDouble(), ""))
			if (önizleme.list) {
				DikeyGaleriDüzenleyici.dikeyGaleriyiUygula(önizleme, galeri, into)
			} else {
				YatayGaleriDüzenleyici.yatayGaleriyiUygula(galeri, into)
			}

			val detailCache: JSONObject? = getCache(önizleme.id)

			if (detailCache == null) {
				Log.i("detaycache", "indiriliyor")
				val detailRequestUrl = baseUrl + "/posts/" + önizleme.id
				val responseListener = GaleriYanitDinleyici(loadingIconx, önizleme, into, titleView, galeri)
				val errorListener = GaleriHataDinleyici(loadingIconx, önizleme)
				val detailRequest = BilginJsonObjectRequest(Request.Method.POST, detailRequestUrl, null, responseListener, errorListener, true)
				ThisApp.istekKuyruğu.add(detailRequest)
			} else {
				Log.i("detaycache", "cacheten alındı")
				loadingIconx.visibility = View.INVISIBLE
				galeriyiUygula(önizleme, into, loadingIconx, titleView, galeri, detailCache)
			}
		}
		/**
		 * Fills the gallery from a /posts response. It updates the first element, and for list
		 * galleries the preview itself, then appends one element per item and renders the gallery
		 * again. An item parsing error keeps the items parsed so far and logs #701; any other
		 * parse error logs #101. The loading icon is hidden in every case.
		 */
		fun galeriyiUygula(önizleme: Önizleme, into: RecyclerView, loadingIconx: ImageView, titleView: TextView?, galeri: ArrayList<GaleriElementi>, response: JSONObject?) {
			// Re-enables swipe-up one second after the response is applied.
			object : CountDownTimer(1000, 1000) {
				override fun onFinish() {
					SwipeDownScrollView.dontSwipeUp = false
				}
				override fun onTick(millisUntilFinished: Long) {}
			}.start()
			Log.i("dontSwipeUp", "set " + SwipeDownScrollView.dontSwipeUp + " A")
			try {
				val data = response!!.getJSONObject("data")
				val title = data.getString("title")
				var summary = data.getString("summary")
				// org.json's getString returns the text "null" for a JSON null, so that text
				// becomes an empty summary.
				if (summary == "null") summary = ""
				val images = data.getJSONObject("images")
				val image = images.getString("cover")
				val links = data.getJSONObject("links")
				val self = links.getJSONObject("self")
				val web = self.getString("web")
				val categoryObject = data.getJSONObject("category")
				val category = categoryObject.getString("name")
				val date = data.getString("published_at")
				// -1 marks an unknown count; yorumlarıİndir hides the comments section for any
				// negative count.
				var commentCount = -1
				if (data.has("comment_count") && !data.isNull("comment_count")) {
					commentCount = data.getInt("comment_count")
				}
				galeri.first().açıklama = summary
				galeri.first().webLinki = web
				galeri.first().resimLinki = image
				if (titleView != null) {
					titleView.text = title
				}
				if (önizleme.list) {
					önizleme.title = title
					önizleme.summary = summary
					önizleme.category = category
					önizleme.date = date
					önizleme.imgLink = image
					önizleme.shareLink = web
					val yazar = YazarYöneticisi.parseYazar(data)
					if (yazar != null) {
						önizleme.yazar = yazar
					}
					önizleme.yorumSayısı = commentCount
					DikeyGaleriDüzenleyici.dikeyGaleriyiUygula(önizleme, galeri, into)
				}
				try {
					val items = data.getJSONArray("items")
					val itemCount = items.length()
					for (i in 0 until itemCount) {
						val item = items.getJSONObject(i)
						val resim = item.getString("image")
						val açıklama = item.getString("summary")
						val webLink = item.getString("link")
						// Items without aspect_ratio use 1.778, about 16:9 (16 / 9 ≈ 1.7778).
						var aspectRatio = 1.778
						if (item.has("aspect_ratio")) {
							aspectRatio = item.getDouble("aspect_ratio")
						}
						// A missing or null video gives an empty string, never the text "null".
						val video = if (item.has("video") && !item.isNull("video")) item.getString("video") else ""
						val galeriElementi = GaleriElementi(resim, açıklama, webLink, aspectRatio, video)
						galeri.add(galeriElementi)
					}
				} catch (e: Exception) {
					activity.setLog("Hata oluştu. #701", 0)
				}
				if (!önizleme.list) {
					YatayGaleriDüzenleyici.yatayGaleriyiUygula(galeri, into)
				} else {
					DikeyGaleriDüzenleyici.dikeyGaleriyiUygula(önizleme, galeri, into)
				}
				// CheckHits runs once for the initial view and again on every scroll through the
				// listener; the ignore list starts empty.
				val ignore = ArrayList<Int>()
				val checkHits = CheckHits(into, ignore, galeri)
				checkHits("init")
				into.addOnScrollListener(CheckHitsScrollListener(checkHits))
			} catch (e: Exception) {
				activity.setLog("Hata oluştu. #101", 0)
			}
			Log.i("galeridebug", "uygulandı: " + önizleme.id + " boyutu: " + galeri.size)
			// Hidden by alpha rather than by visibility, with its animation stopped.
			loadingIconx.alpha = 0F
			loadingIconx.clearAnimation()
		}

		/**
		 * Loads the next page of comments for a post, to follow the entries already in önEk. A
		 * negative yorumSayısı means the post has no comment count, so the layout is hidden and
		 * nothing is requested. Otherwise the layout is shown and YorumlarGlobal is told that
		 * loading started before the request is queued.
		 */
		fun yorumlarıİndir(caller: String, önizleme: Önizleme, previewsLayout: ViewGroup?, önEk: ArrayList<Yorum>, loadingIcon: View?, makeVisibleIfHasComments: ArrayList<View> = arrayListOf()) {
			Log.i("yorumlarıİndir", "caller: " + caller)
			if (önizleme.yorumSayısı >= 0) {//yorumlar mevcutmuş
				if (previewsLayout != null) {
					previewsLayout.visibility = View.VISIBLE
				}
			} else {//yorumlar mevcut değil gibi
				if (previewsLayout != null) {
					previewsLayout.visibility = View.GONE
					return
				}
				return
			}
			YorumlarGlobal.notifyStartedLoading()
			// The offset counts only entries that are not replies: four entries with one reply
			// give offset 3. The page size comes from Config.comments_per_page.
			var realCommCount = 0
			for (yorum in önEk) {
				if (!yorum.cevap) {
					realCommCount += 1
				}
			}
			val commentsUrl = baseUrl + "/comments?post_id=" + önizleme.id + "&offset=" + realCommCount + "&count=" + Config.comments_per_page
			val commentsSubject = "Yorumlar"
			Log.i("detay", "$commentsSubject indiriliyor...")
			val responseListener = CommentsLoadListener(önizleme, önEk, previewsLayout, makeVisibleIfHasComments, loadingIcon)
			val errorListener = IndirmeHataDinleyici(commentsSubject)
			val commentsRequest = BilginJsonObjectRequest(Request.Method.POST, commentsUrl, null, responseListener, errorListener, true)
			// A failure to queue the request is swallowed, even though YorumlarGlobal was already
			// told that loading started.
			try {
				ThisApp.istekKuyruğu.add(commentsRequest)
			} catch (e: Exception) {
			}
		}

		/**
		 * Shows a post's detail. A redirect post (YÖNLENDİRME) with a WebView just loads its
		 * source link, or the share link when the source is missing, empty or "null", and makes no
		 * request. Other posts hide toggleVisibilityViews, fade the WebView in over 600 ms and
		 * request /posts/<id> with a height hint. The response or cached JSON goes to
		 * haberDetayınıUygula, which shows the toggles again.
		 */
		fun haberDetayınıİndir(id: String, into: WebView?, videoView: ViewGroup?, fullVideoView: ViewGroup?, gönderen: String, toggleVisibilityViews: ArrayList<View>, loadingView: View?, cacheOnly: Boolean, önizleme: Önizleme?, intoContent: WebView?) {
			Log.i("haberdetayı", "iniyor. Gönderen: $gönderen")
			if (into != null && önizleme != null && önizleme.postType == HaberTipi.YÖNLENDİRME) {
				into.alpha = 1.0f
				into.setVisibility(View.VISIBLE)
				if (önizleme.source != null && önizleme.source!!.link.isNotEmpty() && önizleme.source!!.link != "null") {
					Log.i("yönlendirmelinki", "A "+ önizleme.source?.link)
					into.loadUrl(önizleme.source?.link)
				} else {
					Log.i("yönlendirmelinki", "B "+ önizleme.shareLink)
					into.loadUrl(önizleme.shareLink)
				}
				return
			}
			for (toggle in toggleVisibilityViews) {
				toggle.visibility = View.INVISIBLE
			}
			if (into != null) {
				into.visibility = View.VISIBLE
			}
			if (into != null) {
				if (into.animate() != null) {
					into.animate()?.alpha(1.0f)?.setDuration(600)
				}
			}
			// The height hint is 9/16 of the screen width in pixels, converted by convertToDp. For
			// example, a 1080 px wide screen gives 607.5, which is truncated to 607 before
			// conversion.
			val screenWidth = SalihFuncLib.screenDisplay.width.toFloat()
			val height = screenWidth / 16 * 9
			val heightDp = convertToDp(height.toInt())
			val detailRequestUrl = baseUrl + "/posts/" + id + "?height=" + heightDp
			Log.i("detay", "Haber detayı indiriliyor...")
			val detailCache = getCache(id)
			if (detailCache == null) {
				Log.i("detaycache", "indiriliyor")
				val responseListener = HaberDetayYanitDinleyici(id, into, videoView, fullVideoView, gönderen, toggleVisibilityViews, loadingView, cacheOnly, önizleme, intoContent)
				val errorListener = HaberYuklemeHataDinleyici(loadingView, id)
				val detailRequest = BilginJsonObjectRequest(Request.Method.POST, detailRequestUrl, null, responseListener, errorListener, true)
				ThisApp.istekKuyruğu.add(detailRequest)
			} else {
				Log.i("detaycache", "cacheten alındı")
				try {
					haberDetayınıUygula(id, into, videoView, fullVideoView, gönderen, toggleVisibilityViews, loadingView, cacheOnly, önizleme, intoContent, detailCache)
				} catch (e: Exception) {
					// On the cached path a parse failure is caught here and an error message is
					// shown in the WebView instead of throwing.
					if (into != null) {
						into.loadData("<center>Hata oluştu. Lütfen daha sonra tekrar deneyiniz.</center>", SalihFuncLib.mimeType, "UTF-8")
					}
				}
			}
		}

		/**
		 * Turns a /posts response into an Önizleme and, when a WebView is given, into visible
		 * content. Without a WebView, as on the önizlemeCachele path, the new preview is only
		 * appended to ÖnizlemeDüzenleyici.kayıtlıÖnizlemeler. Required JSON fields such as title,
		 * category and images throw when absent, so callers must catch the failure.
		 */
		@SuppressLint("ClickableViewAccessibility")
		fun haberDetayınıUygula(id: String, into: WebView?, videoView: ViewGroup?, fullVideoView: ViewGroup?, gönderen: String, toggleVisibilityViews: ArrayList<View>, loadingView: View?, cacheOnly: Boolean, önizleme: Önizleme?, intoContent: WebView?, response: JSONObject?) {
			object : CountDownTimer(1000, 1000) {
				override fun onFinish() {
					SwipeDownScrollView.dontSwipeUp = false
				}
				override fun onTick(millisUntilFinished: Long) {}
			}.start()
			Log.i("dontSwipeUp", "set " + SwipeDownScrollView.dontSwipeUp + " B")
			if (into != null) {
				into.visibility = View.VISIBLE
			}
			val data = response!!.getJSONObject("data")
			val title = data.getString("title")
			// For video and multi posts the loading view stays 750 ms longer before it is hidden;
			// other types hide it at once.
			if (önizleme?.postType == HaberTipi.VİDEO || önizleme?.postType == HaberTipi.MULTİ) {
				object : CountDownTimer(750, 750) {
					override fun onFinish() {
						if (loadingView != null) {
							loadingView.clearAnimation()
						}
						if (loadingView != null) {
							loadingView.visibility = View.GONE
						}
					}
					override fun onTick(millisUntilFinished: Long) {}
				}.start()
			} else {
				if (loadingView != null) {
					loadingView.clearAnimation()
				}
				if (loadingView != null) {
					loadingView.visibility = View.GONE
				}
			}
			var summary = data.getString("summary")
			if (summary == "null") {
				summary = ""
			}
			val categoryObject = data.getJSONObject("category")
			val category = categoryObject.getString("name")
			val date = data.getString("published_at")
			val images = data.getJSONObject("images")
			val image = images.getString("cover")
			val links = data.getJSONObject("links")
			val self = links.getJSONObject("self")
			val web = self.getString("web")
			// The stored preference, or Config's default, is used only when the response has no
			// list field.
			val listeGaleriVarsayılanOlsun = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("listeGaleriVarsayılanOlsun", Config.listeGaleriVarsayılanOlsun)
			var list = listeGaleriVarsayılanOlsun
			if (data.has("list")) {
				list = data.getBoolean("list")
			}
			val shortTitle = data.getString("short_title")
			val banner_arka_plan = if (data.getJSONObject("category").isNull("color"))
				null
			else
				data.getJSONObject("category").getString("color")
			val spot_title = if (data.has("spot_title") && !data.isNull("spot_title")) data.getString("spot_title") else null
			val postType = data.getJSONObject("post_type").getInt("id")
			// showTextOnImage is the inverse of images.show_text_on_image, and false when that
			// field is absent or cannot be read.
			val showTextOnImage = try {
				if (data.getJSONObject("images").has("show_text_on_image"))
					!data.getJSONObject("images").getBoolean("show_text_on_image")
				else false
			} catch (e: Exception) {
				false
			}
			var commentCount = -1
			// isNull is also true for a missing key, so an absent or null count both give -1.
			if (!data.isNull("comment_count") && data.has("comment_count")) {
				commentCount = data.getInt("comment_count")
			}
			var hitCounterUrl = ""
			if (data.has("hitcounter_url")) {
				hitCounterUrl = data.getString("hitcounter_url")
			}
			val source = F5Spesifik.parseSource(data)
			var cover_video = ""
			try {
				val r = data.getString("cover_video")
				if (r != "null") {
					cover_video = r
				}
			} catch (e: Exception) {
			}
			// A post with a cover video is treated as MULTİ unless its type id is 1 or 3, which
			// keep their own type.
			var type = postType
			if (cover_video.isNotEmpty() && (postType != 1) && (postType != 3)) {
				type = haberTipindenSayı(HaberTipi.MULTİ)
			}
			// The !! throws if sayıdanHaberTipi returns null for this id.
			val haberTipi = sayıdanHaberTipi(type)!!
			val yazar: Yazar? = YazarYöneticisi.parseYazar(data)
			val yeniÖnizleme = Önizleme(id, title, summary, category, date, image, web, haberTipi, list, shortTitle!!, spot_title, showTextOnImage, banner_arka_plan, yazar, commentCount, "", hitCounterUrl, source, cover_video)
			// With no WebView this is a prefetch, so the preview is stored rather than drawn.
			if (into == null) {
				ÖnizlemeDüzenleyici.kayıtlıÖnizlemeler.add(yeniÖnizleme)
			}
			Log.i("rdrawing", "0 " + (yeniÖnizleme.postType != HaberTipi.NORMAL) + " && " + (into != null) + " && " + (videoView != null))
			if (into != null) {
				var contentHTML = ""
				var youtubeEmbed = false
				if (data.has("video") && !data.isNull("video")) {
					val videoObject = data.getJSONObject("video")
					// When the video type is anything but "embed", its source becomes the content
					// and the post counts as a video post. An embed snippet is wrapped in a
					// zero-margin body unless it already contains "body", and the WebView gets
					// MoveTouchListener.
					youtubeEmbed = videoObject["type"] != "embed"
					if (youtubeEmbed) {
						contentHTML = videoObject.getString("source")
					} else {
						contentHTML = videoObject.getString("embed")
						val height = (SalihFuncLib.screenDisplay.width / 16F * 9F).toInt()
						val heightDp = convertToDp(height)
						if (!contentHTML.contains("body")) {
							contentHTML = "<body style=\"margin: 0; padding: 0\">$contentHTML</body>"
						}
						into.setOnTouchListener(MoveTouchListener)
					}
				} else if (data.has("content_html")) {
					contentHTML += data.getString("content_html")
				}
				// Restores the views that haberDetayınıİndir hid before the download.
				for (toggle in toggleVisibilityViews) {
					toggle.visibility = View.VISIBLE
				}
				Log.i("webvideodebug", "started to apply. " + yeniÖnizleme.title)
				// Without a cover video, the embed test decides. With one, only a valid URL makes
				// this a video post; otherwise the cover video is loaded as HTML below.
				val isVideoPost = if (yeniÖnizleme.coverVideo.isEmpty()) youtubeEmbed else URLUtil.isValidUrl(yeniÖnizleme.coverVideo)
				if (videoView != null && fullVideoView != null && isVideoPost) {
					Log.i("webvideodebug", "into gone, videoView visible. " + yeniÖnizleme.title)
					into.setVisibility(View.GONE)
					videoView.setVisibility(View.VISIBLE)

					if (contentHTML.startsWith("//")) {
						contentHTML = "https:$contentHTML"
					} else if (contentHTML.startsWith("/")) {
						contentHTML = "https://www.$homePageUrl$contentHTML"
					}
					// Only the focused post starts playing now. The starter runs once immediately,
					// and OnizlemeZamanlayici gets 5000 ms with 50 ms ticks and shares isClosed
					// and the timer holder with it.
					if (Focus.isFocusedToNew(id)) {
						Log.i("streamdebug", "assigned player from İndirici " + yeniÖnizleme.title + " with link " + contentHTML)
						val isClosed = Ref.BooleanRef()
						val stTimer = Ref.ObjectRef<Any?>()
						val videoStarter = DetayOnizlemeKontrol(videoView, yeniÖnizleme, Ref.ObjectRef<Any?>().apply { element = contentHTML }, fullVideoView,intoContent, isClosed, stTimer)
						videoStarter.invoke()
						stTimer.element = OnizlemeZamanlayici(isClosed, videoStarter, 5000, 50)
						(stTimer.element as CountDownTimer).start()
					}
					// Every video post here registers a Streamable: with the content source when
					// there is no cover video, and with the cover video otherwise. In the second
					// case the article HTML goes to intoContent.
					if (yeniÖnizleme.coverVideo.isEmpty()) {
						pendingStreamables.add(Streamable(id, contentHTML, videoView, fullVideoView))
					} else {
						intoContent?.loadDataWithBaseURL("https://$homePageUrl", contentHTML, SalihFuncLib.mimeType, "UTF-8", null)
						pendingStreamables.add(Streamable(id, yeniÖnizleme.coverVideo, videoView, fullVideoView))
					}
				}
				// Non-video posts show the WebView and hide videoView. A non-URL cover video is
				// loaded as HTML into the main WebView, with the article in intoContent; otherwise
				// the article goes into the main WebView. Both use homePageUrl as the base URL
				// with JavaScript on, and the content is passed to haberIdleriniToplaVeİndir.
				if (!isVideoPost) {
					Log.i("webvideodebug", "into visible, videoView gone. " + yeniÖnizleme.title)
					into.setVisibility(View.VISIBLE)
					videoView?.setVisibility(View.GONE)
					if (yeniÖnizleme.coverVideo.isNotEmpty()) {
						into.getSettings().setJavaScriptEnabled(true)
						into.loadDataWithBaseURL("https://$homePageUrl", yeniÖnizleme.coverVideo, SalihFuncLib.mimeType, "UTF-8", null)
						intoContent?.settings?.setJavaScriptEnabled(true)
						intoContent?.loadDataWithBaseURL("https://$homePageUrl", contentHTML, SalihFuncLib.mimeType, "UTF-8", null)
						haberIdleriniToplaVeİndir(contentHTML)
					} else {
						into.getSettings().setJavaScriptEnabled(true)
						into.loadDataWithBaseURL("https://$homePageUrl", contentHTML, SalihFuncLib.mimeType, "UTF-8", null)
						haberIdleriniToplaVeİndir(contentHTML)
					}
				}
			}
		}

		/**
		 * Prefetches a post's detail with no views attached, so haberDetayınıUygula only stores
		 * the preview. With veAç, the loading action is shown and PreviewWaitTimer waits up to
		 * 15000 ms with 100 ms ticks, using a fresh flag.
		 */
		fun önizlemeCachele(id: String, veAç: Boolean=false) {
			Log.i("önizlemeCachele", "id = "+id+", veAç = "+veAç)
			haberDetayınıİndir(id, null, null, null, "önizlemeCachele", arrayListOf(), null, true, null, null)
			if (veAç){
				setAction("Haber indiriliyor...",id, false)
				PreviewWaitTimer(Ref.BooleanRef(), id, 15000, 100).start()
			}
		}

		/**
		 * Requests /pages, retrying forever, only when no info pages are held; otherwise it prints
		 * the held pages into the menu. After başlat the list is empty, so the request path is
		 * taken.
		 */
		fun bilgileriYükle() {
			logTime("Bilgiler iniyor?")
			if (bilgiler.size < 1) {
				logTime("Bilgiler iniyor...")
				val infoSubject = "Bilgiler"
				Log.i("salih", "$infoSubject indiriliyor...")
				val infosRequestUrl = baseUrl + "/pages"
				val responseListener = BilgiIndirmeYaniti(infoSubject)
				val errorListener = ErrorLogListener(infoSubject)
				val infoRequest = BilginJsonObjectRequest(Request.Method.POST, infosRequestUrl, null, responseListener, errorListener)
				infoRequest.tryForever = true
				ThisApp.istekKuyruğu.add(infoRequest)
			} else {
				BilgiMenüsüDüzenleyici.bilgileriYazdır(activity)
			}
		}
		/**
		 * Redraws the category menu when config, categories and a token are all present.
		 * Otherwise, while kategorilerİndi is false, it requests the category list from baseUrl
		 * itself and retries forever.
		 */
		private fun kategorileriİndir() {
			Log.i("başlat", "kategoriler iniyor...")
			if (configİndi && kategorilerİndi && jeton.isNotEmpty()) {
				Log.i("başlat", "kategoriler zaten inmiş")
				KategoriMenüsüDüzenleyici.kategorileriYazdır(activity)
			} else if (!kategorilerİndi) {
				val itemSubject = "Kategoriler"
				Log.i("salih", "$itemSubject indiriliyor...")
				val dolu = Ref.BooleanRef()
				// dolu tells the listener whether categories were already held; after başlat has
				// cleared the list it stays false.
				if (kategoriler.size > 0) {
					dolu.element = true
				}
				val kategorilerRequestUrl = baseUrl
				val responseListener = KategoriYanitDinleyici(itemSubject, dolu)
				val kategorilerRequest = BilginJsonObjectRequest(Request.Method.POST, kategorilerRequestUrl, null, responseListener, BosHataDinleyici)
				kategorilerRequest.tryForever = true
				ThisApp.istekKuyruğu.add(kategorilerRequest)
			}
		}
		/**
		 * Builds one tab's feed. Cached section lists are reused. Every section that the tab's
		 * components place on the page and that has no cache is requested through PreviewLoader,
		 * CurrencyLoader or GazeteYukleme, which share the Ref holders and counters created here.
		 * The bookmarks tab instead downloads stored ids one by one and returns early. forceLink
		 * drops the tab's components, and toLinearLayout skips the bookmarks branch.
		 */
		fun önizlemeleriİndir(caller: String, önEk: ArrayList<Önizleme>, hedefSekme: RecyclerView?, sekmeIn: Int, inceManşetCache: ArrayList<ArrayList<Önizleme>>, manşetCache: ArrayList<ArrayList<Önizleme>>, tekliManşetCache: ArrayList<ArrayList<Önizleme>>, fourBoxCache: ArrayList<ArrayList<Önizleme>>, ikiliCache: ArrayList<ArrayList<Önizleme>>, dövizCache: ArrayList<ArrayList<Döviz>>, yazarCache: ArrayList<ArrayList<Önizleme>>, gazeteCache: ArrayList<ArrayList<Gazete>>, srl: SwipeRefreshLayout?, toLinearLayout: LinearLayout?=null, forceLink: String? = null) {
			Log.i("önizlemeleriİndir", caller)
			if(sekmeIn==2) {
				Log.i("beyaztracker","a")
			}

			val önEkBoyutu = önEk.size
			val mevcutSolKategoriNumarası = activity.mevcutSolKategoriNumarası
			// Negative tab numbers are clamped to 0 for lookups, while the raw sekmeIn still goes
			// to PreviewLoader.
			val indTab = sekmeIn.coerceAtLeast(0)
			val sekme = ÖnizlemeDüzenleyici.getCurrentTab(indTab)
			// A forced link (an author's other posts) lists only what that link answers, without
			// the current tab's prepended post and components.
			val components = if (forceLink == null) sekme.components else ArrayList()
			// Tab 0 always takes focus; any other tab does so only when it is the current tab and
			// already has previews.
			if (sekmeIn==0){
				Focus.setFocusedTab(sekme)
			} else if (activity.mevcutSekmeNumarası==sekmeIn && önEk.size > 0)  {
				Focus.setFocusedTab(sekme)
			}
			// A PreCachingLayoutManager target gets one screen height of extra layout space; other
			// layout managers are left unchanged.
			val nativeStylesLocations = Config.getNativeStylesLocations(components)
			if (nativeStylesLocations.size > 0) {
				val manager: PreCachingLayoutManager? = hedefSekme?.layoutManager as? PreCachingLayoutManager
				manager?.setExtraLayoutSpace(SalihFuncLib.screenDisplay.height)
			} else {
				val yeniLayoutManager: PreCachingLayoutManager? = hedefSekme?.layoutManager as? PreCachingLayoutManager
				yeniLayoutManager?.setExtraLayoutSpace(SalihFuncLib.screenDisplay.height)
			}
			// The lists and counters are shared through Ref holders with the loaders below, which
			// fill the lists and count the counters down as their responses arrive.
			val normaller = Ref.ObjectRef<ArrayList<Önizleme>>().apply { element = arrayListOf() }
			val inceManşetler = Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>().apply { element = arrayListOf() }
			val tekliManşetler = Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>().apply { element = arrayListOf() }
			val dörtlüler = Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>().apply { element = arrayListOf() }
			val manşetler = Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>().apply { element = arrayListOf() }
			val ikililer = Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>().apply { element = arrayListOf() }
			val yazarlar = Ref.ObjectRef<ArrayList<ArrayList<Önizleme>>>().apply { element = arrayListOf() }
			val dövizler = Ref.ObjectRef<ArrayList<ArrayList<Döviz>>>().apply { element = arrayListOf() }
			val gazeteler = Ref.ObjectRef<ArrayList<ArrayList<Gazete>>>().apply { element = arrayListOf() }
			val initPrec = Ref.BooleanRef()
			// The counters start at a large nonzero value, and each is given its real count
			// further down.
			val normalIndirComplete = Ref.IntRef().apply { element = 999 }
			val inceManşetIndirComplete = Ref.IntRef().apply { element = 999 }
			val tekliIndirComplete = Ref.IntRef().apply { element = 999 }
			val dortluIndirComplete = Ref.IntRef().apply { element = 999 }
			val manşetIndirComplete = Ref.IntRef().apply { element = 999 }
			val ikiliIndirComplete = Ref.IntRef().apply { element = 999 }
			val dövizIndirComplete = Ref.IntRef().apply { element = 999 }
			val userIndirComplete = Ref.IntRef().apply { element = 999 }
			// A non-empty cache list becomes the holder's content, so that section keeps its
			// earlier data. The matching download below is then skipped because it checks the same
			// cache size.
			if (inceManşetCache.size > 0) {
				inceManşetler.element = inceManşetCache
			}
			if (tekliManşetCache.size > 0) {
				tekliManşetler.element = tekliManşetCache
			}
			if (fourBoxCache.size > 0) {
				dörtlüler.element = fourBoxCache
			}
			if (manşetCache.size > 0) {
				manşetler.element = manşetCache
			}
			if (ikiliCache.size > 0) {
				ikililer.element = ikiliCache
			}
			if (dövizCache.size > 0) {
				dövizler.element = dövizCache
			}
			if (yazarCache.size > 0) {
				yazarlar.element = yazarCache
			}
			if (gazeteCache.size > 0) {
				gazeteler.element = gazeteCache
			}
			val eklenenSayısı = Ref.IntRef()
			val sekmeHazırlık = ScrollListenerSetter(hedefSekme, mevcutSolKategoriNumarası, önEk, indTab, inceManşetler, manşetler, tekliManşetler, dörtlüler, ikililer, dövizler, yazarlar, gazeteler)
			val bookmarkİndir = BookmarkLoader(normaller, dövizIndirComplete, eklenenSayısı, srl, hedefSekme, inceManşetler, manşetler, tekliManşetler, dörtlüler, ikililer, dövizler, yazarlar, gazeteler, indTab, önEkBoyutu, sekmeHazırlık)
			val istekSayısı = Ref.IntRef()
			if(sekmeIn==2) {
				Log.i("beyaztracker","b")
			}
			val kategoriİndir = PreviewLoader(sekmeIn, sekme, önEkBoyutu, mevcutSolKategoriNumarası, forceLink, indTab, istekSayısı, önEk, initPrec, normaller, manşetler, ikililer, yazarlar, inceManşetler, tekliManşetler, dörtlüler, normalIndirComplete, manşetIndirComplete, ikiliIndirComplete, dövizIndirComplete, userIndirComplete, inceManşetIndirComplete, tekliIndirComplete, dortluIndirComplete, srl, hedefSekme, dövizler, gazeteler, sekmeHazırlık, toLinearLayout)
			val dövizİndir = CurrencyLoader(dövizler, dövizIndirComplete, initPrec, normalIndirComplete, manşetIndirComplete, ikiliIndirComplete, userIndirComplete, inceManşetIndirComplete, tekliIndirComplete, dortluIndirComplete, srl, hedefSekme, normaller, inceManşetler, manşetler, tekliManşetler, dörtlüler, ikililer, yazarlar, gazeteler, indTab, önEkBoyutu, sekmeHazırlık)
			val gazeteİndir = GazeteYukleme(indTab, gazeteler, dövizIndirComplete, initPrec, normalIndirComplete, manşetIndirComplete, ikiliIndirComplete, userIndirComplete, inceManşetIndirComplete, tekliIndirComplete, dortluIndirComplete, srl, hedefSekme, normaller, inceManşetler, manşetler, tekliManşetler, dörtlüler, ikililer, dövizler, yazarlar, önEkBoyutu, sekmeHazırlık)
			// Bookmarks are read from preferences as a JSON array of ids, "[]" when none are
			// stored. Only the main feed takes this branch; a call with toLinearLayout skips it.
			if ((sekme.category == "bookmarks") && (toLinearLayout==null)){
				val bookmarksReadOnlyStr = PreferenceManager.getDefaultSharedPreferences(activity).getString("bookmarksJson", "[]")
				val type = object : TypeToken<ArrayList<String>>() {}.type
				val bookmarks = Gson().fromJson<ArrayList<String>>(bookmarksReadOnlyStr, type)
				if (bookmarks.size<=0) {
					Toasty.makeText(activity, "Kaydettiğiniz bir haber bulunmamaktadır.", Toast.LENGTH_SHORT)
				}
				// Ids already shown in önEk are not downloaded again, and önEk is kept as the
				// normal list.
				val ids: ArrayList<String> = önEk.map { i -> i.id }.toCollection(arrayListOf())
				normaller.element = önEk
				// With no bookmarks, the refresh spinner stops and the tab is redrawn with empty
				// sections.
				if (bookmarks.size<=0){
					srl?.isRefreshing = false
					Log.i("önizleme", "önizlemeleriYenile çağırıldı B")
					ÖnizlemeDüzenleyici.önizlemeleriYenile(hedefSekme!!, activity, arrayListOf(), arrayListOf(), arrayListOf(), arrayListOf(), arrayListOf(), arrayListOf(), arrayListOf(), arrayListOf(), arrayListOf(), indTab, false)
					return
				}
				var idx = 0
				var indirilen = 0
				// Walks the bookmarks from the end of the stored list. idx is the position in that
				// walk and is passed with each id; known ids advance it without a download. For
				// example, with önEk holding B and stored ids [A, B, C], C is fetched at idx 0, B
				// is skipped, and A is fetched at idx 2. At most Config.sayfaBaşınaHaberSayısı ids
				// are fetched per call.
				for (id in bookmarks.reversed()){
					if (ids.contains(id)){
						idx++
					} else {
						eklenenSayısı.element++
						bookmarkİndir.invoke(id, idx)
						indirilen++
						idx++
						if (indirilen >= Config.sayfaBaşınaHaberSayısı ){
							return
						}
					}
				}
				return
			}
			Log.i("downdebug", "indiriliyor...")
			// A tab whose post type is NULL has no normal list, so initPrec is set instead of
			// downloading one.
			if (sekme.postType == HaberTipi.NULL) {
				Log.i("downdebug", "normaller null")
				initPrec.element = true
			} else {
				Log.i("downdebug", "normaller indiriliyor...")
				kategoriİndir(0, 0)
			}
			// A prepend link adds a second normal download through the same loader with an
			// explicit URL, and the normal counter is set to 1; otherwise the counter is 0. A
			// forced link ignores the prepend.
			if (!sekme.prepend.isEmpty() && forceLink == null) {
				Log.i("downdebug", "prepend koyulacak")
				normalIndirComplete.element = 1
				val url = sekme.prepend
				Log.i("linkindirilecek", "by indirilecekSekme.prepend " + sekme.prepend)
				kategoriİndir(0, 0, url)
			} else {
				normalIndirComplete.element = 0
			}
			// Each section downloads only when it has no cache and the tab has at least one
			// location of that kind. The first argument passed to kategoriİndir selects the
			// section kind.
			if (manşetCache.size <= 0 && Config.getManşetLocations(components).size > 0) {
				Log.i("downdebug", "manşet koyulacak")
				manşetIndirComplete.element = Config.getManşetLocations(components).size
				for (i in 0 until Config.getManşetLocations(components).size) {
					kategoriİndir(1, i)
				}
			} else {
				Log.i("downdebug", "manşet koyulmayacak. " + manşetCache.size.toString() + " <= 0 && " + Config.getManşetLocations(components) + ".count() > 0")
				manşetIndirComplete.element = 0
			}
			if (ikiliCache.size <= 0 && Config.getTümİkililerLocations(components).size > 0) {
				ikiliIndirComplete.element = Config.getTümİkililerLocations(components).size
				for (i in 0 until Config.getTümİkililerLocations(components).size) {
					kategoriİndir(2, i)
				}
			} else {
				ikiliIndirComplete.element = 0
			}
			// The currency and newspaper sections share one counter that holds the total of both
			// location counts: two currency locations and one newspaper location give 3. It stays
			// 0 when neither section downloads.
			dövizIndirComplete.element = 0
			if (dövizCache.size <= 0 && Config.getDövizLocations(components).size > 0) {
				dövizIndirComplete.element = Config.getDövizLocations(components).size + Config.getGazetelerLocations(components).size
				for (i in 0 until Config.getDövizLocations(components).size) {
					dövizİndir(i)
				}
			}
			if (gazeteCache.size <= 0 && Config.getGazetelerLocations(components).size > 0) {
				dövizIndirComplete.element = Config.getDövizLocations(components).size + Config.getGazetelerLocations(components).size
				for (i in 0 until Config.getGazetelerLocations(components).size) {
					gazeteİndir(i)
				}
			}
			// As with the other sections, three author locations set the counter to 3 and issue
			// requests with the indexes 0, 1 and 2.
			if (yazarCache.size <= 0 && Config.getAuthorsLocations(components).size > 0) {
				userIndirComplete.element = Config.getAuthorsLocations(components).size
				for (i in 0 until Config.getAuthorsLocations(components).size) {
					kategoriİndir(4, i)
				}
			} else {
				userIndirComplete.element = 0
			}
			if (inceManşetCache.size <= 0 && Config.getİnceManşetLocations(components).size > 0) {
				inceManşetIndirComplete.element = Config.getİnceManşetLocations(components).size
				for (i in 0 until Config.getİnceManşetLocations(components).size) {
					kategoriİndir(5, i)
				}
			} else {
				inceManşetIndirComplete.element = 0
			}
			if (tekliManşetCache.size <= 0 && Config.getTekliManşetLocations(components).size > 0) {
				tekliIndirComplete.element = Config.getTekliManşetLocations(components).size
				for (i in 0 until Config.getTekliManşetLocations(components).size) {
					kategoriİndir(6, i)
				}
			} else {
				tekliIndirComplete.element = 0
			}
			if (fourBoxCache.size <= 0 && Config.getFourBoxLocations(components).size > 0) {
				dortluIndirComplete.element = Config.getFourBoxLocations(components).size
				for (i in 0 until Config.getFourBoxLocations(components).size) {
					kategoriİndir(7, i)
				}
			} else {
				dortluIndirComplete.element = 0
			}
		}

		// Detail caching is disabled; always forces a fresh download.
		fun getCache(id: String): JSONObject? {
			return null
		}
	}
}
