package ixlenix.com.ixlenix.superhaber

internal class YazarHaberiClickListener(private val parent: YazarHaberiLoader, private val cachedYazarHaberiI: Int) : android.view.View.OnClickListener {

    override fun onClick(view: android.view.View?) {
        // Preview centring is turned off before the detail pager opens at cachedYazarHaberiI.
        DetayYuf6neticisi.setShouldNotCenterPreview(true)
        DetayYuf6neticisi.detaylarıÇiz(MainActivity.activity, cachedYazarHaberiI, parent.parent.önEk, MainActivity.activity.findViewById(R.id.detaylarViewPager), null, true, arrayListOf())
        DetayFragment.cancelTimers()
    }
}
