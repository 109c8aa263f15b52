/*
 * Parses one page of comments and their replies from a Volley reply and appends them in order to a
 * shared list. It then refreshes the preview and sets a one-shot scroll listener that asks for the
 * next page near the end of the list. All of this runs only while Focus.isFocusedToNew returns
 * true for the preview's id. Each top-level comment is added before its replies, and each reply
 * holds a reference to its parent.
 */
package ixlenix.com.ixlenix.superhaber

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.ViewGroup

import ixlenix.com.ixlenix.superhaber.Tipler.Yorum
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme

import com.android.volley.Response

import org.json.JSONObject

/**
 * Receives one page of comments for the preview önizleme and appends them to önEk, the list the
 * comment views read from.
 */
class CommentsLoadListener(private val önizleme: Önizleme,
                              private val önEk: ArrayList<Yorum>,
                              private val previewsLayout: ViewGroup?,
                              private val makeVisibleIfHasComments: ArrayList<View>,
                              private val loadingIcon : View?) : Response.Listener<JSONObject> {

    override fun onResponse(response: JSONObject?) {
        // When this check fails, the whole reply is dropped, including the finished-loading notice
        // and the scroll setup.
        if (Focus.isFocusedToNew(önizleme.id)) {
            // A null reply is skipped, but a reply without a "data" array throws from
            // getJSONArray.
            response?.getJSONArray("data")?.let {
                YorumlarGlobal.notifyFinishedLoading()
                // An empty page ends paging. Any non-empty page, even a short one, allows one more
                // request.
                val dahasıOlabilir = it.length() > 0
                for(i in 0 until it.length()) {
                    val yorumObj = it.getJSONObject(i)
                    val yazı = yorumObj.getString("comment")
                    val yazar = yorumObj.getString("name")
                    val tarih = yorumObj.getString("created_at")
                    // A missing or non-integer like count becomes null instead of failing the
                    // whole page.
                    val beğeni = try { yorumObj.getInt("like") } catch(exception : Exception) { null }
                    val beğenmeme = try { yorumObj.getInt("dislike") } catch(exception : Exception) { null }
                    // topluluk_id and id both come from the same "id" field.
                    val topluluk_id = yorumObj.getString("id")
                    val id = yorumObj.getString("id")
                    val yanıtlar = yorumObj.getJSONArray("replies")
                    // false marks a top-level comment, and null means it has no parent. Replies
                    // below pass true and this comment instead.
                    val yorum = Yorum(yazı, yazar, tarih, beğeni, beğenmeme, false, topluluk_id, id, null)
                    // Comments that engelliMi rejects are left out, but their replies are still
                    // parsed and checked one by one.
                    if(!YorumYöneticisi.engelliMi(yorum)) {
                        önEk.add(yorum)
                    }
                    for(j in 0 until yanıtlar.length()) {
                        val yanıtObj = yanıtlar.getJSONObject(j)
                        val yanıtYazı = yanıtObj.getString("comment")
                        val yanıtYazar = yanıtObj.getString("name")
                        val yanıtTarih = yanıtObj.getString("created_at")
                        val yanıtBeğeni = try { yanıtObj.getInt("like") } catch(exception : Exception) { null }
                        val yanıtBeğenmeme = try { yanıtObj.getInt("dislike") } catch(exception : Exception) { null }
                        val yanıtTopluluk_id = yanıtObj.getString("id")
                        val yanıtId = yanıtObj.getString("id")
                        val yanıtYorum = Yorum(yanıtYazı, yanıtYazar, yanıtTarih, yanıtBeğeni, yanıtBeğenmeme, true, yanıtTopluluk_id, yanıtId, yorum)
                        if(!YorumYöneticisi.engelliMi(yanıtYorum)) {
                            önEk.add(yanıtYorum)
                        }
                    }
                }
                Log.i("yorumlardebug", "indi bir şeyler")
                // Fades the preview layout in over 250 ms once data has arrived.
                previewsLayout?.animate()?.alpha(1.0f)?.setDuration(250)?.withLayer()
                previewsLayout?.let { YorumlarGlobal.applyCommentsToPreview(önEk, önizleme, it) }
                // önEk keeps the entries of earlier pages too, so this is true after any page that
                // added at least one entry.
                if(önEk.size > 0) {
                    makeVisibleIfHasComments.forEach { it.visibility = View.VISIBLE }
                    Log.i("dahasıOlabilir", dahasıOlabilir.toString())
                    if(dahasıOlabilir) {
                        // Load the next page once the list is scrolled near its end
                        MainActivity.activity.findViewById<RecyclerView>(R.id.yorumlarRecyclerView).setOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                                // For example, with 20 entries loaded, the next page is requested
                                // once position 18 or later is visible.
                                if (linearLayoutManager.findLastVisibleItemPosition() >= önEk.size - 2)
                                {
                                    // Passes null for the preview layout, so later pages only
                                    // extend the list and skip the preview refresh.
                                    İndirici.yorumlarıİndir("yorumlarıİndir A", önizleme, null, önEk, loadingIcon)
                                    // Clearing the listener right after the request keeps further
                                    // scrolling from asking for the same page again, and the next
                                    // reply sets a new one.
                                    MainActivity.activity.findViewById<RecyclerView>(R.id.yorumlarRecyclerView).setOnScrollListener(null)
                                }
                                super.onScrolled(recyclerView, dx, dy)
                            }
                        })
                    } else {
                        // An empty page means nothing more to load, so scrolling stops triggering
                        // requests.
                        MainActivity.activity.findViewById<RecyclerView>(R.id.yorumlarRecyclerView).setOnScrollListener(null)
                    }
                }
            }
        }
    }

}
