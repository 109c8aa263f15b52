/*
 * Shows newspapers as thumbnails in a RecyclerView and opens a detail view when one is tapped.
 * onCreateViewHolder inflates each item and sets its height with calculateSingleElementHeight.
 * onBindViewHolder hands the position to GazeteHolder.setData, which loads the thumbnail and
 * attaches the click handler. The adapter and holders read the gazeteler list and
 * MainActivity.activity. getDetayZoomRate reads the current zoom of a PinchImageView.
 */
package ixlenix.com.ixlenix.superhaber

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import ixlenix.com.ixlenix.superhaber.Tipler.Gazete
import ixlenix.com.ixlenix.superhaber.Tipler.HaberTipi
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.superhaber.PinchImageView

import java.util.ArrayList

class GazetelerAdaptörü(var gazeteler: ArrayList<Gazete>, val context : Context, var recyclerView: RecyclerViewInsideViewPager) :
    RecyclerView.Adapter<GazetelerAdaptörü.GazeteHolder>() {

    override fun getItemCount(): Int {
        return gazeteler.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GazeteHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.gazete_layout, parent, false)

        val params = view.layoutParams
        val resources = MainActivity.activity.resources
        if(resources.displayMetrics.density > 2){
            params.height = calculateSingleElementHeight()
        }else{
            params.height = calculateSingleElementHeight()
        }

        return GazeteHolder(view)
    }


    override fun onBindViewHolder(holder: GazeteHolder, position: Int) {
        holder.setData(position)
    }

    companion object {
        public fun calculateSingleElementHeight(): Int {
            val resources = MainActivity.activity.resources

            // Devices with a density of exactly 2 or more divide by 2.8. For example, at density 3
            // with a width of 1080, the height is 1080 / 2.8 * 1.5441177 ≈ 595.
            var scale = if(resources.displayMetrics.density >= 2){
                2.8f
            }else{
                3.8f
            }

            // item width scaled by the image's height/width ratio
            return (SalihFuncLib.screenDisplay.width / scale * 1.5441177f).toInt()
        }

        public fun getDetayZoomRate(view : PinchImageView) : Float{
            try{
                // first matrix value (scale X) times the drawable-to-view size ratio
                val values = view.getImageMatrix().toShortString();
                // toShortString gives "[a, b, c][d, e, f][g, h, i]", so the first element after
                // "[" is a, the X scale.
                val scaleX = values.split("[")[1].split(",").first()

                val xCal = view.getDrawable().intrinsicWidth.toFloat() / view.width
                val yCal = view.getDrawable().intrinsicHeight.toFloat() / view.height
                // For example, a 2000×1200 drawable in a 1000×800 view gives ratios 2 and 1.5, so
                // a scaleX of 0.5 yields 1.0.
                return scaleX.toFloat() * Math.max(xCal, yCal)
            }catch (e : Exception){
                // Any exception while reading the matrix or drawable, or while parsing, gives 0.
                return 0.0f
            }
        }
    }

    inner class GazeteHolder(itemView:View): RecyclerView.ViewHolder(itemView){
        fun setData(i: Int) {
            // The click handler below also captures i and uses it as the starting index in the
            // detail view.
            val data = gazeteler[i]
            val thumb = data.thumb

            İndirici.resimYükle(
                thumb, itemView.findViewById<ImageView>(R.id.gazeteÖnizlemeResmi), R.color.beyaz,
                false, false, "GazetelerAdaptörü")

            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var önizlemeler = ArrayList<Önizleme>()
                    // The previews are rebuilt from the whole list on every click, in list order,
                    // so index i points to the tapped newspaper.
                    for(item in gazeteler){
                        önizlemeler.add(Önizleme(item.thumb, item.name, item.name, "Gazeteler", "", item.image, item.name, HaberTipi.GAZETE, false, item.name, null, false, null, null, -1, "", "", null, ""))
                    }

                    // The same recyclerView is passed twice, as the calling view and as the
                    // list.
                    MainActivity.activity.detaylarıAç(i, önizlemeler, recyclerView, recyclerView, ArrayList())
                }

            })
        }
    }

}
