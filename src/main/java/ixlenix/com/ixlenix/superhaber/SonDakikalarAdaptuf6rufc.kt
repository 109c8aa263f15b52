/*
 * Binds breaking-news items to rows inflated from son_dakika, coloring and labeling each row from
 * its SonDakika. A tap opens the item's link through Paylaş.urlAç, unless the item has a post_id
 * whose saved preview can be found. In that case the detail screen opens with that single preview.
 */
package ixlenix.com.ixlenix.superhaber

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ixlenix.com.ixlenix.superhaber.Tipler.SonDakika
import ixlenix.com.superhaber.CustomFontTextView

class SonDakikalarAdaptörü(var sonDakikalar: ArrayList<SonDakika>, var recyclerView:RecyclerView) : RecyclerView.Adapter<SonDakikalarAdaptörü.SonDakikaViewHolder>() {
    override fun getItemCount(): Int {
        return sonDakikalar.size;
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType:Int): SonDakikaViewHolder {
        // getItemViewType is not overridden, so viewType is always 0 here.
        return SonDakikaViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.son_dakika, parent, false), viewType);
    }

    override fun onBindViewHolder(holder: SonDakikaViewHolder, position:Int) {
        holder.setData(position);
    }


    inner class SonDakikaViewHolder : RecyclerView.ViewHolder {
        val viewType:Int

        constructor(itemView: View, viewType:Int) : super(itemView) {
            this.viewType = viewType;
        }

        fun setData(i:Int) {
            // Reads from the adapter's current list, which the holder can reach because it is an
            // inner class; i is the adapter position passed by onBindViewHolder.
            val dakika = sonDakikalar.get(i)

            itemView.findViewById<ConstraintLayout>(R.id.sonDakikaBack).setBackgroundColor(dakika.lane_color)
            itemView.findViewById<View>(R.id.sonDakikaHeadlineBack).setBackgroundColor(dakika.headline_background_color)
            // A new listener is set on every bind and captures this binding's item, so a recycled
            // row never opens the item it showed before.
            itemView.setOnClickListener(object: View.OnClickListener {
                override fun onClick(view: View) {
                    Log.i("clickdebug", "A")
                    if(dakika.post_id == null) {
                        Log.i("clickdebug", "B")
                        Paylaş.urlAç(dakika.link, MainActivity.activity)
                    } else {
                        Log.i("clickdebug", "C")
                        // Looks up the preview by post_id; indir asks for these to be cached as
                        // items arrive, and a null result falls back to the link.
                        val kayıtlıÖnizleme = ÖnizlemeDüzenleyici.kayıtlıÖnizlemeyiGetir(dakika.post_id)
                        if (kayıtlıÖnizleme == null) {
                            Log.i("clickdebug", "D")
                            Paylaş.urlAç(dakika.link, MainActivity.activity)
                        } else {
                            Log.i("clickdebug", "E")
                            // The detail screen gets position 0 of a one-item list holding just
                            // this preview, plus the tapped row's view.
                            MainActivity.activity.detaylarıAç(0, arrayListOf(kayıtlıÖnizleme), itemView, null, ArrayList())
                        }
                    }
                }
            })
            itemView.findViewById<CustomFontTextView>(R.id.sonDakikaHeadlineTextView).setText(dakika.headline)
            itemView.findViewById<CustomFontTextView>(R.id.sonDakikaTitleTextView).setText(dakika.title)

            itemView.findViewById<CustomFontTextView>(R.id.sonDakikaHeadlineTextView).setTextColor(dakika.headline_text_color)
            itemView.findViewById<CustomFontTextView>(R.id.sonDakikaTitleTextView).setTextColor(dakika.title_text_color)
        }
    }
}
