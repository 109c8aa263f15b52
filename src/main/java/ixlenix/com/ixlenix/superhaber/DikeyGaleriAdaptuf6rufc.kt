/*
 * Fills a vertical RecyclerView for one gallery post with a header row, one row per gallery
 * element and a comments row. getItemViewType maps each position to one of those three kinds,
 * onCreateViewHolder inflates the layout for that kind (picked by Config.postPageType) and wires
 * its one-time listeners, and DikeyGaleriViewHolder.setData fills a row on every bind. Every bind
 * also posts a check that puts a Publisher ad into the row's ad frame when Config.galeriReklamları
 * has an ad for that slot. The adapter keeps one typeface, captured from the first element row,
 * and reuses it in the comments row. Element rows read the list's width for image height and use
 * the list's parent for the fullscreen video container.
 */
package ixlenix.com.ixlenix.superhaber

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import ixlenix.com.ixlenix.superhaber.Tipler.GaleriElementi
import ixlenix.com.ixlenix.superhaber.Tipler.ListComponent
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.superhaber.CustomFontTextView
import ixlenix.com.superhaber.DetayWebView
import ixlenix.com.superhaber.F5Spesifik
import ixlenix.com.superhaber.FullScreenChromeClient
import ixlenix.com.superhaber.FullWebViewVideoHandler
import ixlenix.com.superhaber.KaydetTextView
import ixlenix.com.superhaber.SwipeDownScrollView
import ixlenix.com.superhaber.changeResolution

import com.ablanco.zoomy.Zoomy
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

/**
 * önizleme supplies the header and comment data, elementler the gallery entries, and recyclerView
 * is the list being filled; its width and parent view are read while binding element rows.
 */
class DikeyGaleriAdaptörü(
		var önizleme: Önizleme,
		var elementler: ArrayList<GaleriElementi>,
		var recyclerView: RecyclerView
) : RecyclerView.Adapter<DikeyGaleriAdaptörü.DikeyGaleriViewHolder>() {

	/**
	 * Captured from the order counter of the first element row that is inflated and applied to the
	 * comments heading; it stays null until an element row has been created.
	 */
	private var cachedTypeface: Typeface? = null

	/**
	 * With one element only the header row exists; otherwise there are two extra rows, so 5
	 * elements give 7 rows (positions 0 to 6).
	 */
	override fun getItemCount(): Int {
		if (elementler.size == 1) return 1
		return elementler.size + 2
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DikeyGaleriViewHolder {

		// Header row: the layout variant follows Config.postPageType, and any value other than 1
		// or 2 gets the default layout.
		if (viewType == 0) {
			var resId = R.layout.dikey_galeri_basligi
			if (Config.postPageType == 1)
				resId = R.layout.dikey_galeri_basligi_1
			else if (Config.postPageType == 2)
				resId = R.layout.dikey_galeri_basligi_2
			val itemView = LayoutInflater.from(parent.context).inflate(resId, parent, false)
			// Author taps are wired only when the feature is enabled and the author has a
			// non-empty id; otherwise the author views get no listener.
			if (Config.enable_click_on_author && önizleme.yazar != null && önizleme.yazar!!.yazarId.length > 0)
				run {
					itemView.findViewById<CircleImageView>(R.id.yazarImagePT1Dikey).setOnClickListener {
						DetayFragment.yazarHaberleriniListele(önizleme)
					}
					itemView.findViewById<TextView>(R.id.yazarTextPT1Dikey).setOnClickListener {
						// Tapping the author name runs the same action as tapping the avatar.
						itemView.findViewById<CircleImageView>(R.id.yazarImagePT1Dikey).performClick()
					}
				}
			return DikeyGaleriViewHolder(itemView, viewType)
		} else if (viewType == 1) {
			val resId = if (Config.postPageType == 2) R.layout.dikey_galeri_elementi_2 else R.layout.dikey_galeri_elementi
			val itemView = LayoutInflater.from(parent.context).inflate(resId, parent, false)
			itemView.tag = "list_gallery_item"
			itemView.findViewById<View>(R.id.maviÇizgi).setBackgroundColor(Color.parseColor(Config.readColorAccent()))
			// Only the first inflated element row sets the cache, so every later comments row gets
			// that row's typeface.
			if (cachedTypeface == null) {
				val textView = itemView.findViewById<CustomFontTextView>(R.id.dikeyGaleriSıraTextView)
				cachedTypeface = textView.typeface
			}
			return DikeyGaleriViewHolder(itemView, viewType)
		} else {
			// Comments row, also inflated for the hidden placeholder at position 1.
			val resId = if (Config.postPageType == 2) R.layout.yorumlar_haber_icinde_2 else R.layout.yorumlar_haber_icinde
			val itemView = LayoutInflater.from(parent.context).inflate(resId, parent, false)
			// A negative comment count hides the row entirely; zero or more shows it and loads
			// comments.
			if (önizleme.yorumSayısı >= 0)
				run {
					itemView.visibility = View.VISIBLE
					// Comments are downloaded when the holder is created, not on bind, so a
					// recycled holder keeps the comments it loaded first.
					İndirici.yorumlarıİndir("yorumlarıİndir B", önizleme, itemView.findViewById(R.id.detayYorumlarıLayout), ArrayList(), null, ArrayList())
					if (önizleme.yorumSayısı == 0)
						run { itemView.findViewById<CustomFontTextView>(R.id.detayYorumYokTextView).visibility = View.VISIBLE }
					else
						itemView.findViewById<CustomFontTextView>(R.id.detayYorumYokTextView).visibility = View.INVISIBLE
					// A horizontal scale of 0 keeps the divider collapsed to zero width while it
					// keeps its layout space.
					itemView.findViewById<View>(R.id.detayYorumlarıÜstÇizgisi).scaleX = 0f
					itemView.findViewById<Button>(R.id.detayYorumlarıYorumlarıGösterButonu).setOnClickListener { YorumlarGlobal.show() }
					// Counts above 99 are capped in the label: 42 shows "(42)", 150 shows "(99+)".
					if (önizleme.yorumSayısı <= 99) {
						if (Config.postPageType == 2) {
							itemView.findViewById<CustomFontTextView>(R.id.tümYorumlarıGösterTextView)?.text = "Daha fazla yorum (" + önizleme.yorumSayısı + ")"
						} else {
							itemView.findViewById<CustomFontTextView>(R.id.tümYorumlarıGösterTextView)?.text = "Tüm yorumları göster (" + önizleme.yorumSayısı + ")"
						}
					} else {
						if (Config.postPageType == 2) {
							itemView.findViewById<CustomFontTextView>(R.id.tümYorumlarıGösterTextView)?.text = "Daha fazla yorum (99+)"
						} else {
							itemView.findViewById<CustomFontTextView>(R.id.tümYorumlarıGösterTextView)?.text = "Tüm yorumları göster (99+)"
						}
					}
					itemView.findViewById<Button>(R.id.detayYorumYapButonu).setOnClickListener { YorumYöneticisi.yorumDiyaloğunuGöster(önizleme.id) }
					// If no element row has been inflated yet, cachedTypeface is still null here.
					itemView.findViewById<CustomFontTextView>(R.id.yorumlarTextView).typeface = cachedTypeface
				}
			else
				itemView.visibility = View.GONE
			return DikeyGaleriViewHolder(itemView, viewType)
		}
	}


	/**
	 * For n elements: position 0 is the header, position 1 and position n+1 are comment-type rows,
	 * and positions 2 to n are element rows. With 5 elements, positions 2 to 5 show elements 1 to
	 * 4 and position 6 is the real comments row.
	 */
	override fun getItemViewType(position: Int): Int {
		if (position == 0) return 0
		else
			if (position - 1 == elementler.size || position == 1) return 2
		return 1
	}

	override fun onBindViewHolder(holder: DikeyGaleriViewHolder, position: Int) {
		// All per-row filling happens in the holder, which branches on the view type it was
		// created with.
		holder.setData(position)
	}


	/**
	 * Keeps the view type from creation so setData knows which views the inflated layout contains.
	 */
	inner class DikeyGaleriViewHolder(itemView: View, val viewType: Int) : RecyclerView.ViewHolder(itemView) {

		/**
		 * Runs on every bind. The ad slot is handled for every row type, the three text views get
		 * viewTextUyumlulaştır, and then the header, element or comment branch fills its own
		 * views.
		 */
		@SuppressLint("SetJavaScriptEnabled")
		fun setData(position: Int) {
			// Deferred with post, and skipped when the inflated layout has no ad frame, so only
			// layouts that include the frame take part.
			itemView.findViewById<FrameLayout>(R.id.dikeyGaleriPublisherAdFrame)?.post {
				var listComponent: ListComponent? = null
				// An ad's location counts from the first element row: location 0 matches position
				// 2. If several ads share a location, the last one in the list wins.
				for (reklam in Config.galeriReklamları) if (reklam.location == position - 2) listComponent = reklam
				// The ad view of the previous bind is destroyed before either branch removes it.
				(itemView.findViewById<FrameLayout>(R.id.dikeyGaleriPublisherAdFrame).getChildAt(0) as? PublisherAdView)?.destroy()
				if (listComponent == null) {
					itemView.findViewById<FrameLayout>(R.id.dikeyGaleriPublisherAdFrame).removeAllViews()
					itemView.findViewById<FrameLayout>(R.id.dikeyGaleriPublisherAdFrame).visibility = View.GONE
				} else {
					itemView.findViewById<FrameLayout>(R.id.dikeyGaleriPublisherAdFrame).visibility = View.VISIBLE
					val adView = PublisherAdView(MainActivity.activity)
					itemView.findViewById<FrameLayout>(R.id.dikeyGaleriPublisherAdFrame).removeAllViews()
					itemView.findViewById<FrameLayout>(R.id.dikeyGaleriPublisherAdFrame).addView(adView)
					val lp = itemView.findViewById<FrameLayout>(R.id.dikeyGaleriPublisherAdFrame).layoutParams as ConstraintLayout.LayoutParams
					// The frame height comes from the ad's configured height run through
					// convertToPx, before the ad loads.
					lp.height = SalihFuncLib.convertToPx(listComponent.height.toFloat())
					itemView.findViewById<FrameLayout>(R.id.dikeyGaleriPublisherAdFrame).layoutParams = lp
					adView.adUnitId = listComponent.id
					// A fixed ad size is used only when both dimensions are non-zero; otherwise
					// the fallback size is requested.
					if (listComponent.width != 0 && listComponent.height != 0)
						adView.setAdSizes(AdSize(listComponent.width, listComponent.height))
					else
						adView.setAdSizes(AdSize(-2, -2))
					val adRequest = PublisherAdRequest.Builder().build()
					adView.loadAd(adRequest)
				}
			}
			// Called for every row type, even though these views exist only in some layouts.
			SwipeDownScrollView.viewTextUyumlulaştır(itemView.findViewById<TextView>(R.id.postType1DikeySummaryView))
			SwipeDownScrollView.viewTextUyumlulaştır(itemView.findViewById<CustomFontTextView>(R.id.dikeyGaleriSummaryView))
			SwipeDownScrollView.viewTextUyumlulaştır(itemView.findViewById<TextView>(R.id.postType1DikeyTitleView))
			if (viewType == 0) {
				if (Config.postPageType == 1) {
					// Page type 1 tints the share icon and label black.
					val siyah = ContextCompat.getColor(MainActivity.activity, R.color.siyah)
					itemView.findViewById<ImageView>(R.id.paylaşImage)?.setColorFilter(siyah)
					itemView.findViewById<CustomFontTextView>(R.id.paylaşTextView)?.setTextColor(siyah)
				}
				//region Set details
				val yazar = önizleme.yazar
				val yazarImage = itemView.findViewById<CircleImageView>(R.id.yazarImagePT1Dikey)
				val yazarText = itemView.findViewById<TextView>(R.id.yazarTextPT1Dikey)
				val yazarMail = itemView.findViewById<TextView>(R.id.yazarMailPT1Dikey)
				YazarYöneticisi.kur(yazar, yazarImage, yazarText, yazarMail)
				// The category is padded with two spaces on each side; an empty category hides the
				// label but keeps its space.
				if (!önizleme.category.isEmpty()) {
					itemView.findViewById<TextView>(R.id.postType1DikeyCatView).visibility = View.VISIBLE
					itemView.findViewById<TextView>(R.id.postType1DikeyCatView).text = "  " + önizleme.category + "  "
					itemView.findViewById<TextView>(R.id.postType1DikeyCatView).setTextColor(Color.parseColor(Config.category_text_color))
				} else
					itemView.findViewById<TextView>(R.id.postType1DikeyCatView).visibility = View.INVISIBLE
				// The background is reset on every bind so the GradientDrawable cast below works
				// on the rounded_corners drawable. An unparsable colour or a different drawable
				// type is only logged.
				itemView.findViewById<TextView>(R.id.postType1DikeyCatView).setBackgroundResource(R.drawable.rounded_corners)
				if (önizleme.kategoriRengi != null)
					try {
						(itemView.findViewById<TextView>(R.id.postType1DikeyCatView).background as GradientDrawable).setColor(Color.parseColor(önizleme.kategoriRengi))
					} catch (e: Exception) {
						Log.e("catcolorerror", "$e")
					}
				itemView.findViewById<TextView>(R.id.postType1DikeyDateView).text = önizleme.date
				// The title and summary text are set in a post, which runs after the current
				// layout pass.
				itemView.findViewById<TextView>(R.id.postType1DikeyTitleView).post {
					itemView.findViewById<TextView>(R.id.postType1DikeyTitleView).text = önizleme.title
				}
				// An empty summary removes both the splitter and the summary view from layout.
				itemView.findViewById<View>(R.id.postPageType2MiniSplitterView).visibility = if (önizleme.summary.isEmpty()) View.GONE else View.VISIBLE
				itemView.findViewById<TextView>(R.id.postType1DikeySummaryView).visibility = if (önizleme.summary.isEmpty()) View.GONE else View.VISIBLE
				itemView.findViewById<TextView>(R.id.postType1DikeySummaryView).post {
					itemView.findViewById<TextView>(R.id.postType1DikeySummaryView).text = önizleme.summary
				}
				val paylaşmaAlanı = itemView.findViewById<LinearLayout>(R.id.postType1DikeyShareLinearLayout)
				Paylaş.paylaşmaDinleyicileriniUygula(paylaşmaAlanı, önizleme)
				//region Bookmark/Kaydet
				val bookmarkButton = itemView.findViewById<ImageView>(R.id.postType1DikeyBookmarkButton)
				val kaydetTextView = itemView.findViewById<KaydetTextView>(R.id.postType1DikeyKaydetText)
				// Shows the current saved state first, then attaches the toggle listener for this
				// preview.
				HaberKaydetmeYöneticisi.kaydedilmeDurumunuResmeUygula(bookmarkButton, kaydetTextView, önizleme)
				HaberKaydetmeYöneticisi.dinleyiciEkle(MainActivity.activity, bookmarkButton, önizleme)
				//endregion
			} else if (viewType == 1) {
				//region Load image
				val elemanSırası = position - 1
				// The element index is position - 1, so position 2 shows element 1 and element 0
				// never gets a row.
				val builder = Zoomy.Builder(MainActivity.activity)
						.target(itemView.findViewById<ImageView>(R.id.dikeyGaleriResimView))
				// On Android P and later, immersive zoom is turned off when the screen has a top
				// cutout. If window insets are not yet available, the null access throws and is
				// ignored, and the default is kept.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					try {
						val displayCutout = MainActivity.activity.window.decorView.rootWindowInsets.displayCutout
						Log.i("cutout", "${displayCutout != null} && ${displayCutout?.safeInsetTop} > 0")
						if (displayCutout != null && displayCutout.safeInsetTop > 0)
							builder.enableImmersiveMode(false)
					} catch (ignore: Exception) {
					}
				}
				SwipeDownScrollView.zoomyUyumlulaştır(builder)
				SalihFuncLib.setZoomyInfo(builder, itemView.findViewById(R.id.dikeyGaleriResimView))
				// The zoom setup is registered on every bind, so a recycled row is set up again
				// for its current image.
				builder.register()
				// Only the focused post loads sequentially, first the element link and then its
				// "galA2" resolution. It also prefetches the next element's raw link.
				if (Focus.focusedNew?.id == önizleme.id) {
					val imageUrl = elementler[elemanSırası].resimLinki
					val orijinalLinki = changeResolution(elementler[elemanSırası].resimLinki, 0, "galA2", elementler[elemanSırası].aspectRatio)
					İndirici.sıraylaResimYükle(imageUrl, orijinalLinki, itemView.findViewById(R.id.dikeyGaleriResimView), true)
					if (elementler.size > elemanSırası + 1) İndirici.resimYükle(elementler[elemanSırası + 1].resimLinki, null, null, false, true, "Ğ1")
					// Outside F5 mode, up to six following elements get their "galB" variants
					// prefetched, each checked against the list size. For 5 elements at index 1,
					// that covers indices 2 to 4 only.
					if (!F5Spesifik.isF5()) {
						if (elementler.size > elemanSırası + 1) İndirici.resimYükle(changeResolution(elementler[elemanSırası + 1].resimLinki, 0, "galB", elementler[elemanSırası + 1].aspectRatio), null, null, false, true, "Ğ1")
						if (elementler.size > elemanSırası + 2) İndirici.resimYükle(changeResolution(elementler[elemanSırası + 2].resimLinki, 0, "galB", elementler[elemanSırası + 2].aspectRatio), null, null, false, true, "Ğ1")
						if (elementler.size > elemanSırası + 3) İndirici.resimYükle(changeResolution(elementler[elemanSırası + 3].resimLinki, 0, "galB", elementler[elemanSırası + 3].aspectRatio), null, null, false, true, "Ğ1")
						if (elementler.size > elemanSırası + 4) İndirici.resimYükle(changeResolution(elementler[elemanSırası + 4].resimLinki, 0, "galB", elementler[elemanSırası + 4].aspectRatio), null, null, false, true, "Ğ1")
						if (elementler.size > elemanSırası + 5) İndirici.resimYükle(changeResolution(elementler[elemanSırası + 5].resimLinki, 0, "galB", elementler[elemanSırası + 5].aspectRatio), null, null, false, true, "Ğ1")
						if (elementler.size > elemanSırası + 6) İndirici.resimYükle(changeResolution(elementler[elemanSırası + 6].resimLinki, 0, "galB", elementler[elemanSırası + 6].aspectRatio), null, null, false, true, "Ğ1")
					}
				} else {
					// The image view is tagged with this element's link, so the row shows which
					// image it was last bound to.
					itemView.findViewById<ImageView>(R.id.dikeyGaleriResimView).tag = elementler[elemanSırası].resimLinki
					// In F5 mode the offline load gets an empty second link; otherwise it gets the
					// "galF" resolution.
					fun loadImage() {
						if (F5Spesifik.isF5()) {
							val imageUrl = elementler[elemanSırası].resimLinki
							İndirici.çevrimdışıResimYükle(imageUrl, "", itemView.findViewById(R.id.dikeyGaleriResimView))
						} else {
							val imageUrl = elementler[elemanSırası].resimLinki
							val orijinalLinki = changeResolution(elementler[elemanSırası].resimLinki, 0, "galF", elementler[elemanSırası].aspectRatio)
							İndirici.çevrimdışıResimYükle(imageUrl, orijinalLinki, itemView.findViewById(R.id.dikeyGaleriResimView))
						}
					}
					// The placeholder is drawn first, and the real image starts loading from both
					// callbacks, so it loads whether the placeholder succeeds or fails.
					Picasso.get().load(R.drawable.placeholder).noFade().into(itemView.findViewById<ImageView>(R.id.dikeyGaleriResimView), object : Callback {
						override fun onSuccess() {
							loadImage()
						}

						override fun onError(ex: Exception) {
							loadImage()
						}
					})
				}
				//endregion
				//region Set summary
				val summaryTextView = itemView.findViewById<CustomFontTextView>(com.ixlenix.superhaber.R.id.dikeyGaleriSummaryView)
				val summary = elementler[elemanSırası].açıklama
				val summaryWebView = itemView.findViewById<WebView>(R.id.summary_webview)
				val summaryWebView2 = itemView.findViewById<WebView>(R.id.summary_webview2)

				// Plain mode hides the first WebView, falling back to the second if that throws,
				// and shows the text view.
				if (!Config.gallery_summary_html) {
					try {
						summaryWebView.visibility = View.GONE
					} catch (e1: Exception) {
						summaryWebView2.visibility = View.GONE
					}

					summaryTextView.visibility = View.VISIBLE
				} else {
					// HTML mode tries the first WebView, then the second, and if both fail,
					// renders the HTML as clickable spanned text in the text view.
					try {
						summaryTextView.visibility = View.GONE
						try {
							summaryWebView.visibility = View.VISIBLE
							summaryWebView.loadData(summary, "text/html", "UTF-8")
						} catch (e1: Exception) {
							summaryWebView2.visibility = View.VISIBLE
							summaryWebView2.loadData(summary, "text/html", "UTF-8")
						}
					} catch (e: Exception) {
						summaryTextView.visibility = View.VISIBLE
						summaryWebView.visibility = View.GONE
						summaryWebView2.visibility = View.GONE
						itemView.findViewById<CustomFontTextView>(R.id.dikeyGaleriSummaryView).text = Html.fromHtml(summary)
						itemView.findViewById<CustomFontTextView>(R.id.dikeyGaleriSummaryView).movementMethod = LinkMovementMethod.getInstance()
					}
				}
				//endregion
				val listeGenişliği = recyclerView.width
				val aspectRatio = elementler[elemanSırası].aspectRatio
				val parameters = itemView.findViewById<ImageView>(R.id.dikeyGaleriResimView).layoutParams
				// The image height follows the list width divided by the aspect ratio, rounded up:
				// 1080 px wide at ratio 2 gives 540. A list that has not been laid out yet has
				// width 0, which gives height 0.
				parameters.height = Math.ceil((listeGenişliği / aspectRatio).toDouble()).toInt()
				itemView.findViewById<ImageView>(R.id.dikeyGaleriResimView).layoutParams = parameters
				// The plain text is set only in plain mode, so the HTML fallback keeps its spanned
				// text.
				if (!Config.gallery_summary_html)
					itemView.findViewById<CustomFontTextView>(R.id.dikeyGaleriSummaryView).text = summary
				itemView.findViewById<CustomFontTextView>(R.id.dikeyGaleriSummaryView).post {
				}
				//region Load video
				if (!elementler[elemanSırası].video.isEmpty() && !elementler[elemanSırası].video.equals("null", true)) {
					// A video is loaded only when the field is non-empty and not the text "null"
					// in any letter case.
					itemView.findViewById<DetayWebView>(R.id.dikeyGaleriWebView).visibility = View.VISIBLE
					itemView.findViewById<DetayWebView>(R.id.dikeyGaleriWebView).settings.pluginState = WebSettings.PluginState.ON
					itemView.findViewById<DetayWebView>(R.id.dikeyGaleriWebView).settings.javaScriptEnabled = true
					itemView.findViewById<DetayWebView>(R.id.dikeyGaleriWebView).settings.loadWithOverviewMode = true
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
						itemView.findViewById<DetayWebView>(R.id.dikeyGaleriWebView).settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
						// From Lollipop on, third-party cookies are allowed for this WebView only;
						// older versions turn on cookies through the global CookieManager.
						CookieManager.getInstance().setAcceptThirdPartyCookies(itemView.findViewById<DetayWebView>(R.id.dikeyGaleriWebView), true)
					else
						CookieManager.getInstance().setAcceptCookie(true)
					val webChromeClient = FullScreenChromeClient()
					// Fullscreen video is drawn into a container found in the list's parent, so
					// that parent must contain videoLayoutDikeyGaleri.
					webChromeClient.customViewContainer = (recyclerView.parent as ViewGroup).findViewById<FrameLayout>(R.id.videoLayoutDikeyGaleri)
					webChromeClient.webView = itemView.findViewById<DetayWebView>(R.id.dikeyGaleriWebView)
					itemView.findViewById<DetayWebView>(R.id.dikeyGaleriWebView).webChromeClient = webChromeClient
					FullWebViewVideoHandler.setFullscreenListener(webChromeClient, itemView.findViewById<DetayWebView>(R.id.dikeyGaleriWebView), (recyclerView.parent as ViewGroup).findViewById<FrameLayout>(R.id.videoLayoutDikeyGaleri), null)
					// The video HTML loads with the home page as its https base URL.
					itemView.findViewById<DetayWebView>(R.id.dikeyGaleriWebView).loadDataWithBaseURL("https://" + ThisApp.homePageUrl, elementler[elemanSırası].video, SalihFuncLib.mimeType, "UTF-8", null)
				} else {
					// Holders are recycled, so a row without a video hides the WebView and turns
					// JavaScript off in case a previous bind turned it on.
					itemView.findViewById<DetayWebView>(R.id.dikeyGaleriWebView).visibility = View.GONE
					itemView.findViewById<DetayWebView>(R.id.dikeyGaleriWebView).settings.javaScriptEnabled = false
				}
				//endregion
				//region Sub-text
				itemView.findViewById<CustomFontTextView>(R.id.dikeyGaleriSıraTextView).text = elemanSırası.toString()
				// The counter shows the element index against size - 1: with 5 elements the rows
				// read 1 to 4 of 4.
				itemView.findViewById<CustomFontTextView>(R.id.dikeyGaleriToplamTextView).text = (elementler.size - 1).toString()
				//endregion
			} else if (viewType == 2) {
				// Position 1 is kept as an invisible 1×1 row.
				if (position == 1) {
					itemView.visibility = View.INVISIBLE
					itemView.layoutParams = ConstraintLayout.LayoutParams(1, 1)
				} else if (önizleme.yorumSayısı >= 0) {
					// The real comments row is shown full width whenever the comment count is zero
					// or more.
					itemView.visibility = View.VISIBLE
					itemView.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
				} else {
					// With a negative count the row stays invisible but is 70 (through
					// convertToPx) high, keeping a gap at the end of the list.
					itemView.visibility = View.INVISIBLE
					itemView.layoutParams = ConstraintLayout.LayoutParams(1, SalihFuncLib.convertToPx(70f))
				}
			}
		}
	}

}
