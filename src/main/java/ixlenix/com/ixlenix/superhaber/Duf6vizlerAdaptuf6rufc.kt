/*
 * Adapts a list of currency entries to horizontal item views inside a RecyclerViewInsideViewPager.
 * Each item's width is fixed at inflation from the display width and the list size. The same step
 * turns the host's touch handling on or off, so short lists fit without scrolling and longer ones
 * scroll. Binding copies the name, change, price and change color from the entry at that position.
 */
package ixlenix.com.ixlenix.superhaber

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ixlenix.com.ixlenix.superhaber.Tipler.Döviz
import ixlenix.com.superhaber.CustomFontTextView

import java.util.ArrayList

class DövizlerAdaptörü(var dövizler: ArrayList<Döviz>, val context: Context, var recyclerView: RecyclerViewInsideViewPager):
            RecyclerView.Adapter<DövizlerAdaptörü.DövizHolder>(){

    override fun getItemCount(): Int {
        return dövizler.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DövizHolder {
        Log.i("ikilihaber","Inflated item")
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.doviz_layout,parent,false)
        val display = (context as MainActivity).windowManager.defaultDisplay
        val width = display.width
        val layoutParams = itemView.layoutParams

        // Few items share the screen width; otherwise items get a fixed fraction and the list scrolls
        if(dövizler.size <= 4){
            layoutParams.width = width / dövizler.size
            recyclerView.setTouchable(false)
        } else {
            // At density 2 or less, up to six entries share the width; with more, a 1080-pixel
            // display gives items of 196 pixels (1080/5.5). Above density 2, items are width/4.5,
            // for example 240.
            if (MainActivity.activity.resources.displayMetrics.density <= 2) {
                if(dövizler.size <= 6){
                    layoutParams.width = width / dövizler.size
                    recyclerView.setTouchable(false)
                } else {
                    layoutParams.width = (width / 5.5).toInt()
                    recyclerView.setTouchable(true)
                }
            } else {
                layoutParams.width = (width.toFloat() / 4.5).toInt()
                recyclerView.setTouchable(true)
            }
        }

        itemView.layoutParams = layoutParams
        return DövizHolder(itemView)
    }

    override fun onBindViewHolder(holder: DövizHolder, position: Int) {
        holder.setData(position)
    }

    inner class DövizHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun setData(i: Int){
            val döviz = dövizler[i]
            itemView.findViewById<CustomFontTextView>(R.id.dövizAdı).text = döviz.ad
            itemView.findViewById<CustomFontTextView>(R.id.dövizDeğişimi).text = döviz.değişim
            // renk must be a string that Color.parseColor accepts, or binding throws.
            itemView.findViewById<CustomFontTextView>(R.id.dövizDeğişimi).setTextColor(Color.parseColor(döviz.renk))
            itemView.findViewById<CustomFontTextView>(R.id.dövizFiyatı).text = döviz.fiyat
        }
    }



}
