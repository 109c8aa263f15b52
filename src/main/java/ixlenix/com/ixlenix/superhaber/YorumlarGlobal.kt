/*
 * Shows a post's comments in two places: a short preview drawn into the post's own layout, and a
 * full-screen global panel backed by a RecyclerView with a YorumlarAdaptörü.
 * applyCommentsToPreview caches the list under the post id, toggles the views around the preview
 * and draws at most `limit` comments. Its "all comments" button loads the same list into the
 * global adapter through applyCommentsToGlobal and then calls show. hideIfNotHidden fades the
 * panel out, may redraw the preview from the adapter, and brings the ad area back once the fade
 * ends. The companion fields hold the shared state: caches, and currentLinearLayout, which the
 * last preview call sets and hiding reads.
 */
package ixlenix.com.ixlenix.superhaber

import android.graphics.Color
import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import ixlenix.com.ixlenix.superhaber.Tipler.Yorum
import ixlenix.com.ixlenix.superhaber.Tipler.YorumCache
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.superhaber.CustomFontTextView
import ixlenix.com.superhaber.SwipeDownScrollView
import java.util.concurrent.CopyOnWriteArrayList

class YorumlarGlobal{

companion object {

    /**
     * Holds one entry per post id, kept that way by previewYorumlarınıCachele. A
     * CopyOnWriteArrayList iterates over a snapshot, so the removal inside that loop cannot fail
     * with a concurrent-modification error.
     */
    var caches: CopyOnWriteArrayList<YorumCache> = CopyOnWriteArrayList()

    /**
     * Caps the number of comments drawn in a preview. A list longer than this also shows the "all
     * comments" button.
     */
    val limit = 3

    /**
     * The preview container from the latest applyCommentsToPreview call. hideIfNotHidden uses it
     * with `!!`, so a preview must be drawn before the panel is hidden.
     */
    var currentLinearLayout : LinearLayout? = null

    /**
     * The argument is unused; the call only scrolls the global list to its top. If the layout
     * manager is still null because applyCommentsToGlobal has not run yet, the cast throws, and
     * the empty catch ignores that.
     */
    fun notifyFocusedTo(önizleme: Önizleme){

        try {
            (MainActivity.activity.findViewById<RecyclerView>(R.id.yorumlarRecyclerView)!!.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0 , 0)
        }
        catch (ex : Exception){

        }
    }

    fun notifyStartedLoading(){
        // Shows the loading icon and starts its animation. notifyFinishedLoading below reverses
        // this: it clears the animation first, then hides the icon.
        MainActivity.activity.findViewById<ImageView>(R.id.globalYorumlarLoadingIcon)!!.visibility = View.VISIBLE ; MainActivity.activity.findViewById<ImageView>(R.id.globalYorumlarLoadingIcon)!!.startAnimation(AnimationUtils.loadAnimation(MainActivity.activity , R.anim.loading_animation))
    }

    fun notifyFinishedLoading(){
        MainActivity.activity.findViewById<ImageView>(R.id.globalYorumlarLoadingIcon)!!.clearAnimation() ; MainActivity.activity.findViewById<ImageView>(R.id.globalYorumlarLoadingIcon)!!.visibility = View.GONE
    }

    /**
     * Requires the RecyclerView adapter to be set already, because the `!!` at the
     * notifyDataSetChanged call throws otherwise. The preview button ensures this by calling
     * applyCommentsToGlobal first, but that method only assigns an adapter when the post is
     * focused.
     */
    fun show(){

        // Stays locked until hideIfNotHidden unlocks it.
        MainActivity.activity.setDrawerLocked(true)
            MainActivity.activity.findViewById<ConstraintLayout>(R.id.globalYorumlarBar)!!.setBackgroundColor(Color.parseColor(Config.readColorPrimary()))
            // reklam alanını ekran dışına kaydır
            MainActivity.activity.findViewById<ConstraintLayout>(R.id.adLayout)!!.translationX = SalihFuncLib.convertToPx(9999f).toFloat()
            MainActivity.activity.findViewById<ConstraintLayout>(R.id.globalYorumlarLayout)!!.visibility = View.VISIBLE
            MainActivity.activity.findViewById<RecyclerView>(R.id.yorumlarRecyclerView)!!.adapter!!.notifyDataSetChanged()
            MainActivity.activity.findViewById<CustomFontTextView>(R.id.globalYorumYazText)!!.setOnClickListener {

                // The id is read when the user clicks, not when show runs. So the dialog opens for
                // whichever post applyCommentsToGlobal last stored.
                val haberId = (MainActivity.activity.findViewById<RecyclerView>(R.id.yorumlarRecyclerView)!!.adapter as YorumlarAdaptörü).haberId
                YorumYöneticisi.yorumDiyaloğunuGöster(haberId)

            }

            MainActivity.activity.findViewById<ImageView>(R.id.globalYorumButton)!!.setOnClickListener {
                // The icon forwards to the text's handler, so both share a single action.
                MainActivity.activity.findViewById<CustomFontTextView>(R.id.globalYorumYazText)!!.performClick()
            }
            // Fades the panel in from transparent to opaque over 600 ms.
            val anim = AlphaAnimation(0f , 1f)
            anim.setDuration(600)
            MainActivity.activity.findViewById<ConstraintLayout>(R.id.globalYorumlarLayout)!!.animation = anim
            anim.start()

    }

    /** Opens the comment dialog for the post. */
    fun yorumYap(önizleme: Önizleme) = YorumClickListener(önizleme).onClick(null)

    /** Opens the panel with all comments of the focused post. */
    fun tümYorumlarıGöster() = YorumlarClickListener.onClick(null)

    fun isVisible(): Boolean {
        return MainActivity.activity.findViewById<ConstraintLayout>(R.id.globalYorumlarLayout)!!.visibility == View.VISIBLE
    }

    /**
     * Returns true only when the panel was visible and hiding has begun, and false when there was
     * nothing to hide.
     */
    fun hideIfNotHidden(): Boolean {
        if ( isVisible() ) {

            MainActivity.activity.setDrawerLocked(false)


            val yorumlarRecyclerAdapter = MainActivity.activity.findViewById<RecyclerView>(R.id.yorumlarRecyclerView)!!.adapter as YorumlarAdaptörü
            val yorumlarInAdapter = yorumlarRecyclerAdapter.yorumlar
            val haberId = yorumlarRecyclerAdapter.haberId
            // The preview is redrawn from the adapter's current list, so it shows the first
            // comments of the post last loaded into the global panel; only while that post is
            // the focused one, whose preview currentLinearLayout holds (it must already have been
            // set, or this throws).
            if (Focus.isFocusedToNew(haberId)) drawCommentsToLinearLayout(yorumlarInAdapter , haberId , currentLinearLayout!!)

            // The fade-out lasts 300 ms, half as long as the fade-in in show.
            val anim = AlphaAnimation(1f , 0f)
            anim.setDuration(300)
            MainActivity.activity.findViewById<ConstraintLayout>(R.id.globalYorumlarLayout)!!.animation = anim
            anim.start()

            // solma bitince paneli gizle ve reklamı geri getir
            object : CountDownTimer( anim.duration, anim.duration ) {
                // The timer's interval and total both equal anim.duration, so it fires once, after
                // 300 ms, and onTick does nothing. Hiding the panel only at this point lets the
                // fade play out, and setting translationX to 0 undoes the shift applied in show.
                override fun onFinish() {
                    MainActivity.activity.findViewById<ConstraintLayout>(R.id.globalYorumlarLayout)!!.visibility = View.GONE
                    MainActivity.activity.findViewById<ConstraintLayout>(R.id.adLayout)!!.translationX = 0f
                }

                override fun onTick(millisUntilFinished: Long) {}

            }.start()

            return true

        }
        return false
    }

    /**
     * Nothing happens unless the post is focused. The first call creates the adapter and a
     * vertical layout manager. Later calls reuse that adapter, replace its list and id, and
     * refresh it, so the panel never holds more than one post.
     */
    fun applyCommentsToGlobal( yorumlar: ArrayList<Yorum> , postId: String){
        Log.i( "assignglobal" , "yorum adaptörü" )
        if(Focus.isFocusedToNew(postId)) {
            if(MainActivity.activity.findViewById<RecyclerView>(R.id.yorumlarRecyclerView)!!.adapter == null) {
                val yorumlarRecyclerAdapter = YorumlarAdaptörü(yorumlar, MainActivity.activity, postId)
                MainActivity.activity.findViewById<RecyclerView>(R.id.yorumlarRecyclerView)!!.layoutManager = LinearLayoutManager(MainActivity.activity, LinearLayoutManager.VERTICAL, false)
                MainActivity.activity.findViewById<RecyclerView>(R.id.yorumlarRecyclerView)!!.adapter = yorumlarRecyclerAdapter
            }
            else {
                (MainActivity.activity.findViewById<RecyclerView>(R.id.yorumlarRecyclerView)!!.adapter as YorumlarAdaptörü).yorumlar = yorumlar
                (MainActivity.activity.findViewById<RecyclerView>(R.id.yorumlarRecyclerView)!!.adapter as YorumlarAdaptörü).haberId = postId
                MainActivity.activity.findViewById<RecyclerView>(R.id.yorumlarRecyclerView)!!.adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Removes any entry with the same id and appends the new one. The id therefore appears at most
     * once, and the newest entry sits last.
     */
    fun previewYorumlarınıCachele( postId: String , yorumlar: ArrayList<Yorum> ){

        for(cache in caches){
            if(cache.postId == postId)
                caches.remove(cache)
        }

        caches.add(YorumCache(postId , yorumlar))

    }

    /**
     * Returns the stored list object itself. On a miss it returns a new empty list rather than
     * null.
     */
    fun getPreviewCache( postId: String ): ArrayList<Yorum> {

        for (cache in caches) {
            if (cache.postId == postId)
                return cache.yorumlar
        }

        return arrayListOf()

    }

    fun applyCommentsToPreview(yorumlar: ArrayList<Yorum> , önizleme: Önizleme , layout: ViewGroup ){

        // Caches the list before anything is drawn, so it is stored even if a later `!!` lookup
        // throws.
        previewYorumlarınıCachele(önizleme.id , yorumlar)

        val linearLayout = layout.findViewById<LinearLayout>(R.id.yorumlarLinearLayoutDetayda)

        currentLinearLayout = linearLayout

        val overviews = arrayListOf<View?>(
                layout.findViewById<View>(R.id.detayYorumlarıYorumYapButonuÜstÇizgisi),
                layout.findViewById<View>(R.id.yorumYapArkaPlanı),
                layout.findViewById<View>(R.id.detayYorumlarıÜstÇizgisi),
                layout.findViewById<CustomFontTextView>(R.id.yorumlarTextView)
        )

        Log.i("yorumyokdebug", "will check")
        // With comments, the header views appear and the "no comments" text is hidden. With none,
        // only that text is made visible.
        if ( yorumlar.size > 0 ){
            for( view in overviews ) view!!.visibility = View.VISIBLE
            layout.findViewById<CustomFontTextView>(R.id.detayYorumYokTextView)!!.visibility = View.INVISIBLE
            Log.i("yorumyokdebug", "made invisible")
        }
        else {
            Log.i("yorumyokdebug", "made visible")
            layout.findViewById<CustomFontTextView>(R.id.detayYorumYokTextView)!!.visibility = View.VISIBLE
        }

        val tümYorumlarButonu = layout.findViewById<Button>(R.id.detayYorumlarıYorumlarıGösterButonu)!!

        // Example: with 5 comments, 5 > 3, so the button appears, and a click loads all 5 into the
        // global panel. With 3 comments, the button is GONE.
        if( yorumlar.size > limit ){
            tümYorumlarButonu.visibility = View.VISIBLE
            tümYorumlarButonu.setOnClickListener {

                applyCommentsToGlobal( yorumlar , önizleme.id )
                show()

            }
        }
        else tümYorumlarButonu.visibility = View.GONE

        // Example: 1 to 3 comments give the comment-bar background a height of convertToPx(8f).
        // Zero comments, or more than 3, give it convertToPx(58f).
        if (yorumlar.size <= limit && yorumlar.size > 0) (layout.findViewById<View>(R.id.yorumYapArkaPlanı)!!.layoutParams as ConstraintLayout.LayoutParams).height = SalihFuncLib.convertToPx(8f)
        else (layout.findViewById<View>(R.id.yorumYapArkaPlanı)!!.layoutParams as ConstraintLayout.LayoutParams).height = SalihFuncLib.convertToPx(58f)

        drawCommentsToLinearLayout( yorumlar , önizleme.id , linearLayout!! )
    }

    /**
     * Clears the container, then inflates a row for each of the first `limit` comments. i counts
     * the rows drawn and is passed on as the row index. Once i reaches limit, the loop still runs
     * over the remaining comments but adds nothing.
     */
    private fun drawCommentsToLinearLayout( yorumlar: ArrayList<Yorum> , postId: String , linearLayout: LinearLayout ){

        linearLayout.removeAllViews()
        var i = 0

        for (yorum in yorumlar) {
            if (i < limit) {
                // When commentStyle is 1, yorum_layout_1 is used; any other value picks
                // yorum_layout. Passing the parent with attach false gives the row LinearLayout
                // params without adding it yet, and the cast below relies on that.
                val yorumLayoutu = LayoutInflater.from(MainActivity.activity).inflate(if(Config.commentStyle == 1) R.layout.yorum_layout_1 else R.layout.yorum_layout, linearLayout, false)
                YorumYöneticisi.yorumLayoutunuUygula(yorum, i, yorumLayoutu, postId)

                SwipeDownScrollView.viewTextUyumlulaştır(yorumLayoutu.findViewById<CustomFontTextView>(R.id.yorumRumuzTextView))
                SwipeDownScrollView.viewTextUyumlulaştır(yorumLayoutu.findViewById<CustomFontTextView>(R.id.yorumTextView))
                SwipeDownScrollView.viewTextUyumlulaştır(yorumLayoutu.findViewById<CustomFontTextView>(R.id.yorumDateView))

                val ekranGenişliği = SalihFuncLib.screenDisplay.width

                if (yorum.cevap) {
                    val layoutParams = yorumLayoutu.layoutParams as LinearLayout.LayoutParams
                    // Replies are indented by a tenth of the screen width, for example 108 px on a
                    // 1080 px screen, and they lose their reply text and icon.
                    layoutParams.setMargins((ekranGenişliği * 0.1).toInt(), 0, 0, 0)
                    yorumLayoutu.findViewById<CustomFontTextView>(R.id.cevaplaYazısı)!!.visibility = View.GONE
                    yorumLayoutu.findViewById<ImageView>(R.id.cevaplaResmi)!!.visibility = View.GONE

                } else {
                    // Top-level comments take the full screen width instead.
                    yorumLayoutu.layoutParams.width = ekranGenişliği
                }

                linearLayout.addView(yorumLayoutu)

                i++

            }

        }

    }
}

}
