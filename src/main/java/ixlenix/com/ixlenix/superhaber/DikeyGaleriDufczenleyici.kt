package ixlenix.com.ixlenix.superhaber

import android.support.v7.widget.RecyclerView

import ixlenix.com.ixlenix.superhaber.Tipler.GaleriElementi
import ixlenix.com.ixlenix.superhaber.Tipler.ud6nizleme

import java.util.ArrayList

class DikeyGaleriDufczenleyici {
    companion object {
        fun dikeyGaleriyiUygula(önizleme: ud6nizleme, elementler: ArrayList<GaleriElementi>, into: RecyclerView) {

            // The first call creates the adapter; later calls reuse it, swapping in the new data
            // and recycler view before a full refresh.
            if (into.adapter == null) {
                into.adapter = DikeyGaleriAdaptuf6rufc(önizleme, elementler, into)
                into.adapter!!.notifyDataSetChanged()
            } else {
                (into.adapter as DikeyGaleriAdaptuf6rufc).elementler = elementler
                (into.adapter as DikeyGaleriAdaptuf6rufc).önizleme = önizleme
                (into.adapter as DikeyGaleriAdaptuf6rufc).recyclerView = into
                into.adapter!!.notifyDataSetChanged()
            }

        }
    }
}
