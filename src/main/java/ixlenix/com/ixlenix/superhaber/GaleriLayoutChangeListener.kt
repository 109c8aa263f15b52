/*
 * Fills in the gallery's position label on layout changes while that label is still empty.
 */
package ixlenix.com.ixlenix.superhaber

import android.util.Log
import android.view.View
import android.widget.TextView

internal class GaleriLayoutChangeListener(private val galeriRecyclerView: RecyclerViewInsideViewPager,
                                          private val view: View) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Only an empty label and more than one item set a first value, e.g. 4 items gives "1/4";
        // a single item leaves the label as it is.
        if (view.findViewById<TextView>(R.id.yatayGaleriSıraTextView).text.toString() == "" && galeriRecyclerView.adapter!!.itemCount > 1){
            view.findViewById<TextView>(R.id.yatayGaleriSıraTextView).text = "1/${(galeriRecyclerView.adapter!!.itemCount)}"
        }else {
            Log.e("changed", "${view.findViewById<TextView>(R.id.yatayGaleriSıraTextView).text} != 1/1")
        }
    }
}
