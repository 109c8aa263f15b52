/*
 * Groups site-specific switches and helpers in a companion object: flags keyed on the app's home
 * page URL, parsing of an item's "source" JSON into a Source, and opening a link as a redirect
 * inside the detail pager. The redirect path cancels the detail timers, fades out the pager's
 * content, swaps the current item's preview in a copy of the shared preview list, redraws the
 * details and starts a short timer that lowers the post-in-post flag.
 */
package ixlenix.com.superhaber

import android.os.CountDownTimer
import android.view.ViewGroup
import androidx.core.view.children

import ixlenix.com.ixlenix.superhaber.DetayFragment
import ixlenix.com.ixlenix.superhaber.DetayExternalUrlCheck
import ixlenix.com.ixlenix.superhaber.DetayYöneticisi
import ixlenix.com.ixlenix.superhaber.DetaylarViewPager
import ixlenix.com.ixlenix.superhaber.MainActivity
import ixlenix.com.ixlenix.superhaber.R
import ixlenix.com.ixlenix.superhaber.ThisApp
import ixlenix.com.ixlenix.superhaber.Tipler.HaberTipi
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.superhaber.Tipler.Source

import org.json.JSONObject

class F5Spesifik {

    companion object {

        /**
         * Gives the same answer as isF5; no separate old-service check is made.
         */
        fun isF5AndIsAtOldService(): Boolean{
            return isF5()
        }

        /**
         * Null fallback that parseSource returns when the item has no "source" object.
         */
        val defaultSrc: Source? = null

        /**
         * True only when the app's home page URL equals this exact string.
         */
        fun isF5() = ThisApp.homePageUrl == "newsportal.example"

        /** Whether a link opens in the browser: it holds one of the config's launch_external entries. */
        fun isExternalLink(url: String?): Boolean = DetayExternalUrlCheck(url).invoke()

        /**
         * Turned on under the same condition as isF5.
         */
        fun exchangeCardDateAndCat() = isF5()

        /**
         * Replaces the detail page now on screen with a redirect preview: link fills the first
         * three text slots and the Source URL, while shareLink fills the share slot.
         */
        fun yönlendirmeOlarakAç(link: String, shareLink: String){
            DetayFragment.cancelTimers()
            val yöneÖnizlemesi = Önizleme(
                link,
                link,
                link,
                "Link",
                "",
                "",
                shareLink,
                HaberTipi.YÖNLENDİRME,
                false,
                "",
                null,
                photoshop = false,
                kategoriRengi = null,
                yazar = null,
                yorumSayısı = -1,
                customImgLink = "",
                hitcounter_url = "",
                source = Source(link, "", "", false, ""), coverVideo = ""
            )
            // Fades every grandchild view of the pager to transparent over 200 ms, so the old
            // content fades out while the redirect is drawn.
            for(i in 0 until MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).childCount){
                val detaylarViewPagerÇoculu =  MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).getChildAt(i)
                (detaylarViewPagerÇoculu as ViewGroup).children.forEach {
                    it.animate().alpha(0f).apply {
                        duration = 200
                    }
                }
            }
            // Works on a shallow copy and assigns it back, so the shared list reference is
            // replaced as a whole rather than changed in place.
            val mevcutDetayÖnizlemeleri = DetayYöneticisi.mevcutDetayÖnizlemeleri.clone() as ArrayList<Önizleme>
            val mevcutÖğe = MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager).currentItem
            // The pager's current item must be a valid index into the list, or this assignment
            // throws.
            mevcutDetayÖnizlemeleri[mevcutÖğe] = yöneÖnizlemesi
            DetayYöneticisi.mevcutDetayÖnizlemeleri = mevcutDetayÖnizlemeleri
            DetayFragment.justTappedPostInPost = true
            DetayYöneticisi.detaylarıÇiz(MainActivity.activity, mevcutÖğe, DetayYöneticisi.mevcutDetayÖnizlemeleri, null, DetayYöneticisi.mevcutDetayıAçanRecyclerView, false, DetayYöneticisi.mevcutDetayÇizenSekmeComponentleri)
            // Clear the post-in-post flag shortly after the redirect has been drawn
            object: CountDownTimer(300, 300){
                override fun onFinish() {
                    DetayFragment.justTappedPostInPost = false
                }

                override fun onTick(millisUntilFinished: Long) {}
            }.start()

        }

        /**
         * can_navigate falls back to false and the web URL to "" when they are missing, but name,
         * icon and table_id are required, so getString throws if any of them is absent. The result
         * is null when "source" is missing or JSON null, and also when the name is empty or the
         * text "null"; for example, {"name":"null"} gives null.
         */
        fun parseSource(singleData: JSONObject): Source? {
            var src: Source? = defaultSrc
            val source = if(singleData.has("source") && !singleData.isNull("source")){
                val sourceJson = singleData.getJSONObject("source")
                val canNavigate = try{ sourceJson.getBoolean("can_navigate")} catch(e: Exception){null} ?: false
                val url = try{sourceJson.getJSONObject("self").getString("web")} catch(e: Exception){""}
                val name = sourceJson.getString("name")
                val icon = sourceJson.getString("icon")
                val tableId = sourceJson.getString("table_id")
                src = Source(
                    url,
                    name,
                    icon,
                    canNavigate,
                    tableId
                )
                // getString turns a JSON null into the text "null", so that case is treated like a
                // missing name.
                if(name.isEmpty() || name == "null"){
                    null
                }else{
                    src
                }
            }else{
                src
            }
            return source
        }

    }
}
