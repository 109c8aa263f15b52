/*
 * Fills a horizontal RecyclerView with gallery pages, each an image with a caption.
 * onCreateViewHolder inflates the page layout and registers Zoomy zoom on its image once per
 * holder. onBindViewHolder passes the position to setData, which fills the caption and image,
 * requests the next element's image, and after layout decides whether the caption gets a "Daha
 * fazla"/"Daha az" toggle. elementler is read at bind time, so swapping the list changes only what
 * later binds show.
 */
package ixlenix.com.ixlenix.superhaber

import android.os.Build
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import ixlenix.com.ixlenix.superhaber.Tipler.GaleriElementi
import ixlenix.com.superhaber.CustomFontTextView
import ixlenix.com.superhaber.SwipeDownScrollView

import com.ablanco.zoomy.Zoomy

class YatayGaleriAdaptörü(var elementler: ArrayList<GaleriElementi>, val recyclerView: RecyclerView) : RecyclerView.Adapter<YatayGaleriAdaptörü.YatayGaleriViewHolder>() {
    /**
     * Refreshed to the current list size on every getItemCount call; nothing in this file reads it
     * otherwise.
     */
    var actualItemCount: Int = 0

    override fun getItemCount(): Int {
        actualItemCount = elementler.size
        return actualItemCount
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YatayGaleriViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.yatay_galeri_sayfasi, parent, false);

        // on screens with a display cutout the zoom is shown without immersive mode
        val zoomyBuilder = Zoomy.Builder(MainActivity.activity).target(root.findViewById<ImageView>(R.id.yatayGaleriResmi)).also {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    // Any exception here, such as from absent insets, is swallowed and leaves the
                    // builder unchanged.
                    MainActivity.activity.window.decorView.rootWindowInsets.displayCutout.apply {
                        if(this != null && safeInsetTop > 0)
                            it.enableImmersiveMode(false)
                    }
                } catch (e: Exception) {}
            }
        }
        // Both helpers adjust the builder before register(), so their settings are in place when
        // Zoomy attaches to the image.
        SwipeDownScrollView.zoomyUyumlulaştır(zoomyBuilder)
        SalihFuncLib.setZoomyInfo(zoomyBuilder, root.findViewById(R.id.yatayGaleriResmi))
        zoomyBuilder.register()

        return YatayGaleriViewHolder(root, viewType)
    }


    override fun onBindViewHolder(holder: YatayGaleriViewHolder, position: Int) {
        holder.setData(position)
    }


    inner class YatayGaleriViewHolder(itemView: View, val viewType: Int) : RecyclerView.ViewHolder(itemView) {
        fun setData(position: Int) {
            itemView.findViewById<CustomFontTextView>(R.id.yatayGaleriAçıklaması).text = elementler[position].açıklama
            val resimLinki = elementler[position].resimLinki
            İndirici.apply {
                resimYükle(resimLinki, itemView.findViewById(R.id.yatayGaleriResmi), R.color.siyah, false, true, "E")
                if(elementler.size > position + 1)
                    // The next element's image is requested with a null target view, so nothing is
                    // shown for it here; the size check skips this for the last element.
                    resimYükle(elementler[position + 1].resimLinki, null, null, false, true, "F")
            }

            // Local to each bind and captured by the click listener, so every rebind starts
            // collapsed.
            var dahaFazlaGösteriliyor = false

            // Runs after the current layout pass. With a limit of 3, a 250-character caption gives
            // 250/50 = 5 > 4, so the toggle appears; 200 characters gives 4, so the full caption
            // shows with no toggle.
            itemView.findViewById<CustomFontTextView>(R.id.yatayGaleriAçıklaması).post {
                // about 50 characters are counted per line
                if (elementler[position].açıklama.length / 50 > Config.kayanGalerideHaberÖzetiSatırSınırı + 1) {
                    itemView.findViewById<ImageView>(R.id.dahaFazlaImageView).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.dahaFazlaImageView).rotation = 0f
                    itemView.findViewById<TextView>(R.id.dahaFazlaTextView).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.dahaFazlaTextView).text = "Daha fazla"
                    itemView.findViewById<CustomFontTextView>(R.id.yatayGaleriAçıklaması).maxLines = Config.kayanGalerideHaberÖzetiSatırSınırı
                    // Taps on the label and caption forward to the arrow, so one listener holds
                    // the toggle logic.
                    itemView.findViewById<TextView>(R.id.dahaFazlaTextView).setOnClickListener {itemView.findViewById<ImageView>(R.id.dahaFazlaImageView).performClick()}
                    itemView.findViewById<CustomFontTextView>(R.id.yatayGaleriAçıklaması).setOnClickListener {itemView.findViewById<ImageView>(R.id.dahaFazlaImageView).performClick()}

                    itemView.findViewById<ImageView>(R.id.dahaFazlaImageView).setOnClickListener {
                        if (dahaFazlaGösteriliyor) {
                            itemView.findViewById<TextView>(R.id.dahaFazlaTextView).text = "Daha fazla"
                            itemView.findViewById<ImageView>(R.id.dahaFazlaImageView).rotation = 0f
                            itemView.findViewById<CustomFontTextView>(R.id.yatayGaleriAçıklaması).maxLines = Config.kayanGalerideHaberÖzetiSatırSınırı
                        } else {
                            itemView.findViewById<TextView>(R.id.dahaFazlaTextView).text = "Daha az"
                            itemView.findViewById<ImageView>(R.id.dahaFazlaImageView).rotation = 180f
                            itemView.findViewById<CustomFontTextView>(R.id.yatayGaleriAçıklaması).maxLines = Int.MAX_VALUE
                        }
                        dahaFazlaGösteriliyor = !dahaFazlaGösteriliyor
                    }
                } else {
                    // Resets views that a recycled holder may keep from an earlier long caption.
                    itemView.findViewById<ImageView>(R.id.dahaFazlaImageView).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.dahaFazlaTextView).visibility = View.GONE
                    itemView.findViewById<CustomFontTextView>(R.id.yatayGaleriAçıklaması).maxLines = Int.MAX_VALUE
                }
            }
        }
    }
}
