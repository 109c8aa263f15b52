/*
 * Parses one JSON page of article previews and files each item into the shared PreviewLoader held
 * in parent, choosing the target list by the slot code yer. Each call then lowers that slot's
 * pending counter. The finishing step runs only on the call that sees normallerİndirildi set and
 * every counter at zero. That step merges the collected items into önEk and either draws them as
 * rows in toLinearLayout, stops paging, or rebuilds the list through
 * ÖnizlemeDüzenleyici.önizlemeleriYenile. The counters must hold the number of outstanding
 * requests per slot, or the finish step runs early or never.
 */
package ixlenix.com.ixlenix.superhaber

import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

import ixlenix.com.ixlenix.superhaber.Tipler.HaberTipi
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.superhaber.F5Spesifik

import com.android.volley.Response

import kotlin.jvm.internal.Ref

import org.json.JSONArray
import org.json.JSONObject

/**
 * yer selects the destination: 0 is the main feed, 1, 2, 4, 5, 6 and 7 are component lists, and 3
 * only counts down. componentOrder indexes into the chosen component list. A non-empty
 * overrideWithComponentId switches yer 0 into prepend mode. link and isim are only logged.
 */
class PreviewResponseListener(
    val parent: PreviewLoader,
    private val yer: Int,
    private val link: Ref.ObjectRef<String>,
    private val overrideWithComponentId: String,
    private val componentOrder: Int,
    private val isAuthorsTab: Ref.BooleanRef,
    private val isim: String) : Response.Listener<JSONObject> {
    /**
     * An empty object, as sent by PreviewErrorListener, has no data key, so parsing is skipped but
     * the counter below is still lowered.
     */
    override fun onResponse(response: JSONObject?) {
        MainActivity.activity.yüklenenleriSıfırla("önizlemelerTalebi finished")

        if (parent.sekmeIn == 2) Log.i("beyaztracker", "d yer: $yer")

        Log.i(
            "önizleme2",
            "Yer $yer, ${parent.sekme} nolu sekmeye indirilmek üzere 2! Link ile: ${link.element}"
        )

        Log.i("jsondata", response?.toString())

        // Both a missing key and a JSON null skip parsing.
        if (response!!.has("data") && response.isNull("data") == false) {
            val elementHaberler: JSONArray = response.getJSONArray("data")

            Log.i(
                "önizleme2",
                "Yer $yer, ${parent.sekme} nolu sekmeye indirilmek üzere 3! Link ile: ${link.element}"
            )

            // Insert position for prepend mode, so a batch keeps its own order at the front: three
            // items land at 0, 1 and 2.
            var index = 0
            for (i in 0 until elementHaberler.length()) {
                // Counts every main-feed item, including duplicates dropped later; the count is
                // compared with the page size before attaching the scroll listener.
                if (yer == 0) parent.downloadedItems++
                val haber: JSONObject = elementHaberler.getJSONObject(i)
                val id = haber.getString("id")
                // A missing list key falls back to the configured default.
                val list = if (haber.has("list")) haber.getBoolean("list")
                else Config.listeGaleriVarsayılanOlsun
                val title = haber.getString("title")
                var summary = haber.getString("summary")
                // org.json returns the text "null" for a JSON null, which is turned into an empty
                // summary.
                if (summary == "null") summary = ""
                val image = haber.getJSONObject("images").getString("cover")
                val custom = if (haber.getJSONObject("images").has("custom"))
                    haber.getJSONObject("images").getString("custom")
                else
                    ""
                val link = haber.getJSONObject("links").getJSONObject("self").getString("web")
                val date = haber.getString("published_at")
                val category = haber.getJSONObject("category").getString("name")
                // isNull is also true for a missing key, so a missing or null color yields null.
                val categoryColor = if (!haber.getJSONObject("category").isNull("color"))
                    haber.getJSONObject("category").getString("color")
                else null
                var tip = haber.getJSONObject("post_type").getInt("id")
                val shortTitle = haber.getString("short_title")
                // -1 marks a missing or null comment count.
                val commentCount = if (!haber.isNull("comment_count"))
                    haber.getInt("comment_count")
                else -1
                val source = F5Spesifik.parseSource(haber)
                val spotTitle = if (haber.has("spot_title") && !haber.isNull("spot_title")) haber.getString("spot_title") else null

                var showTextOnImage = false

                try {
                    // The stored flag is the inverse of the JSON value: show_text_on_image true
                    // gives false. A non-boolean value lands in the catch and also gives false.
                    if (haber.getJSONObject("images").has("show_text_on_image")) {
                        showTextOnImage = !haber.getJSONObject("images").getBoolean("show_text_on_image")
                    }
                }
                catch (ex: Exception) {
                    showTextOnImage = false
                }

                var hitcounterUrl = ""

                if (haber.has("hitcounter_url")) {
                    hitcounterUrl = haber.getString("hitcounter_url")
                }

                var cover_video = ""

                // A missing key throws and ends in the catch; a JSON null reads as "null". Both
                // leave an empty string.
                try {
                    cover_video = haber.getString("cover_video")
                    if (cover_video == "null") cover_video = ""
                }
                catch (ex: Exception) {
                    cover_video = ""
                }

                // Items with a cover video are shown as multi-type unless they already have type 1 or 3
                if (cover_video.isNotEmpty() && tip != 3 && tip != 1) tip = SalihFuncLib.haberTipindenSayı(HaberTipi.MULTİ)

                // The number must map to a known type, because the !! in the constructor call
                // throws otherwise.
                val haberTipi = SalihFuncLib.sayıdanHaberTipi(tip)
                val author = YazarYöneticisi.parseYazar(haber)

                val önizleme = Önizleme(
                    id,
                    title,
                    summary,
                    category,
                    date,
                    image,
                    link,
                    haberTipi!!,
                    list,
                    shortTitle,
                    spotTitle,
                    showTextOnImage,
                    categoryColor,
                    author,
                    commentCount,
                    custom,
                    hitcounterUrl,
                    source,
                    cover_video
                )
                // Skip items that are already in the list
                var zatenVar = 0
                // Only ids already merged into önEk count as duplicates. The flag is checked only
                // for yer 0, so component lists accept repeats.
                for (z in parent.önEk) if (önizleme.id == z.id) zatenVar = 1

                // A duplicate main-feed item falls into the else branch, where no yer matches, so
                // it is dropped.
                if (yer == 0 && zatenVar == 0) {
                    // Prepending happens only once the normal batch has arrived. Before that,
                    // override items are appended like normal ones.
                    if (overrideWithComponentId.isNotEmpty() && parent.normallerİndirildi) {
                        parent.önizlemeler.add(index, önizleme)
                        index++
                    } else {
                        parent.önizlemeler.add(önizleme)
                    }

                } else {
                    if (yer == 1) {
                        // Pads with empty lists so the index exists. With size 1 and
                        // componentOrder 3, three lists are added and the item goes into list 3.
                        while (parent.manşetler.size <= componentOrder) {
                            parent.manşetler.add(ArrayList())
                        }
                        parent.manşetler[componentOrder].add(önizleme)
                    } else if (yer == 2) {
                        while (parent.ikiliHaberler.size <= componentOrder) {
                            parent.ikiliHaberler.add(ArrayList())
                        }
                        parent.ikiliHaberler[componentOrder].add(önizleme)
                    } else if (yer == 4) {
                        while (parent.yazarlar.size <= componentOrder) {
                            parent.yazarlar.add(ArrayList())
                        }
                        parent.yazarlar[componentOrder].add(önizleme)
                    } else if (yer == 5) {
                        while (parent.inceManşetler.size <= componentOrder) {
                            parent.inceManşetler.add(ArrayList())
                        }
                        parent.inceManşetler[componentOrder].add(önizleme)
                    } else if (yer == 6) {
                        while (parent.tekliManşetler.size <= componentOrder) {
                            parent.tekliManşetler.add(ArrayList())
                        }
                        parent.tekliManşetler[componentOrder].add(önizleme)
                    } else if (yer == 7) {
                        while (parent.fourBoxes.size <= componentOrder) {
                            parent.fourBoxes.add(ArrayList())
                        }
                        parent.fourBoxes[componentOrder].add(önizleme)
                    }
                }
            }

            var total: Int? = null

            if (response.has("pagination") == true) {
                val pagination = response.getJSONObject("pagination")
                if (pagination.has("total")) {
                    total = pagination.get("total") as Int
                }
            }

            // The toast shows only for the first page of a search, while önEk is still empty.
            if (parent.indirilecekSekme.category == "#search" && parent.önEk.size <= 0) {
                if (elementHaberler.length() <= 0) {
                    Toasty.makeText(MainActivity.activity, "Sonuç bulunamadı.", Toast.LENGTH_SHORT)
                }
                else {
                    if (total != null) {
                        Toasty.makeText(MainActivity.activity, "$total sonuç bulundu.", Toast.LENGTH_SHORT)
                    }
                }
            }
        }

        // The normal batch is marked done even when its response carried no data, so a failed
        // request cannot block the tab.
        if (yer == 0 && overrideWithComponentId.isEmpty()) {
            parent.normallerİndirildi = true
        }

        // yer 0 with an override counts as a prepend request. yer 3 has no parsing branch above
        // and only lowers its counter here.
        if (yer == 0 && overrideWithComponentId.isNotEmpty()) {
            parent.kalanPrependler--
        } else if (yer == 1) {
            parent.kalanManşetler--
        } else if (yer == 2) {
            parent.kalanİkililer--
        } else if (yer == 3) {
            parent.kalanServisler--
        } else if (yer == 4) {
            parent.kalanYazarlar--
        } else if (yer == 5) {
            parent.kalanİnceManşetler--
        } else if (yer == 6) {
            parent.kalanTekliManşetler--
        } else if (yer == 7) {
            parent.kalanFourBoxes--
        }

        if (parent.sekmeIn == 2) Log.i("beyaztracker", "e yer: $yer")

        if (parent.önizlemeler.isNotEmpty()) Log.i(
            "önizleme",
            "${parent.sekme} nolu sekmeye ilk başlık " + parent.önizlemeler.first().title + " indirildi!"
        )

        // Only continue once every pending request of this tab has finished
        if (parent.normallerİndirildi &&
            parent.kalanPrependler == 0 &&
            parent.kalanManşetler == 0 &&
            parent.kalanİkililer == 0 &&
            parent.kalanServisler == 0 &&
            parent.kalanYazarlar == 0 &&
            parent.kalanİnceManşetler == 0 &&
            parent.kalanTekliManşetler == 0 &&
            parent.kalanFourBoxes == 0) {

            // The merged list only grows here, once per finished round of requests.
            parent.önEk.addAll(parent.önizlemeler)

            parent.srl?.isRefreshing = false

            // offset 0 means the first page, so the list returns to the top; any scroll error is
            // ignored.
            if (parent.offset == 0) {
                try {
                    parent.hedefSekme?.scrollToPosition(0)
                } catch (_: Exception) { }
            }

            Log.i("scrolllistendebug", "if ${parent.önEk.size} != ${parent.offset} will assign to ${parent.indirilecekSekme.name}")
            Log.i("beyaztracker", "g yer: $yer Now should provide to call önizlemeleriYenile: önEk.count() = ${parent.önEk.size} != ${parent.offset}")
            // Reads as (nothing new beyond offset and a typed tab) or no target list. For example,
            // offset 20 with önEk still at 20 means the page added no items.
            if (parent.önEk.size == parent.offset && parent.indirilecekSekme.postType != HaberTipi.NULL || parent.hedefSekme == null) {

                // With a row container present, each item becomes a date and short-title row. The
                // container stays invisible while rows are added. Each row's click listener
                // receives this listener and the row's index in önEk.
                parent.toLinearLayout?.let {
                    try {
                        it.alpha = 0.0f
                        var index = 0
                        for (article in parent.önEk) {
                            val view = LayoutInflater.from(MainActivity.activity)
                                .inflate(R.layout.yazarin_baska_haberi, it, false)

                            view.findViewById<TextView>(R.id.yazarınDiğerHaberiDate).text = article.date
                            view.findViewById<TextView>(R.id.yazarınDiğerHaberiTitle).text = article.shortTitle

                            view.setOnClickListener(YazarHaberiClickListener(this, index))

                            it.addView(view)
                            index++
                        }
                        it.alpha = 1.0f
                    }
                    catch (ex: Exception) {

                    }

                } ?: run {
                    // Without a container, paging ends: the adapter is told, then the scroll
                    // listener is removed.
                    if (parent.hedefSekme?.adapter != null) {
                        (parent.hedefSekme.adapter as ÖnizlemeAdaptörü).onClearedScrollListener()
                    }
                    parent.hedefSekme?.setOnScrollListener(null)
                }

            } else {
                Log.i("önizleme", "önizlemeleriYenile çağırıldı D")
                // The last argument is true for later pages, where offset is above zero.
                ÖnizlemeDüzenleyici.önizlemeleriYenile(
                    parent.hedefSekme,
                    MainActivity.activity,
                    parent.önEk,
                    parent.inceManşetler,
                    parent.manşetler,
                    parent.tekliManşetler,
                    parent.fourBoxes,
                    parent.ikiliHaberler,
                    parent.dövizler,
                    parent.yazarlar,
                    parent.gazeteler,
                    parent.sekme,
                    parent.offset > 0
                )

                Log.i("scrolllistendebug", "if ${parent.downloadedItems} >= ${Config.sayfaBaşınaHaberSayısı} will assign to ${parent.indirilecekSekme.name}")
                // Another page is requested on scroll only if this round delivered at least a full
                // page of main-feed items.
                if (parent.downloadedItems >= Config.sayfaBaşınaHaberSayısı) parent.scrollListenerAta(isAuthorsTab.element)
            }
        }

        Log.i("önizleme", "$isim indirildi")
    }
}
