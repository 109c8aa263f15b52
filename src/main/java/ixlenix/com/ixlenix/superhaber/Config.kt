/*
 * Holds app-wide settings in a companion object, so every member is reached through Config without
 * an instance. Theme colors, the post page style, the resolution rate and the comment style are
 * kept in the default SharedPreferences. The post page type and resolution rate are also cached in
 * memory after the first read. The many plain fields start with built-in defaults and can be
 * overwritten at run time. The list-loop helpers expand loopData into a per-position type.
 * getLoopUntil builds on getLoopTypeAt without pairing, getLoopUntilIncludingDoublePosts adds
 * paired slots, and getLoopTypeAt with pairing uses that expanded list to correct its index. The
 * location helpers filter ListComponent lists by type string and return sorted locations. All
 * preference access goes through MainActivity.getActivity(), except readColorAccent when it is
 * given a context.
 */
package ixlenix.com.ixlenix.superhaber

import android.content.Context
import android.graphics.Color
import android.preference.PreferenceManager
import android.support.v4.content.ContextCompat

import ixlenix.com.ixlenix.superhaber.Tipler.Kategori
import ixlenix.com.ixlenix.superhaber.Tipler.ListComponent
import ixlenix.com.ixlenix.superhaber.Tipler.Sekme
import ixlenix.com.superhaber.Tipler.ListLoopPart
import ixlenix.com.superhaber.Tipler.NativeStylesAd

import kotlin.math.max

/**
 * Turns off the unused-visibility and constructor-parameter inspections for the whole class.
 */
@Suppress("MemberVisibilityCanBePrivate", "CanBeParameter")
class Config
{
    companion object
    {
        // Gives white text when the stored primary color counts as dark and black otherwise, so
        // bar text contrasts with the bar. The value is recomputed from preferences on every
        // access.
        val barTextColor: Int get()
        {
            if (isColorPrimaryDark())
                return Color.parseColor("#ffffff")
            return Color.parseColor("#000000")
        }

        fun isColorPrimaryDark(): Boolean
        {
            return SalihFuncLib.isColorDark(Color.parseColor(readColorPrimary()))
        }

        fun readColorPrimary(): String
        {
            // The resource color is an ARGB int, so a color like 0xFF3F51B5 becomes "#ff3f51b5",
            // an #AARRGGBB string that Color.parseColor accepts. This value is used only when no
            // "colorPrimary" preference is stored.
            val defaultColor = "#" + Integer.toHexString(ContextCompat.getColor(MainActivity.getActivity(), R.color.colorPrimary))

            return PreferenceManager.getDefaultSharedPreferences(MainActivity.getActivity()).getString("colorPrimary", defaultColor)
        }

        fun readColorAccent(context: Context? = null): String
        {
            // Both branches use the same key and fallback rule. Passing a context lets callers
            // read the accent color without going through MainActivity.getActivity().
            return if (context == null)
            {
                val defaultColor = "#" + Integer.toHexString(ContextCompat.getColor(MainActivity.getActivity(), R.color.colorAccent))

                PreferenceManager.getDefaultSharedPreferences(MainActivity.getActivity()).getString("colorAccent", defaultColor)
            }
            else
            {
                val defaultColor = "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.colorAccent))

                PreferenceManager.getDefaultSharedPreferences(context).getString("colorAccent", defaultColor)
            }
        }

        // The setter writes the preference asynchronously with apply() and updates the cache at
        // once, so the next get returns the new value without reading the preferences again.
        var postPageType: Int
        set(type)
        {
            PreferenceManager.getDefaultSharedPreferences(MainActivity.getActivity()).edit().putInt("post_pages_style_pack", type).apply()
            cachedPostPageType = type
        }

        get()
        {
            // A negative cache means the value has not been loaded yet, so the preference is read
            // only once. If nothing is stored, the default is 0.
            if (cachedPostPageType < 0)
                cachedPostPageType = PreferenceManager.getDefaultSharedPreferences(MainActivity.getActivity()).getInt("post_pages_style_pack", 0)

            return cachedPostPageType
        }

        var resolutionRate: Float
        set(rate)
        {
            PreferenceManager.getDefaultSharedPreferences(MainActivity.getActivity()).edit().putFloat("resolution_rate", rate).apply()
            cachedResolutionRate = rate
        }

        get()
        {
            // Any negative value counts as not loaded. A negative rate that was stored therefore
            // makes every get read the preferences again. If nothing is stored, the default is 1f.
            if (cachedResolutionRate < 0)
                cachedResolutionRate = PreferenceManager.getDefaultSharedPreferences(MainActivity.getActivity()).getFloat("resolution_rate", 1f)

            return cachedResolutionRate
        }

        fun categoryHasChild(kategori: Kategori): Boolean
        {
            // Scans every category linearly and stops at the first one whose parentId equals this
            // category's id. An empty category list gives false.
            KategoriMenüsüDüzenleyici.kategoriler.forEach {
                if (it.parentId == kategori.id)
                    return true
            }

            return false
        }

        // This cache is public, so assigning it directly changes what postPageType returns without
        // writing the preference.
        var cachedPostPageType: Int = -1
        private var cachedResolutionRate: Float = -1f

        // Returns the plain, unpaired loop type for positions 0 to index-1. An index of zero or
        // less gives an empty list.
        fun getLoopUntil(index: Int): ArrayList<Int>
        {
            val sonuç = java.util.ArrayList<Int>()

            for (i in 0 until index)
            {
                sonuç.add(getLoopTypeAt(i, false))
            }

            return sonuç
        }

        // Döngü tiplerini verilen uzunluğa kadar çiftli haberlerin ek yerleriyle birlikte döndürür
        fun getLoopUntilIncludingDoublePosts(index: Int): ArrayList<Int>
        {
            val loopUntil = getLoopUntil(index)
            val sonuç = java.util.ArrayList<Int>()

            // The size check caps the result at index entries. With loop [1, 3] and index 4, the
            // list grows [1] → [1,3,-3] → [1,3,-3,1], then stops. A paired type that lands in the
            // last slot gets no negative partner.
            loopUntil.forEach {
                if (sonuç.size < index)
                {
                    sonuç.add(it)
                    if (çiftliMi(it) && sonuç.size < index)
                        sonuç.add(-it) //Çiftli haberin ikinci yeri negatif tiple işaretlenir
                }
            }

            return sonuç
        }

        // Sums the counts of all loop parts. An empty loopData gives 0, and getLoopTypeAt then
        // finds no match and returns 0.
        fun getLoopLength(): Int
        {
            var sonuç = 0

            loopData.forEach {
                sonuç += it.count
            }

            return sonuç
        }

        // With includeDoublePosts, the index is first lowered by one for each paired type seen
        // before it, so each paired entry covers two positions and the index becomes a plain loop
        // position. Any exception gives 0.
        fun getLoopTypeAt(indexIn: Int, includeDoublePosts: Boolean): Int
        {
            try
            {
                // This check comes before any loop lookup and returns 7 for every position in that
                // case. getLoopUntil calls this method, so it returns all 7s in that case as well.
                if (MainActivity.getActivity().getMevcutSolKategoriNumarası() == -1 && ThisApp.getHomePageUrl().contains("internet"))
                    return 7

                var index = indexIn
                if (includeDoublePosts)
                {
                    // Example with loop parts type 1 × 1 and type 3 × 1 and indexIn 4: the
                    // expanded list is [1,3,-3,1]. It holds one positive paired type, so the index
                    // becomes 3, and 3 % 2 = 1 gives type 3. Negative markers fail çiftliMi, so
                    // each pair is counted once.
                    val loopUntil = getLoopUntilIncludingDoublePosts(indexIn)
                    for (i in loopUntil.indices)
                        if (çiftliMi(loopUntil[i]))
                            index--
                }

                val loopLength = getLoopLength()
                // The modulo makes the loop repeat for positions past its length. If the length is
                // 0, it is skipped to avoid dividing by zero. A negative index stays negative
                // after %, never matches, and falls through to 0.
                if (loopLength > 0)
                    index %= loopLength

                val loopİndex = java.util.ArrayList<Int>()
                loopData.forEach {
                    val count = it.count
                    for (i in 0 until count)
                    {
                        // The list only grows, so its size minus one is the running position
                        // within the loop.
                        loopİndex.add(loopİndex.size)
                        if (loopİndex.count() - 1 == index)
                            return it.type
                    }
                }
            }
            catch (e: Exception)
            {
            }

            return 0
        }

        // The body has no margin or padding, and the iframe is absolutely positioned at 100% width
        // and height, so the embedded video fills whatever view hosts this markup.
        val sampleCoverVideo = "<body style=\"margin: 0; padding: 0\"><iframe width=\"100%\" height=\"100%\" src=\"https://www.youtube.com/embed/iUtlv2JC2Oo\" frameborder=\"0\" allow=\"accelerometer; autoplay; encrypted-media; gyroscope; picture-in-picture\" allowfullscreen style=\"width:100%; height:dp;margin:0;padding:0;position:absolute;\"></iframe></body>"

        var printedParams: Boolean = false

        var listeGaleriVarsayılanOlsun: Boolean = false
        var galeriReklamları: ArrayList<ListComponent> = ArrayList()

        var gallery_summary_html: Boolean = false
        var dislike_comment: Boolean = false
        var like_comment: Boolean = false
        var report_comment: Boolean = false
        var answer_comment: Boolean = false
        var author_type: Int = 0
        var breaking_news: Boolean = false
        var live_stream_url: String = ""
        var loopData: ArrayList<ListLoopPart> = arrayListOf()
        var category_icon: String = ""
        var invisible_tab_buttons: Boolean = true
        // Eight hex digits are read as #AARRGGBB, so alpha 00 makes this line color fully
        // transparent by default.
        var line_color: String = "#00000000"
        // This is converted to pixels when the companion object is first initialized, not each
        // time it is read.
        var list_spacing: Int = SalihFuncLib.convertToPx(20f)
        var cover_video_icon: Boolean = true
        var colorAccent: String = "#ffffff"
        var colorPrimary: String = "#ffffff"
        var colorPrimaryLight: String = "#ffffff"
        var colorPrimaryDark: String = "#ffffff"
        var category_text_color: String = "#000000"
        var header_male: String = ""
        var header_female: String = ""
        var enable_click_on_author: Boolean = true
        var enable_preview_summary_if_available: Boolean = false
        var reference_text: String = ""
        var reference_link: String = ""
        var has_notification_setting: Boolean = true
        var breaking_news_refresh_seconds: Int = 5
        var selected_item_background: String = "#1483c8"
        var unselected_item_background: String = "#ffffff"
        var selected_item_text: String = "#ffffff"
        var unselected_item_text: String = "#000000"
        var lane_background: String = "#ededed"
        var circle_border: String = "#838383"
        var list_splitter_color: String = "#dddddd"
        var styleParams: String = ""
        var menu_type: Int = 1
        var menu_height_ratio: Double = 0.8
        var cut_slider_news: Boolean = true
        var notifiyer_app_token: String = ""
        var analytics_id: String = ""
        var sayfaBaşınaHaberSayısı: Int = 10
        var manşetSayısıSınırı: Int = 15
        var ikiliHaberSayısıSınırı: Int = 5
        var kayanGalerideHaberÖzetiSatırSınırı: Int = 6
        var haberDetayındaÜstÜsteBinenResimler = true
        var manşetteÜstÜsteBinenResimler = true
        var kaçKereGeriTuşunaBasmadaBirReklamGösterilsin: Int = 3
        var ilkReklamGösterimiİçinGerekliGeriTuşuSayısı: Int = 1
        var admobAppId = ""
        var admobBannerId = ""
        var admobGeçişReklamıId = ""
        var admobAkışReklamıId = ""
        var akışReklamıYenilemeSıklığıSaniyesi = 180
        var kullanımŞartları = "https://www.haberportal.example/eula.php?lang=tr"

        var nativeStylesAd: NativeStylesAd? = null

        var isimKarakterSınırı = 40
        var yorumKarakterSınırı = 500

        var isimKarakterAltSınırı = 3
        var yorumKarakterAltSınırı = 10

        var haberÖzetiÖnizlemedeSatırSayısıSınırı = 5


        var comments_per_page = 3
        // Returns the preference if one is stored, and otherwise the current header_male field. A
        // later assignment to that field therefore changes this result only while no preference
        // exists.
        fun readMaleHeaderLink(): String
        {
            return PreferenceManager.getDefaultSharedPreferences(MainActivity.getActivity()).getString("header_male", header_male)
        }

        fun readFemaleHeaderLink(): String
        {
            return PreferenceManager.getDefaultSharedPreferences(MainActivity.getActivity()).getString("header_female", header_female)
        }

        // order is zero-based among the components whose type is in types, in tab order. With
        // types ["slider","headline"] and order 1, the second matching component is returned. null
        // means there are fewer matches.
        fun getComponent(sekme: Sekme, types: ArrayList<String>, order: Int): ListComponent?
        {
            var counter = 0
            for (i in sekme.components)
            {
                if (types.contains(i.type))
                {
                    if (counter == order)
                        return i
                    counter++
                }
            }

            return null
        }

        var commentStyle: Int
        get()
        {
            // Unlike postPageType, this value is not cached, so every read goes to the
            // preferences. If nothing is stored, the default is 1 when the home page URL contains
            // "internet" and 0 otherwise.
            return PreferenceManager.getDefaultSharedPreferences(MainActivity.getActivity()).getInt("comment_style", if (ThisApp.getHomePageUrl().contains("internet")) 1 else 0)
        }

        set(style)
        {
            PreferenceManager.getDefaultSharedPreferences(MainActivity.getActivity()).edit().putInt("comment_style", style).apply()
        }

        // Collects the locations of every component regardless of type, sorted ascending, with
        // duplicates kept. The caller argument does not affect the result.
        fun getComponentLocations(components: java.util.ArrayList<ListComponent>, caller: String): ArrayList<Int>
        {
            val sonuçlar = java.util.ArrayList<Int>()

            components.forEach {
                sonuçlar.add(it.location)
            }
            sonuçlar.sort()

            return sonuçlar
        }

        fun getİnceManşetLocations(components: java.util.ArrayList<ListComponent>): ArrayList<Int>
        {
            return getLocationsOf("thin-slider", components)
        }

        fun getTekliManşetLocations(components: java.util.ArrayList<ListComponent>): ArrayList<Int>
        {
            return getLocationsOf("headline", components)
        }

        fun getManşetLocations(components: java.util.ArrayList<ListComponent>): ArrayList<Int>
        {
            return getLocationsOf("slider", components)
        }

        fun getFourBoxLocations(components: java.util.ArrayList<ListComponent>): ArrayList<Int>
        {
            return getLocationsOf("four-box", components)
        }

        fun getGazetelerLocations(components: java.util.ArrayList<ListComponent>): ArrayList<Int>
        {
            return getLocationsOf("newspapers", components)
        }

        fun getTümİkililerLocations(components: java.util.ArrayList<ListComponent>): ArrayList<Int>
        {
            val sonuç = java.util.ArrayList<Int>()

            // Each list is sorted on its own, but joining them is not, so the result is sorted
            // again. For example, [2,8] and [5] give [2,8,5] and then [2,5,8].
            sonuç.addAll(getİkiliKlasikLocations(components))
            sonuç.addAll(getİkiliKareLocations(components))
            sonuç.sort()

            return sonuç
        }

        fun getİkiliKlasikLocations(components: java.util.ArrayList<ListComponent>): ArrayList<Int>
        {
            return getLocationsOf("half-slider", components)
        }

        fun getİkiliKareLocations(components: java.util.ArrayList<ListComponent>): ArrayList<Int>
        {
            return getLocationsOf("square-half-slider", components)
        }

        // Matches the type by exact string equality. Duplicate locations are kept, and a type with
        // no components gives an empty list. Every single-type location helper above and below
        // delegates here.
        fun getLocationsOf(type: String, components: java.util.ArrayList<ListComponent>): ArrayList<Int>
        {
            val sonuç = java.util.ArrayList<Int>()

            components.forEach {
                if (it.type == type)
                    sonuç.add(it.location)
            }

            sonuç.sort()
            return sonuç
        }

        fun getAuthorHeaderLocation(components: java.util.ArrayList<ListComponent>): ArrayList<Int>
        {
            return getLocationsOf("author-header", components)
        }

        fun getAuthorsLocations(components: java.util.ArrayList<ListComponent>): ArrayList<Int>
        {
            return getLocationsOf("authors", components)
        }

        fun getDövizLocations(components: java.util.ArrayList<ListComponent>): ArrayList<Int>
        {
            return getLocationsOf("currencies", components)
        }

        fun getNativeStylesLocations(components: java.util.ArrayList<ListComponent>): ArrayList<Int>
        {
            return getLocationsOf("native-styles-ad", components)
        }

        fun getCustomRenderingLocations(components: java.util.ArrayList<ListComponent>): ArrayList<Int>
        {
            return getLocationsOf("custom-rendering-ad", components)
        }

        fun getWebviewLocations(components: java.util.ArrayList<ListComponent>): ArrayList<Int>
        {
            return getLocationsOf("adpro", components)
        }

        // Recomputed on every access by scanning every tab of every category. It returns the
        // largest count of custom-rendering components in any one tab, or 0 when there are none.
        val maximumNumberOfCustomRenderingLocations: Int get()
        {
            var sonuç = 0

            KategoriMenüsüDüzenleyici.kategoriler.forEach {
                it.sekmeler.forEach {
                    sonuç = max(getCustomRenderingLocations(it.components).size, sonuç)
                }
            }

            return sonuç
        }

        // 3 ve 6 tipleri çiftli haber olarak iki yer kaplar
        fun çiftliMi(type: Int): Boolean
        {
            // Only the positive codes match, so the negative second-slot markers made by
            // getLoopUntilIncludingDoublePosts are never treated as paired again.
            return type == 3 || type == 6
        }
    }
}
