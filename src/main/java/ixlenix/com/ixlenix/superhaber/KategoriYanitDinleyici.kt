/*
 * Turns a category-menu JSON response into Kategori objects with their Sekme tabs and
 * ListComponent cells. It appends them to KategoriMenüsüDüzenleyici.kategoriler and then calls
 * kategorileriYazdır, unless the shared menuBilgileriVardi flag is already true. The entry with id
 * "social-media" goes to SosyalMedyaMenuZamanlayici instead. Tabs inherit unset fields from their
 * category, and only a fixed set of component types is kept. The order of "data" matters, because
 * each child attaches to the nearest preceding parent.
 */
package ixlenix.com.ixlenix.superhaber

import android.util.Log

import ixlenix.com.ixlenix.superhaber.Tipler.Kategori
import ixlenix.com.ixlenix.superhaber.Tipler.ListComponent
import ixlenix.com.ixlenix.superhaber.Tipler.Sekme

import com.android.volley.Response

import java.util.Locale

import kotlin.jvm.internal.Ref

import org.json.JSONObject

/**
 * menuBilgileriVardi is read when the response arrives. When it is true, everything is still
 * parsed, but nothing is stored or redrawn.
 */
class KategoriYanitDinleyici(private val isim:String,private val menuBilgileriVardi:Ref.BooleanRef) : Response.Listener<JSONObject>
{
    override fun onResponse(obj: JSONObject?) {
        // A null obj means nothing is parsed, and a missing "data" key makes getJSONArray throw.
        val array = obj?.getJSONArray("data")
        Log.i("devlog",isim+" indirildi. Parse edilecek.")
        var sonAnaKategoriId = ""
        if(array != null)
        {
            Log.i("devlog",isim+" data var. Length: "+array.length())
            for(j in 0 until array.length())
            {
                val jo = array.getJSONObject(j)
                val id = jo.getString("id")
                if(id == "social-media")
                {
                    // This entry is started as a timer with 1000 and 1000 and then skipped. It
                    // never becomes a Kategori and leaves sonAnaKategoriId unchanged.
                    SosyalMedyaMenuZamanlayici(jo,1000,1000).start()

                    continue
                }

                // alt kategoriler, kendilerinden önce gelen son ana kategoriye bağlanır
                val ustKategori = if(jo.has("is_child") && jo.getBoolean("is_child")) sonAnaKategoriId else null
                // Example: for data A, B(child), C(child), D, both B and C get parent A, while A
                // and D get null. A child before any parent gets the initial value rather than
                // null.
                sonAnaKategoriId = if(jo.has("is_child") && jo.getBoolean("is_child")) sonAnaKategoriId else id

                var title = jo.getString("title")

                // For one configured home page the title is uppercased with Turkish rules, so
                // "ekonomi" becomes "EKONOMİ". Tab titles that fall back to it inherit this.
                if(ThisApp.homePageUrl == "site-one.example")
                {
                    title = title.uppercase(Locale("tr"))
                }

                val category = if(!jo.isNull("category")) jo.getString("category") else null
                val color = if(jo.has("color")) jo.getString("color") else "#ffffff"
                val post_type = if(!jo.isNull("post_type")) jo.getInt("post_type") else null

                // location needs both the key and a non-null value. For category and post_type,
                // isNull alone suffices because it is also true for a missing key. color only
                // checks that the key is present.
                val location = if(jo.has("location") && !jo.isNull("location")) jo.getInt("location") else null
                val sekmeler = ArrayList<Sekme>()
                if(jo.has("tabs"))
                {
                    val sekmelerjson = jo.getJSONArray("tabs")
                    for(l in 0 until sekmelerjson.length())
                    {
                        val sekmejo = sekmelerjson.getJSONObject(l)
                        val stitle = if(sekmejo.has("title")) sekmejo.getString("title") else title
                        val stitle2 = if(ThisApp.homePageUrl == "site-two.example" || ThisApp.homePageUrl == "site-one.example") stitle.uppercase(Locale("tr")) else stitle
                        // Each tab field has three cases. A key with a value uses that value. A
                        // key with null gives null, or "" for prepend. A missing key inherits the
                        // category's value or null. Example: a tab without post_type keeps the
                        // category's 3, but "post_type": null clears it.
                        val spost_type = if(sekmejo.has("post_type")) if(!sekmejo.isNull("post_type")) sekmejo.getInt("post_type") else null else post_type
                        val slocation = if(sekmejo.has("location")) if(!sekmejo.isNull("location")) sekmejo.getInt("location") else null else location
                        val scategory = if(sekmejo.has("category")) if(!sekmejo.isNull("category")) sekmejo.getString("category") else null else category
                        // A missing tag falls back to the category's "category" value.
                        val stag = if(sekmejo.has("tag")) if(!sekmejo.isNull("tag")) sekmejo.getString("tag") else null else category
                        val snot_in_sorting = if(sekmejo.has("not_in_sortings")) if(!sekmejo.isNull("not_in_sortings")) sekmejo.getString("not_in_sortings") else null else null
                        val sprepend = if(sekmejo.has("prepend")) if(!sekmejo.isNull("prepend")) sekmejo.getString("prepend") else "" else ""
                        val stopicid = if(sekmejo.has("topic_id")) if(!sekmejo.isNull("topic_id")) sekmejo.getString("topic_id") else null else null

                        val listItems = ArrayList<ListComponent>()
                        if(sekmejo.has("components") && (!sekmejo.isNull("components")))
                        {
                            val listjsonarray = sekmejo.getJSONArray("components")

                            for(k in 0 until listjsonarray.length())
                            {
                                val listjo = listjsonarray.getJSONObject(k)
                                val type = listjo.getString("type")
                                // Only type and location are required. A missing id or params
                                // becomes "", and a missing width or height becomes 0. A missing
                                // type or location throws out of onResponse and stops the rest of
                                // the parse.
                                val cellId = try {
                                    listjo.getString("id")
                                } catch (e: Exception) {
                                    ""
                                }
                                val lilocation = listjo.getInt("location")
                                val liwidth = try {
                                    listjo.getInt("width")
                                } catch (e: Exception) {
                                    0
                                }
                                val liheight = try {
                                    listjo.getInt("height")
                                } catch (e: Exception) {
                                    0
                                }
                                val liparams = try {
                                    listjo.getString("params")
                                } catch (e: Exception) {
                                    ""
                                }
                                // Example: params "black show_numbers" becomes "black ", while
                                // params without "black" pass through unchanged.
                                val liparams2 = if(liparams.contains("black"))
                                {
                                    liparams.replace("show_numbers","")
                                }
                                else
                                {
                                    liparams
                                }



                                // Types outside these fourteen are logged and dropped, so a tab
                                // can end up with an empty component list.
                                if(listOf("thin-slider", "headline", "slider", "newspapers","half-slider","square-half-slider","author-header","authors","currencies","native-styles-ad","custom-rendering-ad","adpro","title","four-box").contains(type))
                                    listItems.add(ListComponent(type,cellId,lilocation,liwidth,liheight,liparams2))
                                else
                                    Log.e("unsupportedComponent","Type: "+type)
                            }
                        }

                        val postType = SalihFuncLib.sayıdanHaberTipi(spost_type)

                        sekmeler.add(Sekme(stitle2,scategory, postType,slocation,stag,listItems,snot_in_sorting,stopicid,sprepend))
                    }
                }

                if(!menuBilgileriVardi.element)
                    KategoriMenüsüDüzenleyici.kategoriler.add(Kategori(title,color, sekmeler, id,ustKategori))
            }
            // The menu is drawn once, after every entry has been parsed.
            if(!menuBilgileriVardi.element)
            {
                SalihFuncLib.logTime("!menüBilgileriVardı then kategorileriYazdır")
                KategoriMenüsüDüzenleyici.kategorileriYazdır(MainActivity.activity)
            }
            Log.i("indirildi","kategoriler")
            Log.i("başlat","indi kategoriler")
            // This branch only logs, reporting the category count when config is already
            // downloaded and jeton is empty.
            if(İndirici.configİndi) {
                if(İndirici.jeton.isEmpty())
                {
                    Log.i("başlat","kategoriler indi. config de inmiş. uygulanıyor. kats length is ${KategoriMenüsüDüzenleyici.kategoriler.size}")
                }
            }
        }
    }
}
