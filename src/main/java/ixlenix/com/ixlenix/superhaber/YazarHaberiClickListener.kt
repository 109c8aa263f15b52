package ixlenix.com.ixlenix.superhaber

internal class YazarHaberiClickListener(private val parent: PreviewResponseListener, private val yazarHaberiIndex: Int) : android.view.View.OnClickListener {

    override fun onClick(view: android.view.View?) {
        // Preview centring is turned off before the detail pager opens at yazarHaberiIndex.
        DetayYöneticisi.shouldNotCenterPreview = true
        DetayYöneticisi.detaylarıÇiz(MainActivity.activity, yazarHaberiIndex, parent.parent.önEk, MainActivity.activity.findViewById(R.id.detaylarViewPager), null, true, arrayListOf())
        DetayFragment.cancelTimers()
    }
}
