/*
 * Fills RecyclerView rows with author news previews. onCreateViewHolder picks one of two row
 * layouts by Config.author_type, and onBindViewHolder maps each adapter position back into the
 * preview list before setData fills the row. In endless mode the row count is fifty times the list
 * size, and positions wrap with a modulo. setData styles the name and title by author type and
 * ThisApp.homePageUrl, fills the date and mail views only when the layout has them, and opens the
 * detail screen on click.
 */
package ixlenix.com.ixlenix.superhaber

import android.graphics.Color
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList
import java.util.Locale

class YazarHaberleriAdaptörü(var önizlemeler: ArrayList<Önizleme>, var recyclerView: RecyclerView, var sonsuz: Boolean) : RecyclerView.Adapter<YazarHaberleriAdaptörü.YazarHaberiHolder>() {


    inner class YazarHaberiHolder(itemView: View, val viewType: Int) : RecyclerView.ViewHolder(itemView) {


        fun setData(i: Int) {

            // i has already been wrapped into the list range by onBindViewHolder, so it indexes
            // önizlemeler directly.
            val önizleme = önizlemeler[i]

            İndirici.resimYükle(önizleme.yazar?.yazarResmi, itemView.findViewById(R.id.yazarHaberiResimView) as CircleImageView, R.color.beyaz, false, false, "D")
            // Author type 1 upper-cases the name with Turkish locale rules, so for example "ali"
            // becomes "ALİ" with a dotted capital I.
            if (Config.author_type == 1) {
                (itemView.findViewById(R.id.yazarHaberiYazarAdıView) as TextView).text = önizleme.yazar?.yazarAdı?.uppercase(Locale("tr"))
            } else {
                (itemView.findViewById(R.id.yazarHaberiYazarAdıView) as TextView).text = önizleme.yazar?.yazarAdı
            }

            if (ThisApp.homePageUrl.contains("spor")) {
                (itemView.findViewById(R.id.yazarHaberiYazarAdıView) as TextView).setTextColor(Color.parseColor("#7cbd30"))
            }
            if (ThisApp.homePageUrl == "customer-site.example") {
                (itemView.findViewById(R.id.yazarHaberiHaberBaşlığı) as TextView).setTypeface(null, Typeface.BOLD)
                (itemView.findViewById(R.id.yazarHaberiYazarAdıView) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            }

            (itemView.findViewById(R.id.yazarHaberiHaberBaşlığı) as TextView).text = önizleme.shortTitle
            // Only some layouts have the date and mail views, so each lookup is null-checked
            // before writing to it.
            if ((itemView.findViewById(R.id.yazarDateView) as TextView?) != null) {
                (itemView.findViewById(R.id.yazarDateView) as TextView).text = önizleme.date
            }
            if ((itemView.findViewById(R.id.yazarMailView) as TextView?) != null) {
                (itemView.findViewById(R.id.yazarMailView) as TextView).text = önizleme.yazar?.mail
            }
            if ((itemView.findViewById(R.id.yazarMailView) as TextView?) != null) {
                (itemView.findViewById(R.id.yazarMailView) as TextView).visibility = if (önizleme.yazar?.mail == "") View.GONE else View.VISIBLE
            }

            itemView.setOnClickListener {
                // The detail screen gets the wrapped index i rather than the adapter position,
                // along with this adapter's list and RecyclerView.
                MainActivity.activity.detaylarıAç(i, önizlemeler, itemView, recyclerView, ArrayList())
            }
        }
    }


    override fun getItemCount(): Int {
        // In endless mode the list is repeated to simulate infinite scrolling
        if (sonsuz) {
            // For example, 4 previews give 200 rows, and positions 0 to 199 wrap back to 0 to 3
            // when bound.
            return önizlemeler.size * 50
        }
        return önizlemeler.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YazarHaberiHolder {
        val view: View
        if (Config.author_type == 1) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.yazar_haberi_1, parent, false)
        } else {
            view = LayoutInflater.from(parent.context).inflate(R.layout.yazar_haberi, parent, false)
        }

        return YazarHaberiHolder(view, viewType)
    }

    override fun onBindViewHolder(holder: YazarHaberiHolder, position: Int) {

        // With 4 previews, position 9 binds preview 1. An empty list makes getItemCount return 0,
        // so this line is never reached with a zero divisor.
        holder.setData(position % önizlemeler.size)

    }

    override fun getItemViewType(position: Int): Int {
        // Every row reports the same view type, so any recycled holder can be rebound at any
        // position.
        return 1
    }


}
