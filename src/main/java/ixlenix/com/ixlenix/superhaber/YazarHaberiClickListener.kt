package ixlenix.com.ixlenix.superhaber

internal class YazarHaberiClickListener(private val parent: PreviewResponseListener, private val cachedYazarHaberiI: Int) : android.view.View.OnClickListener {

    override fun onClick(view: android.view.View?) {
        // Preview centring is turned off before the detail pager opens at cachedYazarHaberiI.
        DetayYöneticisi.shouldNotCenterPreview = true
        DetayYöneticisi.detaylarıÇiz(MainActivity.activity, cachedYazarHaberiI, parent.parent.önEk, MainActivity.activity.findViewById(R.id.detaylarViewPager), null, true, arrayListOf())
        DetayFragment.cancelTimers()
    }
}
