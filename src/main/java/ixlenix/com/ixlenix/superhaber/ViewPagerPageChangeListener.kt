/*
 * Reacts to the pager landing on a new page. It sets the page title, reloads preview images for
 * the cards in that page's list, and flags that a swipe just happened, with JustSwipedTimer
 * clearing the flag 500 ms later. It then records the tab number and refreshes the tab selection.
 * For any page but the first, the focused tab becomes that tab of the current left category.
 * Scroll callbacks do nothing.
 */
package ixlenix.com.ixlenix.superhaber

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

/**
 * JustSwipedTimer reads this activity to reset justSwipedPage.
 */
class ViewPagerPageChangeListener(val activity: MainActivity) : ViewPager.OnPageChangeListener {

    // 1. Sekme yerleşimi değişti.
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }


    // 2. Yeni bir sekmeye gelindi.
    override fun onPageSelected(position: Int) {

        // A page whose list view is not created yet loads no images; any other failure, such as
        // no pager, silently skips the rest, including the swipe flag and tab bookkeeping.
        try {

            // haber gösterir
            val kutular: RecyclerView? = MainActivity.activity.currentViewPager!!.findViewWithTag(position)

            // This runs before the image work, so the title still updates when the page's list is
            // missing or empty.
            activity.başlığıAyarla(position)



            if (kutular != null && kutular.childCount > 0) {


                // The list is the view tagged with the page position. Each card whose preview
                // image carries a String tag has its image loaded from that tag; cards with any
                // other tag are skipped.
                for (i in 0 until kutular.childCount) {
                        if (kutular.getChildAt(i).findViewById<ImageView?>(R.id.önizlemeResimViewCard) != null) {

                            if (kutular.getChildAt(i).findViewById<ImageView>(R.id.önizlemeResimViewCard).tag is String) {
                                                            İndirici.resimYükle(
                                    kutular.getChildAt(i).findViewById<ImageView>(R.id.önizlemeResimViewCard).tag as String,
                                    kutular.getChildAt(i).findViewById(R.id.önizlemeResimViewCard),
                                    null,
                                    noFade = false,
                                    dontDefer = false,
                                    caller = "onpageselected"
                                )

                                // Two-preview cards also hold a right-hand item. An error there,
                                // such as a non-String tag failing the cast, is swallowed, so the
                                // remaining cards still load.
                                try {

                                    if (kutular.getChildAt(i).findViewById<View?>(R.id.çiftinSağTeki) != null) {

                                        // HaberKartı iki tane yan yana önizlemesi varsa
                                        val item = kutular.getChildAt(i).findViewById<View>(R.id.çiftinSağTeki)

                                        İndirici.resimYükle(
                                            item.findViewById<ImageView>(R.id.önizlemeResimViewCard).tag as String,
                                            item.findViewById(R.id.önizlemeResimViewCard),
                                            null,
                                            noFade = false,
                                            dontDefer = false,
                                            caller = "onpageselected"
                                        )

                                    }

                                } catch (hata: Exception) {

                                }

                            }

                        }



                }

            }


            activity.justSwipedPage = true

            // 0.5 saniye sonra kaydırma işaretini kaldır

            JustSwipedTimer(this, 500, 500).start()

            activity.mevcutSekmeNumarası = position

            activity.sekmeSeçiminiİşaretle()

            // Page 0 leaves the focused tab unchanged. For example, position 2 focuses sekmeler[2]
            // of the category at mevcutSolKategoriNumarası.
            if (position != 0)
                Focus.setFocusedTab(KategoriMenüsüDüzenleyici.kategoriler[activity.mevcutSolKategoriNumarası].sekmeler[position])

        } catch (hata: Exception) {}
    }


    // 3. Değişmiyor. Ya bekleniyor ya da Sekme Sürükleniyor.
    override fun onPageScrollStateChanged(state: Int) {
    }
}
