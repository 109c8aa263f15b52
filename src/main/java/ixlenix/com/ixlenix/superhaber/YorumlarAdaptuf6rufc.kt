/*
 * Shows a news item's comments in a RecyclerView, where each row is filled by
 * YorumYöneticisi.yorumLayoutunuUygula with the comment, its position and haberId. getItemViewType
 * marks replies (cevap true) as type 1. onCreateViewHolder then indents those rows and hides their
 * reply controls. Config.commentStyle picks which of two row layouts is inflated.
 */
package ixlenix.com.ixlenix.superhaber

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import ixlenix.com.ixlenix.superhaber.Tipler.Yorum
import ixlenix.com.superhaber.CustomFontTextView

class YorumlarAdaptörü(var yorumlar:ArrayList<Yorum>, val context: Context, var haberId:String):RecyclerView.Adapter<YorumlarAdaptörü.YorumHolder>() {

    /**
     * The holder reads the adapter's current yorumlar list at bind time, so a replaced list shows
     * up on the next bind.
     */
    inner class  YorumHolder(itemView: View, viewType:Int, val adaptör: YorumlarAdaptörü): RecyclerView.ViewHolder(itemView) {

        fun setData(i:Int){
            val yorum = yorumlar.get(i)
            YorumYöneticisi.yorumLayoutunuUygula(yorum,i,itemView,haberId)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YorumHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view =if(Config.commentStyle==1) inflater.inflate(R.layout.yorum_layout_1,parent.parent as ViewGroup,false)
                    else inflater.inflate(R.layout.yorum_layout,parent.parent as ViewGroup,false)
         val ekranGenişliği = SalihFuncLib.screenDisplay.width
        // Top-level comments take the full screen width.
        if(viewType ==0) view.layoutParams.width = ekranGenişliği
        else if (viewType ==1) {
            // Replies are indented and cannot be replied to themselves
            Log.i("castdebug" , "F")

            val marginParams = view.layoutParams as ConstraintLayout.LayoutParams
            // Indents by a tenth of the screen width, e.g. 108 px on a 1080 px screen.
            marginParams.setMargins((ekranGenişliği*0.1).toInt(),0,0,0)

            view.findViewById<CustomFontTextView>(R.id.cevaplaYazısı).visibility = View.GONE

            view.findViewById<ImageView>(R.id.cevaplaResmi).visibility = View.GONE

        }

        // Taps on either count are forwarded to its thumb icon, so the icon's click handler serves
        // both.
        view.findViewById<CustomFontTextView>(R.id.yorumNumLikesTextView).setOnClickListener{
            view.findViewById<ImageView>(R.id.yorumThumbsUpImageView).performClick()
        }


        view.findViewById<CustomFontTextView>(R.id.yorumNumDislikesTextView).setOnClickListener{
            view.findViewById<ImageView>(R.id.yorumThumbsDownImageView).performClick()

        }

        return YorumHolder(view,viewType,this)
    }

    override fun getItemCount(): Int {
        return yorumlar.size
    }

    override fun getItemViewType(position: Int): Int {
        return if(yorumlar[position].cevap) 1 else 0
    }

    override fun onBindViewHolder(holder: YorumHolder, position: Int) {
        holder.setData(position)
    }

}
