/*
 * Shows one tab of previews. Each instance carries a tab number as the string argument "Text".
 * When its view exists, it tags a vertical list with that number, gives the list a fresh
 * PreCachingLayoutManager and asks İndirici.önizlemeleriİndir to fill it. Pull-to-refresh repeats
 * the same download, first refreshing breaking news when the config enables it.
 */
package ixlenix.com.ixlenix.superhaber

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ixlenix.com.superhaber.PreCachingLayoutManager

@Suppress("DEPRECATION")
class SekmeFragment: Fragment() {
    /**
     * Copied from the arguments in onCreate, which runs before onViewCreated reads it. It must
     * parse as an Int, because onViewCreated calls Integer.parseInt on it.
     */
    var text: String = ""

    companion object {
        fun newInstance(text: String, activity: MainActivity): SekmeFragment {
            val sekme = SekmeFragment()
            val bundle = Bundle()
            // Kept in the arguments bundle, so the tab number comes back with the fragment when
            // the system recreates it.
            bundle.putString("Text", text)
            sekme.arguments = bundle
            return sekme
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text = arguments?.get("Text").toString()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.sekme_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.i("başlat" , "text = $text")
        // The tag is the tab number as an Int: "3" becomes 3, and a non-numeric argument throws
        // here.
        view.findViewById<DikeyRecyclerView>(R.id.önizlemelerView).tag = Integer.parseInt(text)
        // The old adapter is dropped and a new vertical layout manager is set before the download
        // call starts.
        view.findViewById<DikeyRecyclerView>(R.id.önizlemelerView).adapter= null
        view.findViewById<DikeyRecyclerView>(R.id.önizlemelerView).layoutManager= PreCachingLayoutManager(context, RecyclerView.VERTICAL, false)
        İndirici.önizlemeleriİndir("onViewCreated",
            ArrayList(), view.findViewById<DikeyRecyclerView>(R.id.önizlemelerView),
            Integer.parseInt(text),
            ArrayList(),
            ArrayList(),
            ArrayList(),
            ArrayList(),
            ArrayList(),
            ArrayList(),
            ArrayList(),
            ArrayList(),
            view.findViewById<SwipeRefreshLayout>(R.id.önizlemeSwipeRefreshLayout))
        view.findViewById<DikeyRecyclerView>(R.id.önizlemelerView).scrollTo(0, 0)
        view.findViewById<DikeyRecyclerView>(R.id.önizlemelerView).visibility = View.VISIBLE
        view.visibility = View.VISIBLE
        view.findViewById<SwipeRefreshLayout>(R.id.önizlemeSwipeRefreshLayout).setOnRefreshListener {
            if(Config.breaking_news){
                SonDakikaYöneticisi.indir()
            }

            İndirici.önizlemeleriİndir("refresh listener", ArrayList(),
                view.findViewById<DikeyRecyclerView>(R.id.önizlemelerView),
                Integer.parseInt(text),
                ArrayList(),
                ArrayList(),
                ArrayList(),
                ArrayList(),
                ArrayList(),
                ArrayList(),
                ArrayList(),
                ArrayList(),
                this@SekmeFragment.view!!.findViewById<SwipeRefreshLayout>(R.id.önizlemeSwipeRefreshLayout))
        }

        super.onViewCreated(view, savedInstanceState)
    }

}
