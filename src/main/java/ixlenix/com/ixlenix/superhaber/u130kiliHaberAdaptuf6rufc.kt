/*
 * Binds a list of news previews to a RecyclerView, either one preview per item or, when
 * Config.cut_slider_news is off, two previews per row with a single tile at the end when the count
 * is odd. getItemCount and getItemViewType map adapter positions onto preview indices.
 * onCreateViewHolder inflates the single or paired layout, using square variants when square is
 * set, and sizes it from the MainActivity display width. The holder's setData loads images and
 * titles and attaches click handlers. Every tap reports an image quality to DetayYöneticisi, then
 * asks MainActivity to open the detail view at the tapped preview's index, passing the whole list
 * and the tapped image view.
 */
package ixlenix.com.ixlenix.superhaber

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.superhaber.changeResolution
import android.widget.ImageView
import android.widget.TextView

/**
 * square selects the square layouts and image quality 2. recyclerView is only handed on when a
 * detail view is opened. context must be a MainActivity, because the code casts it to one both to
 * size views and to open details.
 */
class İkiliHaberAdaptörü
    (var önizlemeler: ArrayList<Önizleme>,  val context: Context,var  recyclerView:RecyclerView,val square:Boolean) :
    RecyclerView.Adapter<İkiliHaberAdaptörü.İkiliHaberHolder>() {

    // In cut mode each preview is its own item. Otherwise previews are paired and the count is
    // rounded up, so 4 previews give 2 items, 5 give 3 and 0 give 0.
    override fun getItemCount(): Int {
        if(Config.cut_slider_news)
            return önizlemeler.size
        if ((önizlemeler.size)%2==0){
            return ((önizlemeler.size)/2)
        }
        return (((önizlemeler.size)+1)/2)
    }

    override fun getItemViewType(position: Int): Int {
        // Type 1 is a single tile. That is every item in cut mode, or otherwise the last item when
        // the size is odd. With 5 previews (5-1)/2 = 2, so position 2 is single while 0 and 1 are
        // pairs. With 4 previews position 1 also equals (4-1)/2, but the size%2 check keeps it a
        // pair.
        if ((((önizlemeler.size)-1)/2 == position && önizlemeler.size%2==1) ||(Config.cut_slider_news)){
            return 1
        }
        else {
            return 2
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): İkiliHaberAdaptörü.İkiliHaberHolder {
        if (viewType == 1) {
            var view:View
            if(square){
                view = LayoutInflater.from(parent.context).inflate(R.layout.ikili_haber_tek_kare, parent, false)
            }
            else{
                view = LayoutInflater.from(parent.context).inflate(R.layout.ikili_haber_tek, parent, false)
            }

            /////////////////////////////////// WİDTH HESAPLA
            val display = (context as MainActivity).windowManager.defaultDisplay
            val width = display.width
            var toplamGenişlik:Int
            // A single tile gets half of a total width. The total is 90% of the display width in
            // cut mode, or the display width minus convertToPx(4F) otherwise. For example, a 1080
            // px display in cut mode gives a total of 972 and a tile of 486.
            if(Config.cut_slider_news)
                toplamGenişlik = (width * 0.90).toInt()
            else
                toplamGenişlik = width-SalihFuncLib.convertToPx(4F)
            // This override applies in both modes whenever there are two or fewer previews. It
            // replaces the total with the display width minus convertToPx(10F), which is then
            // still halved.
            if(önizlemeler.size<=2)
                toplamGenişlik = display.width-SalihFuncLib.convertToPx(10F)
            var tekGenişlik= toplamGenişlik / 2
            val layoutParams = view.layoutParams
            layoutParams.width=tekGenişlik
            view.layoutParams = layoutParams
            return İkiliHaberHolder(view, viewType)
        } else {
            var view:View
            if(square){
                view = LayoutInflater.from(parent.context).inflate(R.layout.ikili_haber_cift_kare, parent, false)
            }
            else{
                view = LayoutInflater.from(parent.context).inflate(R.layout.ikili_haber_cift, parent, false)
            }

            val display = (context as MainActivity).windowManager.defaultDisplay
            val width = display.width
            
            var toplamGenişlik:Int
            // A paired row takes the whole total rather than half of it: 85% of the display width
            // in cut mode (1080 → 918), or the width minus convertToPx(8F) otherwise.
            if(Config.cut_slider_news)
                toplamGenişlik = (width*0.85).toInt()
            else
                toplamGenişlik = width-SalihFuncLib.convertToPx(8F)
            view.layoutParams.width=toplamGenişlik
            return İkiliHaberHolder(view,viewType)
        }
    }

    override fun onBindViewHolder(holder: İkiliHaberAdaptörü.İkiliHaberHolder, position: Int) {
        // All binding is done by the holder from the adapter position alone. The holder maps that
        // position onto preview indices itself.
        holder.setData(position)
    }

    // As an inner class the holder reads the adapter's önizlemeler, square, context and
    // recyclerView directly. It keeps the viewType it was created with to choose between single
    // and paired binding.
    inner class İkiliHaberHolder(itemView: View,viewType:Int) :
        RecyclerView.ViewHolder(itemView) {
        val viewType = viewType
        fun setData(position: Int) {
            // The same quality value goes to changeResolution for the shown image and is reported
            // to DetayYöneticisi on tap.
            val quality = if (square){
                2
            } else{
                1
            }

            // In cut mode the adapter position is the preview index itself.
            if(Config.cut_slider_news){
                // Without a customImgLink, imgLink is loaded at the chosen quality into the tile.
                // With one, imgLink is only requested at level 0 with no target view, and
                // customImgLink is what the tile shows.
                if(önizlemeler[position].customImgLink.length ==0) {
                    var image = önizlemeler[position].imgLink.changeResolution(quality, "XXC")
                    İndirici.resimYükle(image, this.itemView.findViewById(R.id.ikiliHaberResmi),
                        R.drawable.placeholder,false,false,"E")
                }
                else{
                    // flu
                    var image = önizlemeler[position].imgLink.changeResolution(0, "manşikili0")
                    İndirici.resimYükle(image, null,
                        null,true,false,"manş0")
                    image = önizlemeler[position].customImgLink.changeResolution(quality, "XXD")
                    İndirici.resimYükle(image, this.itemView.findViewById(R.id.ikiliHaberResmi),
                        R.drawable.placeholder,false,false,"F")
                }

                this.itemView.findViewById<TextView>(R.id.ikiliHaberBaşlığı).setText(önizlemeler[position].shortTitle)
                ÖnizlemeDüzenleyici.haberTipiniResmeUygula(önizlemeler[position].postType, this.itemView.findViewById<ImageView>(R.id.ikiliTekTipResmi))
                // The listener captures the position from bind time. It reports quality when the
                // tile showed imgLink, or 0 when imgLink was only requested at level 0, so the
                // reported value matches the resolution at which imgLink was loaded. A new empty
                // ArrayList is passed on each tap.
                this.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        var index = position
                        var mainActivity = (context as MainActivity)
                        if(önizlemeler[position].customImgLink.length==0)
                            DetayYöneticisi.notifyTapWithQuality(quality)
                        else
                            DetayYöneticisi.notifyTapWithQuality(0)
                        mainActivity.detaylarıAç(index,önizlemeler,
                            this@İkiliHaberHolder.itemView.findViewById<ImageView>(R.id.ikiliHaberResmi),recyclerView, ArrayList())
                    }
                })

            }
            else{
                // In paired mode item n covers previews 2n and 2n+1.
                var pos=0
                if(viewType==1){
                    // The trailing single tile shows preview 2n. With 5 previews, position 2 gives
                    // index 4, the last preview.
                    pos = (position*2)+0
                    if(önizlemeler[pos].customImgLink.length ==0) {
                        var image = önizlemeler[pos].imgLink.changeResolution(quality, "XXC")
                        İndirici.resimYükle(image, this.itemView.findViewById(R.id.ikiliHaberResmi),
                            R.drawable.placeholder,false,false,"E")
                    }
                    else{
                        // flu
                        var image = önizlemeler[pos].imgLink.changeResolution(0, "manşikili0")
                        İndirici.resimYükle(image, null,
                            null,true,false,"manş0")
                        image = önizlemeler[pos].customImgLink.changeResolution(quality, "XXD")
                        İndirici.resimYükle(image, this.itemView.findViewById(R.id.ikiliHaberResmi),
                            R.drawable.placeholder,false,false,"F")
                    }

                    this.itemView.findViewById<TextView>(R.id.ikiliHaberBaşlığı).setText(önizlemeler[pos].shortTitle)
                    ÖnizlemeDüzenleyici.haberTipiniResmeUygula(önizlemeler[pos].postType, this.itemView.findViewById<ImageView>(R.id.ikiliTekTipResmi))
                    // In a single tile the whole item view is clickable. Paired rows instead
                    // attach separate listeners to each half.
                    this.itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            var pos =position*2
                            var index = pos
                            var mainActivity = (context as MainActivity)
                            // The quality check reads the preview being opened, index position*2.
                            if(önizlemeler[index].customImgLink.length==0)
                                DetayYöneticisi.notifyTapWithQuality(quality)
                            else
                                DetayYöneticisi.notifyTapWithQuality(0)
                            mainActivity.detaylarıAç(index,önizlemeler,
                                this@İkiliHaberHolder.itemView.findViewById<ImageView>(R.id.ikiliHaberResmi),recyclerView, ArrayList())
                        }
                    })
                }
                else{
                    // For a pair, the İlk include shows preview 2n and the Son include shows 2n+1,
                    // so item 1 shows previews 2 and 3. Index 2n+1 always exists here, because
                    // type 2 is never given to the odd trailing item.
                    pos=(position*2)
                    if(önizlemeler[pos].customImgLink.length ==0) {
                        var image = önizlemeler[pos].imgLink.changeResolution(quality, "XXCC")
                        İndirici.resimYükle(image, this.itemView.findViewById<View>(R.id.ikiliHaberIncludeİlk).findViewById(R.id.ikiliHaberResmi),
                            R.drawable.placeholder,false,false,"G")
                    }
                    else{
                        // flu
                        var image = önizlemeler[pos].imgLink.changeResolution(0, "manşikili0")
                        İndirici.resimYükle(image, null,
                            null,true,false,"manş0")
                        image = önizlemeler[pos].customImgLink.changeResolution(quality, "XXDD")
                        İndirici.resimYükle(image, this.itemView.findViewById<View>(R.id.ikiliHaberIncludeİlk).findViewById(R.id.ikiliHaberResmi),
                            R.drawable.placeholder,false,false,"Ğ")

                    }



                    // The right-hand preview follows the same custom-image rule as the left, with
                    // its own image loaded into the Son include.
                    if(önizlemeler[pos + 1].customImgLink.length ==0) {
                        var image = önizlemeler[pos+1].imgLink.changeResolution(quality, "XXCCC")
                        İndirici.resimYükle(image, this.itemView.findViewById<View>(R.id.ikiliHaberIncludeSon).findViewById(R.id.ikiliHaberResmi),
                            R.drawable.placeholder,false,false,"H")
                    }
                    else{
                        // flu
                        var image = önizlemeler[pos + 1].imgLink.changeResolution(0, "manşikili0")
                        İndirici.resimYükle(image, null,
                            null,true,false,"manş0")
                        image = önizlemeler[pos + 1].customImgLink.changeResolution(quality, "XXDDD")
                        İndirici.resimYükle(image, this.itemView.findViewById<View>(R.id.ikiliHaberIncludeSon).findViewById(R.id.ikiliHaberResmi),
                            R.drawable.placeholder,false,false,"I")

                    }


                    // Both includes reuse the ids ikiliHaberBaşlığı and ikiliTekTipResmi. Each
                    // lookup therefore goes through its include first, so that each title and type
                    // icon lands in the correct half.
                    this.itemView.findViewById<View>(R.id.ikiliHaberIncludeİlk).findViewById<TextView>(R.id.ikiliHaberBaşlığı).setText(önizlemeler[pos].shortTitle)
                    ÖnizlemeDüzenleyici.haberTipiniResmeUygula(önizlemeler[pos].postType, this.itemView.findViewById<View>(R.id.ikiliHaberIncludeİlk).findViewById<ImageView>(R.id.ikiliTekTipResmi))
                    this.itemView.findViewById<View>(R.id.ikiliHaberIncludeSon).findViewById<TextView>(R.id.ikiliHaberBaşlığı).setText(önizlemeler[pos+1].shortTitle)
                    ÖnizlemeDüzenleyici.haberTipiniResmeUygula(önizlemeler[pos+1].postType, this.itemView.findViewById<View>(R.id.ikiliHaberIncludeSon).findViewById<ImageView>(R.id.ikiliTekTipResmi))
                    // Because the listener is set on the include rather than the item view, a tap
                    // on the left half opens only preview 2n. The quality reported follows the
                    // same rule as in single tiles.
                    this.itemView.findViewById<View>(R.id.ikiliHaberIncludeİlk).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            var pos =position*2
                            var index = pos
                            var mainActivity = (context as MainActivity)
                            if(önizlemeler[index].customImgLink.length==0)
                                DetayYöneticisi.notifyTapWithQuality(quality)
                            else
                                DetayYöneticisi.notifyTapWithQuality(0)
                            mainActivity.detaylarıAç(index,önizlemeler,
                                this@İkiliHaberHolder.itemView.findViewById<View>(R.id.ikiliHaberIncludeİlk).findViewById<ImageView>(R.id.ikiliHaberResmi),recyclerView, ArrayList())
                        }
                    })
                    this.itemView.findViewById<View>(R.id.ikiliHaberIncludeSon).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            var pos =position*2
                            // The right-hand tile opens index 2n+1 and checks that preview for
                            // the quality it reports.
                            var index = pos+1
                            var mainActivity = (context as MainActivity)
                            if(önizlemeler[index].customImgLink.length==0)
                                DetayYöneticisi.notifyTapWithQuality(quality)
                            else
                                DetayYöneticisi.notifyTapWithQuality(0)
                            // The Son include's own image view is passed, so the detail view is
                            // linked to the right-hand image that was tapped.
                            mainActivity.detaylarıAç(index,önizlemeler,
                                this@İkiliHaberHolder.itemView.findViewById<View>(R.id.ikiliHaberIncludeSon).findViewById<ImageView>(R.id.ikiliHaberResmi),recyclerView, ArrayList())
                        }
                    })


                }
            }

        }

    }
}
