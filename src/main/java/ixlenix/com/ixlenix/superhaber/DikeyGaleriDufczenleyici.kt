/*
 * Attaches a vertical gallery adapter to a RecyclerView, creating it on first use and otherwise
 * reusing the existing adapter by swapping in the new preview, element list and view before asking
 * it to redraw.
 */
package ixlenix.com.ixlenix.superhaber

import android.support.v7.widget.RecyclerView

import ixlenix.com.ixlenix.superhaber.Tipler.GaleriElementi
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme

import java.util.ArrayList

class DikeyGaleriDüzenleyici {
    companion object {
        fun dikeyGaleriyiUygula(önizleme: Önizleme, elementler: ArrayList<GaleriElementi>, into: RecyclerView) {

            if (into.adapter == null) {
                into.adapter = DikeyGaleriAdaptörü(önizleme, elementler, into)
                into.adapter!!.notifyDataSetChanged()
            } else {
                (into.adapter as DikeyGaleriAdaptörü).elementler = elementler
                (into.adapter as DikeyGaleriAdaptörü).önizleme = önizleme
                (into.adapter as DikeyGaleriAdaptörü).recyclerView = into
                into.adapter!!.notifyDataSetChanged()
            }

        }
    }
}
