/*
 * Keeps a shared list of previews and binds preview data to a tab's RecyclerView.
 * önizlemeleriYenile gives every grouped list at least one inner list and resolves the current tab
 * through getCurrentTab. It then either creates an ÖnizlemeAdaptörü or reassigns every data field
 * on the existing one, and ends by calling verileriGüncelle. getCurrentTab reads the category
 * index and search text from MainActivity.activity, so that state must be set before a refresh.
 * haberTipiniResmeUygula picks a news-type icon for an ImageView and loads it through Picasso.
 */
package ixlenix.com.ixlenix.superhaber

import android.util.Log
import android.view.View
import android.widget.ImageView
import ixlenix.com.ixlenix.superhaber.Tipler.Döviz
import ixlenix.com.ixlenix.superhaber.Tipler.Gazete
import ixlenix.com.ixlenix.superhaber.Tipler.HaberTipi
import ixlenix.com.ixlenix.superhaber.Tipler.ListComponent
import ixlenix.com.ixlenix.superhaber.Tipler.Sekme
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import com.squareup.picasso.Picasso
import android.support.v7.widget.RecyclerView

class ÖnizlemeDüzenleyici {

    companion object {

        /**
         * Held in the companion, so every caller reads and writes this same list instance;
         * kayıtlıÖnizlemeyiGetir searches it.
         */
        var kayıtlıÖnizlemeler : ArrayList<Önizleme> = ArrayList()

        /**
         * Linear scan that returns the first preview whose id equals the argument, or null when
         * nothing matches or the list is empty; with duplicate ids the earliest entry wins.
         */
        fun kayıtlıÖnizlemeyiGetir(id: String) : Önizleme? {
            for(önizleme in ÖnizlemeDüzenleyici.kayıtlıÖnizlemeler){
                if(önizleme.id == id){
                    return önizleme
                }
            }
            return null
        }

        /**
         * Starts from a search tab and overrides it: a valid category index gives that category's
         * tab at tabIndex, and -2 gives the author tab. tabIndex is not range-checked, so an index
         * past that category's tabs throws.
         */
        fun getCurrentTab(tabIndex: Int): Sekme{
            val searchResultsTab : ArrayList<ListComponent> = ArrayList<ListComponent>()
            // The title component is added only in search mode (index -1) and only when
            // homePageUrl contains "internet"; otherwise the search tab has no components.
            if(MainActivity.activity.mevcutSolKategoriNumarası==-1 && ThisApp.homePageUrl.contains("internet")){
                val titleComp = ListComponent("title","'"+MainActivity.activity.mevcutAramaMetni+"' için arama sonuçları",0,0,0,"edit_search_text_on_tap")
                searchResultsTab.add(titleComp)
            }
            var currentTab = Sekme(MainActivity.activity.mevcutAramaMetni,"#search",null,null,null,searchResultsTab,null,null)
            // indices.contains rejects -1, -2 and any index past the end, so those cases keep the
            // search tab or fall to the author branch below.
            if(KategoriMenüsüDüzenleyici.kategoriler.indices.contains(MainActivity.activity.mevcutSolKategoriNumarası)){
                Log.i("sekmeyarlanıyor","cat "+MainActivity.activity.mevcutSolKategoriNumarası+" sekmeNo "+tabIndex)
                currentTab = KategoriMenüsüDüzenleyici.kategoriler[MainActivity.activity.mevcutSolKategoriNumarası].sekmeler[tabIndex]
            }
            if(MainActivity.activity.mevcutSolKategoriNumarası==-2){
                // The !! assertion throws when the index is -2 but mevcutYazarSekmesi is null.
                currentTab = MainActivity.activity.mevcutYazarSekmesi!!
            }
            return currentTab

        }

        fun önizlemeleriYenile(hedefSekme: RecyclerView, mainActivity: MainActivity, önizlemeler: ArrayList<Önizleme>, inceManşetler : ArrayList<ArrayList<Önizleme>>, manşetler : ArrayList<ArrayList<Önizleme>>, tekliManşetler : ArrayList<ArrayList<Önizleme>>,fourBoxes : ArrayList<ArrayList<Önizleme>>,ikiliHaberler: ArrayList<ArrayList<Önizleme>>, dövizler: ArrayList<ArrayList<Döviz>>, yazarlar: ArrayList<ArrayList<Önizleme>>, gazeteler: ArrayList<ArrayList<Gazete>>, sekmeNo: Int, detayıDaYenileIn: Boolean){

            // Every exception in the refresh, including a failed cast of the adapter, is caught
            // and ignored, and any steps after it are skipped.
            try{

                if (detayıDaYenileIn) {
                    val vp = MainActivity.activity.findViewById<DetaylarViewPager>(R.id.detaylarViewPager)

                    // Detail pages are added only when the caller asks for them and the view pager
                    // keeps at least one page offscreen.
                    if (vp.offscreenPageLimit >= 1) {
                        DetayYöneticisi.detaySayfalarıEkle(önizlemeler)
                    }
                }
                // Each grouped list that is empty gets one empty inner list, so every group
                // reaches the adapter with at least one inner list. Non-empty lists are left
                // unchanged.
                if (inceManşetler.size <= 0) {
                    inceManşetler.add(ArrayList<Önizleme>())
                }
                if (manşetler.size <= 0) {
                    manşetler.add(ArrayList<Önizleme>())
                }
                if (tekliManşetler.size <= 0) {
                    tekliManşetler.add(ArrayList<Önizleme>())
                }
                if (fourBoxes.size <= 0) {
                    fourBoxes.add(ArrayList<Önizleme>())
                }
                if (ikiliHaberler.size <= 0) {
                    ikiliHaberler.add(ArrayList<Önizleme>())
                }
                if (yazarlar.size <= 0) {
                    yazarlar.add(ArrayList<Önizleme>())
                }
                if (dövizler.size <= 0) {
                    dövizler.add(ArrayList<Döviz>())
                }
                if (gazeteler.size <= 0) {
                    gazeteler.add(ArrayList<Gazete>())
                }
                // The tab's components are passed only when a new adapter is built; the reuse
                // branch leaves the adapter's existing components in place.
                val currentTab = getCurrentTab(sekmeNo)
                // On reuse, scrolling and forced refresh are reset and the ad queue is cleared
                // before the new lists are assigned. verileriGüncelle then applies them in either
                // branch.
                if(hedefSekme.adapter==null){
                    hedefSekme.adapter = ÖnizlemeAdaptörü(önizlemeler,inceManşetler,manşetler,tekliManşetler,fourBoxes,ikiliHaberler,dövizler,yazarlar,gazeteler,mainActivity, hedefSekme, sekmeNo, currentTab.components)
                }else {
                    (hedefSekme.adapter as ÖnizlemeAdaptörü).recyclerView = hedefSekme
                    (hedefSekme.adapter as ÖnizlemeAdaptörü).sekme = sekmeNo
                    (hedefSekme.adapter as ÖnizlemeAdaptörü).isScrolling = false
                    (hedefSekme.adapter as ÖnizlemeAdaptörü).adAssignmentQueue.clear()
                    (hedefSekme.adapter as ÖnizlemeAdaptörü).forceRefreshComponents = false
                    (hedefSekme.adapter as ÖnizlemeAdaptörü).önizlemeler = önizlemeler
                    (hedefSekme.adapter as ÖnizlemeAdaptörü).inceManşetler = inceManşetler
                    (hedefSekme.adapter as ÖnizlemeAdaptörü).manşetler = manşetler
                    (hedefSekme.adapter as ÖnizlemeAdaptörü).tekliManşetler = tekliManşetler
                    (hedefSekme.adapter as ÖnizlemeAdaptörü).fourBoxes = fourBoxes
                    (hedefSekme.adapter as ÖnizlemeAdaptörü).ikiliHaberler = ikiliHaberler
                    (hedefSekme.adapter as ÖnizlemeAdaptörü).yazarlar = yazarlar
                    (hedefSekme.adapter as ÖnizlemeAdaptörü).dövizler = dövizler
                    (hedefSekme.adapter as ÖnizlemeAdaptörü).gazeteler = gazeteler
                }

                (hedefSekme.adapter as ÖnizlemeAdaptörü).verileriGüncelle()

                // ilk sayfa yüklendiğinde ilk sekmedeki liste başa kaydırılır
                if (önizlemeler.size <= Config.sayfaBaşınaHaberSayısı && mainActivity.mevcutSekmeNumarası == 0)
                    (hedefSekme.findViewById<View>(R.id.önizlemelerView) as DikeyRecyclerView).scrollToPosition(0)

            }
            catch (ex: Exception){

            }

        }

        fun haberTipiniResmeUygula(haberTipi: HaberTipi, into: ImageView){
            // On this host the icon is always hidden, whatever the type.
            if(ThisApp.homePageUrl == "intell4.com") into.visibility = View.GONE
            else when (haberTipi) {
                // GALERİ shows the gallery drawable and VİDEO shows the play drawable. Both set
                // the view to VISIBLE first, because a recycled view may have been hidden earlier.
                HaberTipi.GALERİ -> {
                    into.visibility = View.VISIBLE
                    Picasso.get().load(R.drawable.gallery).into(into)
                }
                HaberTipi.VİDEO -> {
                    into.visibility = View.VISIBLE
                    Picasso.get().load(R.drawable.play).into(into)
                }
                HaberTipi.MULTİ -> {
                    // The play icon is shown for MULTİ only when the cover video icon setting is
                    // on.
                    if(Config.cover_video_icon){
                        into.visibility = View.VISIBLE
                        Picasso.get().load(R.drawable.play).into(into)
                    }else{
                        into.visibility = View.GONE
                    }
                }
                else -> {
                    // Any other type hides the icon.
                    into.visibility = View.GONE
                }
            }
        }

    }

}
