/*
 * Feeds a RecyclerView whose rows mix news previews with configured components (headline sliders,
 * paired news, currencies, authors, newspapers, web views, ads, titles, four-box grids) and ends
 * with one spacer row. getItemCount and getItemViewType both work from the components list and the
 * preview loop layout in Config: component locations take their positions first, and each
 * remaining position maps back to a preview. onCreateViewHolder inflates and wires one layout per
 * numeric type code, and the holder's setData turns the adapter position back into a preview index
 * before calling the matching binder object. Native ad assignment waits while isScrolling is set.
 * verileriGüncelle opens a short forced-refresh window for headline cells, then posts a thumbnail
 * pre-cache task.
 */
package ixlenix.com.ixlenix.superhaber

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import ixlenix.com.ixlenix.superhaber.Tipler.Döviz
import ixlenix.com.ixlenix.superhaber.Tipler.Gazete
import ixlenix.com.ixlenix.superhaber.Tipler.HaberTipi
import ixlenix.com.ixlenix.superhaber.Tipler.ListComponent
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.superhaber.CustomFontTextView
import ixlenix.com.superhaber.DünyaWebviewHandler
import ixlenix.com.superhaber.ud6nizlemeAdaptuf6rufc.CustomRendering
import ixlenix.com.superhaber.ud6nizlemeAdaptuf6rufc.Dövizler
import ixlenix.com.superhaber.ud6nizlemeAdaptuf6rufc.FourBox
import ixlenix.com.superhaber.ud6nizlemeAdaptuf6rufc.Gazeteler
import ixlenix.com.superhaber.ud6nizlemeAdaptuf6rufc.ListWebView
import ixlenix.com.superhaber.ud6nizlemeAdaptuf6rufc.Manşetler
import ixlenix.com.superhaber.ud6nizlemeAdaptuf6rufc.NativeStyles
import ixlenix.com.superhaber.ud6nizlemeAdaptuf6rufc.TekliHaberÖnizlemesi
import ixlenix.com.superhaber.ud6nizlemeAdaptuf6rufc.TekliManşet
import ixlenix.com.superhaber.ud6nizlemeAdaptuf6rufc.YazarHaberi
import ixlenix.com.superhaber.ud6nizlemeAdaptuf6rufc.Yazarlar
import ixlenix.com.superhaber.ud6nizlemeAdaptuf6rufc.İkililer

import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.gms.ads.formats.NativeContentAd
import com.google.android.gms.ads.formats.NativeContentAdView

import de.hdodenhof.circleimageview.CircleImageView

import kotlin.jvm.internal.Ref
import kotlin.math.max

// Anasayfada önizlemelerin görünmesini sağlayan adaptör sınıfı.
// Bu, kullanıcının menüden bir sekme seçtikten sonra gördüğü haber bağlantıları listesini oluşturan adaptördür.
// Haber dışındaki bölümler(döviz,yazarlar vs.) de bu sınıf tarafından yapılandırılıyor.
class ÖnizlemeAdaptörü( var önizlemeler: ArrayList<Önizleme>, var inceManşetler: ArrayList<ArrayList<Önizleme>>, var manşetler: ArrayList<ArrayList<Önizleme>>, var tekliManşetler: ArrayList<ArrayList<Önizleme>>, var fourBoxes: ArrayList<ArrayList<Önizleme>>, var ikiliHaberler: ArrayList<ArrayList<Önizleme>>, var dövizler: ArrayList<ArrayList<Döviz>>, var yazarlar: ArrayList<ArrayList<Önizleme>>, var gazeteler: ArrayList<ArrayList<Gazete>>, val context: Context, var recyclerView: RecyclerView, var sekme: Int, var components: ArrayList<ListComponent>) : RecyclerView.Adapter<ÖnizlemeAdaptörü.ÖnizlemeViewHolder>() {
    /**
     * Read once when the adapter is constructed, so later changes to the source value are not seen
     * by this adapter.
     */
    val aspect : Float =  SalihFuncLib.aspectRatioFromXml
    /**
     * Call this after the preview lists change. The refresh window opens before
     * notifyDataSetChanged, so manşet cells rebound by that notification pass their position check
     * in setData and pick up the new lists.
     */
    fun verileriGüncelle(){
        enableForceRefresh()
        super.notifyDataSetChanged()
        // Pre-caching starts at the first preview of the most recent page. If the per-page count
        // were 15 and there were 45 previews, startT would be 30; with fewer previews than one
        // page, max clamps it to 0.
        var startT = önizlemeler.size - Config.sayfaBaşınaHaberSayısı
        startT = max(0,startT)
        Log.i("startT", "" + startT)
        // The start index is wrapped in a mutable IntRef holder, and the pre-cacher receives that
        // holder rather than a plain Int.
        var preCacher = ThumbPreCacher(this, Ref.IntRef().apply { element = startT })
        // Posting to the RecyclerView defers the pre-cache task until its message queue runs it,
        // after this call has returned.
        recyclerView.post(ThumbRecache(preCacher))
        Log.i("postdebug", "A")
    }
    // Ads assigned while the list is scrolling, applied once scrolling ends
    var adAssignmentQueue = ArrayList<AdAssignment>()
    /**
     * Pairs a native ad view with the ad it should show, so the assignment can be replayed later.
     */
    class AdAssignment(val nativeContentAdView: NativeContentAdView, val nativeContentAd: NativeContentAd)
    var isScrolling = false
    fun onStartedScrolling(){
            isScrolling = true
    }
    /**
     * Applies queued ads in the order they were queued; if one view was queued twice, the later ad
     * is applied last and stays. The queue is then cleared so the same ads are not applied again
     * at the next scroll end.
     */
    fun onEndedScrolling(){
        isScrolling = false
        adAssignmentQueue.forEach({
            Log.i("esayn","id1")
            it.nativeContentAdView.setNativeAd(it.nativeContentAd)
        })
        adAssignmentQueue.clear()
    }
    /**
     * Resets the flag without flushing the queue, so pending assignments wait until the next
     * onEndedScrolling call.
     */
    fun onClearedScrollListener(){
        isScrolling = false
    }
    /**
     * While scrolling, the pair is only queued; otherwise the ad is set on the view at once.
     */
    fun assignAdWhileNotScrolling(nativeContentAdView: NativeContentAdView, nativeContentAd: NativeContentAd){
        if(isScrolling){
            adAssignmentQueue.add(AdAssignment(nativeContentAdView,nativeContentAd))
        }else{
            Log.i("esayn","id2")
            nativeContentAdView.setNativeAd(nativeContentAd)
        }
    }
    var forceRefreshComponents = false
    /**
     * Opens a two-second window in which manşet cells (types 1 and 7) rebind. Outside this window
     * setData skips a cell already bound to its position, so it keeps its current content.
     */
    private fun enableForceRefresh(){
        forceRefreshComponents = true
        // The interval equals the total duration, so only onFinish matters, about two seconds
        // later. Each call starts its own timer and does not cancel earlier ones, so the first
        // timer to finish clears the flag.
        object : CountDownTimer(2000, 2000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                forceRefreshComponents = false
            }
        }.start()
    }
    /**
     * Type codes are 1 and 7 headlines, 2 pairs, 3 currencies, 4 custom rendering, 5 authors, 6
     * author news card, 8 newspapers, 9 web view, 10 single headline, 11 title, 12 four-box, 100
     * spacer, 507 author header, 1000+ preview loop layouts and 200+position native styles. The
     * checks run in fixed order, so if a position appears in two location lists, the earlier list
     * wins. Every location list is rebuilt on each call.
     */
    override fun getItemViewType(position: Int): Int {
        val manşetLoc = Config.getManşetLocations(components)
        val ikililerLoc = Config.getTümİkililerLocations(components)
        val dövizLoc = Config.getDövizLocations(components)
        val authorsLoc = Config.getAuthorsLocations(components)
        val inceManşetLoc = Config.getİnceManşetLocations(components)
        val gazetelerLoc = Config.getGazetelerLocations(components)
        val nativeStylesLoc = Config.getNativeStylesLocations(components)
        val authorHeaderLoc = Config.getAuthorHeaderLocation(components)
            val customRenderingLoc = Config.getCustomRenderingLocations(components)
        val webviewLoc = Config.getWebviewLocations(components)
        val tekliManşetLoc = Config.getTekliManşetLocations(components)
        val titleComponentLoc = Config.getLocationsOf("title", components)
        val fourBoxLoc = Config.getFourBoxLocations(components)
        return if(manşetLoc.contains(position)){
            1
        }else if(ikililerLoc.contains(position)){
            2
        }else if(dövizLoc.contains(position)){
            3
        }else if(authorsLoc.contains(position)){
            5
        }else if(inceManşetLoc.contains(position)){
            7
        }else if(gazetelerLoc.contains(position)){
            8
        }else if(nativeStylesLoc.contains(position)){
            // Adding the position gives each native-style cell its own type, for example position
            // 5 becomes 205. RecyclerView pools holders by type, so such a holder is only reused
            // at the same position.
            200 + position
        }else if(authorHeaderLoc.contains(position)){
            507
        }else if(customRenderingLoc.contains(position)){
            4
        }else if(webviewLoc.contains(position)){
            9
        }else if(tekliManşetLoc.contains(position)){
            10
        }else if(titleComponentLoc.contains(position)){
            11
        }else if(fourBoxLoc.contains(position)){
            12
        }else if(position == itemCount-1){
            100//spacer for home page bubble
        }else{
            // Position among the previews, skipping the components placed before it
            var offsetPos = position
            // Example: with components at 0 and 3 and position 5, two locations are lower, so
            // offsetPos becomes 3.
            Config.getComponentLocations(components,"getItemViewType A").forEach({
                if(it < position){
                    offsetPos--
                }
            })
            // As in setData, each double loop slot before it shifts the bound preview by one.
            if(önizlemeler[offsetPos + Config.getLoopUntil(offsetPos).count { Config.çiftliMi(it) }].postType == HaberTipi.YAZAR){
                6
            }else {
                // Preview rows use 1000 plus the loop type at this slot; loop type 0 gives 1000,
                // which onCreateViewHolder inflates as haber_onizlemesi_0.
                val loopType = Config.getLoopTypeAt(offsetPos,false)
                loopType + 1000
            }
        }
    }
    var currentNumberOfCells = 0
    /**
     * Starts from the preview count and removes one row for each double slot below the last index,
     * because a double row shows two previews. Components are then checked in list order against
     * the running counter, so the order matters. Example: 8 rows with components at 2 and 9 gives
     * 9, then 10, plus the spacer 11. In the reverse order, 9 is skipped because 9 > 8, then 2
     * gives 9, and the spacer makes 10.
     */
    override fun getItemCount(): Int {
        Log.i("postdebug", "B")
        val loopLocs = Config.getLoopUntilIncludingDoublePosts(önizlemeler.size)
        var counter = önizlemeler.size
        loopLocs.forEachIndexed{index,it->
            if(index < önizlemeler.size - 1){
                if(Config.çiftliMi(it)){
                    counter--
                }
            }
        }
        components.forEach({
            if(it.location <= counter){
                counter++
            }
        })
        //floating home page bubble spacer cell
        counter++
        currentNumberOfCells = counter
        Log.i("returning", "itemCount = " + counter)
        return counter
    }
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ÖnizlemeViewHolder {
        // Web view rows get the shared web view setup and the shared touch listener; content is
        // loaded later by ListWebView.bind in setData.
        if (viewType == 9) {
            val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.list_webview_layout, parent, false)
            val wkWebView = view.findViewById<WebView>(R.id.listWebView)

            // Custom function to set up the web view
            DünyaWebviewHandler.setupWebView(wkWebView, true)
            view.findViewById<WebView>(R.id.listWebView)
                    .setOnTouchListener(DokunmaDinleyici)
            return ÖnizlemeViewHolder(view, viewType)
        }

        // Headline sliders (types 1 and 7) share one layout. The overlapping-image margin listener
        // is added only when the Config flag is on. PagerSnapHelper makes the horizontal list
        // settle on one page at a time.
        if(viewType == 1 || viewType == 7){
            var view = LayoutInflater.from(parent.context).inflate(R.layout.mansetler_layout, parent, false)
            view.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).clearOnScrollListeners()
            if(Config.manşetteÜstÜsteBinenResimler){
                view.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).addOnScrollListener(MarginScrollListener(Ref.ObjectRef<View>().apply { element = view }))
            }
            val snapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(view.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView))

            view.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).layoutManager = LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL,false)
            view.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).addOnScrollListener(ParallaxScrollListener(Ref.ObjectRef<View>().apply { element = view }))
            Log.i("manşet","Veri atandı")

            // The inner list uses the intercept listener, and the activity's current pager gets a
            // release listener that holds this view. setOnTouchListener replaces any earlier
            // listener, so the pager refers to the most recently created headline view.
            view.findViewById<RecyclerViewInsideViewPager>(R.id.manşetlerRecyclerView).setOnTouchListener(InterceptTouchListener)

            MainActivity.activity.currentViewPager?.setOnTouchListener(ReleaseTouchListener(Ref.ObjectRef<View>().apply { element = view }))
            return ÖnizlemeViewHolder(view, viewType)
        }else if(viewType == 2){
            var view = LayoutInflater.from(parent.context).inflate(R.layout.ikili_haberler, parent, false)

            // In cut mode the row is shifted left by a negative 20 px padding and gets no snap
            // helper, so it scrolls freely instead of paging.
            if(Config.cut_slider_news){
                view.setPadding(-20,0,0,0)
            }

            view.findViewById<RecyclerViewInsideViewPager>(R.id.ikiliHaberlerRecyclerView).layoutManager = LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL,false)

            view.findViewById<RecyclerViewInsideViewPager>(R.id.ikiliHaberlerRecyclerView).clearOnScrollListeners()
            view.findViewById<RecyclerViewInsideViewPager>(R.id.ikiliHaberlerRecyclerView).addOnScrollListener(IkiliIndicatorScrollListener(Ref.ObjectRef<View>().apply { element = view }))

            if(!Config.cut_slider_news){
                val snapHelper = PagerSnapHelper()
                snapHelper.attachToRecyclerView(view.findViewById<RecyclerViewInsideViewPager>(R.id.ikiliHaberlerRecyclerView))
            }
            return ÖnizlemeViewHolder(view, viewType)
        }else if(viewType == 3){
            // Currency and newspaper rows are plain horizontal lists without snapping; their data
            // is attached in setData.
            var view = LayoutInflater.from(parent.context).inflate(R.layout.dovizler_layout, parent, false)
            view.findViewById<RecyclerViewInsideViewPager>(R.id.dövizlerRecyclerView).layoutManager = LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL,false)
            return ÖnizlemeViewHolder(view, viewType)
        }else if(viewType == 8){
            var view = LayoutInflater.from(parent.context).inflate(R.layout.gazeteler_layout, parent, false)
            view.findViewById<RecyclerViewInsideViewPager>(R.id.gazetelerRecyclerView).layoutManager = LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL,false)
            return ÖnizlemeViewHolder(view, viewType)
        }else if(viewType == 10){
            var view = LayoutInflater.from(parent.context).inflate(R.layout.tekli_manset_layout, parent, false)
            return ÖnizlemeViewHolder(view, viewType)
        }else if(viewType == 11){
            var view = LayoutInflater.from(parent.context).inflate(R.layout.title_component_layout, parent, false)
            return ÖnizlemeViewHolder(view, viewType)
        }else if(viewType == 12){
            var view = LayoutInflater.from(parent.context).inflate(R.layout.four_box_layout, parent, false)
            return ÖnizlemeViewHolder(view, viewType)
        }
        else if(viewType == 5){
            // The author slider snaps page by page. Its layout manager is not set here, because
            // setData picks vertical or horizontal from the component params on each bind.
            var view = LayoutInflater.from(parent.context).inflate(R.layout.yazar_haberleri, parent, false)

            view.findViewById<RecyclerViewInsideViewPager>(R.id.yazarHaberleriRecyclerView).clearOnScrollListeners()
            view.findViewById<RecyclerViewInsideViewPager>(R.id.yazarHaberleriRecyclerView).addOnScrollListener(YazarIndicatorScrollListener(Ref.ObjectRef<View>().apply { element = view }))
            val snapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(view.findViewById<RecyclerViewInsideViewPager>(R.id.yazarHaberleriRecyclerView))

            return ÖnizlemeViewHolder(view, viewType)
        }else if(viewType == 4){
            // Ad card: the top spacing is applied as padding, not margin. Each child view is
            // registered with the NativeContentAdView, so the ad SDK knows which view shows the
            // image, advertiser, logo, body and headline.
            var view = LayoutInflater.from(parent.context).inflate(R.layout.reklam_layout_card, parent, false)
            forceMarginTopToView(view, Config.list_spacing, true)
            val adView = view.findViewById<NativeContentAdView>(R.id.reklamViewCard)

            adView.setImageView(view.findViewById<ImageView>(R.id.reklamResmiCard))
            adView.setAdvertiserView(view.findViewById<CustomFontTextView>(R.id.reklamVerenCard))
            adView.setLogoView(view.findViewById<ImageView>(R.id.reklamVerenResmiCard))


            adView.setBodyView(view.findViewById<CustomFontTextView>(R.id.reklamÖzetiCard))
            adView.setHeadlineView(view.findViewById<CustomFontTextView>(R.id.reklamBaşlığıCard))

            return ÖnizlemeViewHolder(view, viewType)
        }
        else {
            if (viewType == -1) {
                // Empty spacer cell
                val view = View(MainActivity.activity)
                return ÖnizlemeViewHolder(view,-1)
            } else
            if (viewType == 1000) {
                // Types 1000 to 1002 get a top margin at creation; setData sets the top margin
                // again on each bind for every 1000-range type.
                var view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.haber_onizlemesi_0, parent, false)
                forceMarginTopToView(view, Config.list_spacing)
                return ÖnizlemeViewHolder(view, viewType)
            } else if (viewType == 1001) {
                var view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.haber_onizlemesi_1, parent, false)
                forceMarginTopToView(view, Config.list_spacing)
                return ÖnizlemeViewHolder(view, viewType)
            } else if (viewType == 1002) {
                var view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.haber_onizlemesi_2, parent, false)
                forceMarginTopToView(view, Config.list_spacing)
                return ÖnizlemeViewHolder(view, viewType)
            } else if (viewType == 1003) {
                // Types 1003 to 1007 get no margin here; their margin is set only when setData
                // binds them.
                var view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.haber_onizlemesi_3, parent, false)
                return ÖnizlemeViewHolder(view, viewType)
            } else if (viewType == 1004) {
                var view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.haber_onizlemesi_4, parent, false)
                return ÖnizlemeViewHolder(view, viewType)
            } else if (viewType == 1005) {
                var view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.haber_onizlemesi_5, parent, false)
                return ÖnizlemeViewHolder(view, viewType)
            } else if (viewType == 1006) {
                var view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.haber_onizlemesi_6, parent, false)
                return ÖnizlemeViewHolder(view, viewType)
            } else if (viewType == 1007) {
                var view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.haber_onizlemesi_7, parent, false)
                return ÖnizlemeViewHolder(view, viewType)
            } else if (viewType == 6) {
                var view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.yazar_haberi_card, parent, false)
                return ÖnizlemeViewHolder(view, viewType)
            } else if (viewType == 507) {
                var view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.post_type_3_header, parent, false)
                val startsWithAuthor =
                        önizlemeler.size <= 0 || önizlemeler.first().postType == HaberTipi.YAZAR
                val params = view.findViewById<CircleImageView>(R.id.yazarImagePT0).layoutParams as ConstraintLayout.LayoutParams
                params.setMargins(params.leftMargin, params.topMargin, params.rightMargin,
                        SalihFuncLib.convertToPx(if (startsWithAuthor) 12f else 0f))
                view.findViewById<CircleImageView>(R.id.yazarImagePT0).layoutParams = params
                return ÖnizlemeViewHolder(view, viewType)
            } else {
                // Catches every code not matched above, which includes the 200+position
                // native-style types and the spacer code 100. Each holder gets its own
                // PublisherAdView placed in the frame.
                val view =
                        LayoutInflater.from(parent.context).inflate(R.layout.native_styles_ad, parent, false)
                val publisherAdView = PublisherAdView(MainActivity.activity)
                view.findViewById<FrameLayout>(R.id.publisherAdFrame).addView(publisherAdView)
                return ÖnizlemeViewHolder(view, viewType)
            }
        }
    }
    override fun onBindViewHolder(holder: ÖnizlemeViewHolder, position: Int) {
        holder.setData(position)
    }

    /**
     * Inner, so the binders can reach the adapter's lists and the forceRefreshComponents flag.
     */
    inner class ÖnizlemeViewHolder(itemView: View,val viewType:Int) : RecyclerView.ViewHolder(itemView) {
        var animating = false
        /** The adapter position a manşet cell was last bound to; -1 before its first bind. */
        var manşetKonumu = -1
        /**
         * i is the preview slot after subtracting each component placed before this position.
         * loopCounter is the index into önizlemeler after adding one for each double slot up to i.
         * Example: components at 0 and 3 and iInput 5 give i = 3; one double slot before it gives
         * loopCounter 4. Component rows pass iInput, because their binders look up components by
         * location.
         */
        fun setData(iInput: Int) {
            var i = iInput
            Log.i("iInput","is " + i)


            Config.getComponentLocations(components,"ÖnizlemeViewHolder").forEach({
                if(it < iInput ){
                    i--
                }
            })
            var loopTypesList = Config.getLoopUntil(i)
            var loopCounter = i
            loopTypesList.forEach({
                if(Config.çiftliMi(it)){
                    // çift olduğunda kayması gerek
                    loopCounter++
                }
            })
            if(this.viewType == 9){
                // The web view's top margin comes from its component's margin_top param, or
                // list_spacing if none is set.
                setMarginTopToView(itemView,components,iInput)
                ListWebView.bind(itemView,iInput,components)
            }
            else if(1000 <= this.viewType && 1050 >= this.viewType){
                // A double layout shows previews loopCounter and loopCounter + 1. When the right
                // preview does not exist, the right half is made INVISIBLE, so it still takes
                // layout space. Visibility is set on every bind because holders are recycled.
                if(Config.çiftliMi(this.viewType - 1000)){
                    val view = itemView.findViewById<View>(R.id.çiftinSolTeki)
                    TekliHaberÖnizlemesi.bind(view,loopCounter,components,önizlemeler, recyclerView,sekme,i,iInput)
                    if(loopCounter + 1 < önizlemeler.size){
                        val view2 = itemView.findViewById<View>(R.id.çiftinSağTeki)
                        TekliHaberÖnizlemesi.bind(view2,loopCounter + 1,components,önizlemeler, recyclerView,sekme,i,iInput)
                        itemView.findViewById<View>(R.id.çiftinSağTeki).visibility = View.VISIBLE
                    }else{
                        itemView.findViewById<View>(R.id.çiftinSağTeki).visibility = View.INVISIBLE
                    }
                    forceMarginTopToView(itemView,Config.list_spacing)
                }else{
                    // A 1001 row at the very top gets no top margin; every other preview row gets
                    // list_spacing.
                    if(iInput == 0 && this.viewType == 1000){
                        forceMarginTopToView(itemView,Config.list_spacing)
                    }else if(iInput == 0 && this.viewType == 1001){
                        forceMarginTopToView(itemView,0)
                    }else{
                        forceMarginTopToView(itemView,Config.list_spacing)
                    }


                    TekliHaberÖnizlemesi.bind(itemView,loopCounter,components,önizlemeler, recyclerView,sekme,i,iInput)
                }
            }else if(this.viewType == 1 || this.viewType == 7){
                // Manşet cells are bound when new to their position, and rebound only during the
                // refresh window opened by enableForceRefresh.
                if(forceRefreshComponents || manşetKonumu != iInput){
                    manşetKonumu = iInput
                    Manşetler.bind(itemView,viewType,iInput,components,inceManşetler,manşetler,this@ÖnizlemeAdaptörü)
                }
            }else if(this.viewType == 2){
                İkililer.bind(itemView,iInput, components, ikiliHaberler)
            }else if(this.viewType == 3){
                Dövizler.bind(itemView,iInput, components,dövizler)
            }else if(this.viewType == 8){
                Gazeteler.bind(itemView,iInput,components,gazeteler)
            }else if(this.viewType == 5){
                // Uses the first component at this position: a params string containing "vertical"
                // gives a vertical list, anything else a horizontal one. A new layout manager is
                // set on every bind.
                for (component in components) {
                    if(component.location == iInput){
                        val dikey = component.params.contains("vertical")
                        val lm = LinearLayoutManager(context,
                                if(dikey)LinearLayoutManager.VERTICAL else LinearLayoutManager.HORIZONTAL,false)
                        itemView.findViewById<RecyclerViewInsideViewPager>(R.id.yazarHaberleriRecyclerView).layoutManager = lm
                        break
                    }
                }
                Yazarlar.bind(itemView,iInput, components,yazarlar)
            }else if(this.viewType == 4){
                CustomRendering.bind(itemView,iInput, this@ÖnizlemeAdaptörü,components)
            }else if(this.viewType == 6){
                YazarHaberi.bind(itemView,loopCounter, components,önizlemeler, recyclerView)
            }else if(this.viewType == 10){
                TekliManşet.bind(itemView,iInput, components,tekliManşetler)
            }else if(this.viewType == 12){
                FourBox.bind(itemView,iInput, components,fourBoxes)
            }else if(this.viewType == 11){
                // The first component at this position supplies the click target and the text.
                for (component in components) {
                    if(component.location == iInput){
                        itemView.setOnClickListener(TitleComponentClickListener(component))
                        itemView.findViewById<CustomFontTextView>(R.id.titleTextView).setText(component.id)
                        break
                    }
                }
                // The bottom margin is 32 dp less list_spacing, floored at 0, because the next row
                // adds list_spacing on its own top. For example, with 32 dp = 84 px and
                // list_spacing 30, the bottom margin is 54.
                val marginTop = SalihFuncLib.convertToPx(32f)
                val params = itemView.findViewById<CustomFontTextView>(R.id.titleTextView).layoutParams as ConstraintLayout.LayoutParams
                params.topMargin = marginTop
                params.bottomMargin = max(0,marginTop - Config.list_spacing)
                itemView.findViewById<CustomFontTextView>(R.id.titleTextView).setLayoutParams(params)
            }else if(this.viewType == 507){
                // The !! throws if the activity has no current author when this header is bound.
                val mevcutYazar = MainActivity.activity.mevcutYazar!!
                val resimURL = mevcutYazar.yazarResmi
                İndirici.resimYükle(resimURL,itemView.findViewById<CircleImageView>(R.id.yazarImagePT0),R.color.beyaz,false,false,"D1")
                itemView.findViewById<CustomFontTextView>(R.id.yazarTextPT0).setText(mevcutYazar.yazarAdı)
                // Home pages whose URL contains "spor" get a fixed text color for the author name.
                if(ThisApp.homePageUrl.contains("spor")){
                    itemView.findViewById<CustomFontTextView>(R.id.yazarTextPT0).setTextColor(Color.parseColor("#7cbd30"))
                }
            } else{
                try{
                    // Visibility is reset first because a recycled holder may have been hidden by
                    // an earlier failed bind.
                    itemView.visibility = View.VISIBLE
                    // Native style ad cell; hidden if binding fails
                    NativeStyles.bind(itemView,viewType,iInput,components,this@ÖnizlemeAdaptörü)
                }catch(e : Exception){
                    itemView.visibility = View.GONE
                }
            }
        }
    }

    var loadedNativeStyleItemTypes = ArrayList<Int>()
    companion object{
        // Tries ConstraintLayout, then RecyclerView, then LinearLayout params. A wrong cast, or
        // null params, throws and falls through to the next try. Returns the pixels applied, or 0
        // if no cast fits. setMargins zeroes the other three margins, and the padding path zeroes
        // the other three paddings.
        fun forceMarginBottomToView(targetView:View, marginPx : Int, usePadding: Boolean = false) : Int{
            if(usePadding){
                targetView.setPadding(0,0,0,marginPx)
                return marginPx
            }
            try{
                (targetView.layoutParams as ConstraintLayout.LayoutParams).setMargins(0,0,0,marginPx)
                return marginPx
            }catch (e : java.lang.Exception){
                try{
                    (targetView.layoutParams as RecyclerView.LayoutParams).setMargins(0,0,0,marginPx)
                    return marginPx
                }catch (e : java.lang.Exception){
                    try{
                        (targetView.layoutParams as LinearLayout.LayoutParams).setMargins(0,0,0,marginPx)
                        return marginPx
                    }catch (e : java.lang.Exception){
                        Log.e("casterror","at fun forceMarginTopToView")
                        return 0
                    }
                }
            }
        }
        // Same cast chain as forceMarginBottomToView, applied to the top edge; the other three
        // sides are set to 0.
        fun forceMarginTopToView(targetView:View, marginPx : Int, usePadding: Boolean = false) : Int{
            if(usePadding){
                targetView.setPadding(0,marginPx,0,0)
                return marginPx
            }
            try{
                (targetView.layoutParams as ConstraintLayout.LayoutParams).setMargins(0,marginPx,0,0)
                return marginPx
            }catch (e : java.lang.Exception){
                try{
                    (targetView.layoutParams as RecyclerView.LayoutParams).setMargins(0,marginPx,0,0)
                    return marginPx
                }catch (e : java.lang.Exception){
                    try{
                        (targetView.layoutParams as LinearLayout.LayoutParams).setMargins(0,marginPx,0,0)
                        return marginPx
                    }catch (e : java.lang.Exception){
                        Log.e("casterror","at fun forceMarginTopToView")
                        return 0
                    }
                }
            }
        }
        // Only the first component at iInput is read for a margin, and within it the first token
        // containing margin_top. For params "a=1|margin_top=16", the token gives 16 dp, converted
        // to px and applied. forEach is inline, so the inner return exits this function. A
        // malformed number makes toFloat throw, and that is not caught here.
        fun setMarginTopToView(targetView:View, components: ArrayList<ListComponent>, iInput : Int, usePadding: Boolean = false) : Int{
            components.forEach{
                if(it.location == iInput){
                    Log.i("topppp",iInput.toString() + ": " + it.params)
                    it.params.split("|").forEach{
                        if(it.contains("margin_top")){
                            val marginDp = it.split("=").last().toFloat()
                            val marginPx = SalihFuncLib.convertToPx(marginDp)
                            return forceMarginTopToView(targetView,marginPx,usePadding)
                        }
                    }
                }
            }
            // With no matching margin_top, list_spacing is applied, and list_spacing is returned
            // even if no cast succeeded.
            forceMarginTopToView(targetView,Config.list_spacing,usePadding)
            return Config.list_spacing

        }
    }
}
