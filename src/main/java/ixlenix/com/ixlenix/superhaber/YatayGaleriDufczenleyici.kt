/*
 * Installs a gallery list into a RecyclerView, creating the adapter on first call and otherwise
 * swapping in the new list.
 */
package ixlenix.com.ixlenix.superhaber

import android.support.v7.widget.RecyclerView

import ixlenix.com.ixlenix.superhaber.Tipler.GaleriElementi

class YatayGaleriDüzenleyici {
	companion object{
		fun yatayGaleriyiUygula(elementler: ArrayList<GaleriElementi>, into: RecyclerView){
			if(into.adapter == null )
				into.adapter = YatayGaleriAdaptörü(elementler, into)
			else {
				(into.adapter as YatayGaleriAdaptörü).elementler = elementler
				// The range starts at 1, so position 0 is not rebound; five elements notify
				// positions 1 to 4.
				into.adapter!!.notifyItemRangeInserted(1,elementler.size - 1)
			}
		}
	}
}
