/*
 * Shows a panel listing the entries returned by the programs endpoint. yükle makes the panel
 * visible, fades it in and posts the request. Each object in the response's data array becomes an
 * inflated row with a title, "day - clock" text and a cover image resized through changeResolution
 * at level 2. Tapping a row opens the detail screen with a one-item preview list built from that
 * entry. gizle fades the panel out and only then hides it and removes the rows.
 */
package ixlenix.com.superhaber

import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import ixlenix.com.ixlenix.superhaber.BilginJsonObjectRequest
import ixlenix.com.ixlenix.superhaber.MainActivity
import ixlenix.com.ixlenix.superhaber.R
import ixlenix.com.ixlenix.superhaber.ThisApp
import ixlenix.com.ixlenix.superhaber.Tipler.HaberTipi
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.ixlenix.superhaber.İndirici

import com.android.volley.Response

class YayınAkışı {
    companion object {

        fun yükle() {


            // Visibility is set before the fade because gizle leaves the panel GONE at alpha 0.
            // The animation then runs from that alpha to 1 over 350 ms.
            MainActivity.activity.findViewById<ConstraintLayout>(R.id.yayinAkisiLayout).visibility = View.VISIBLE

            MainActivity.activity.findViewById<ConstraintLayout>(R.id.yayinAkisiLayout).animate().alpha(1f).setDuration(350)



            val url = "${ThisApp.baseUrl}/programs"

            // POST with a null body. Rows are built only when the success listener runs, so after
            // gizle has cleared the panel it stays empty until the response arrives.
            val request = BilginJsonObjectRequest(com.android.volley.Request.Method.POST, url, null, Response.Listener { res ->


                val data = res?.optJSONArray("data")
                // A response without a data array leaves the panel unchanged.
                if (data != null) {

                    // The rows of an earlier open are replaced, so opening the schedule again
                    // while it shows does not list it twice.
                    MainActivity.activity.findViewById<LinearLayout>(R.id.yayinAkisiLinearLayout).removeAllViews()



                    for (i in 0 until data.length()) {
                        // An entry that lacks a field is left out; the others are listed.
                        try {

                            val item = data.getJSONObject(i)


                            val title = item.getString("title")

                            val summary = item.getString("summary")

                            val day = item.getString("day")

                            val clock = item.getString("clock")


                            val id = item.getString("id")

                            // The cover is requested at level 2 with no aspect ratio, so only its
                            // size segments are rewritten. A URL that changeResolution cannot
                            // parse is used unchanged.
                            val imageUrl = item.getJSONObject("images").getString("cover").changeResolution(2,caller = "yayın akışı")


                            val selfLink = item.getJSONObject("links").getJSONObject("self").getString("web")


                            // The list is passed as parent so that its layout parameters apply,
                            // but attachToRoot is false. The row is added only after every field
                            // has been read, so a missing field leaves no half-filled row.
                            val view = LayoutInflater.from(MainActivity.activity).inflate(com.ixlenix.superhaber.R.layout.aaa_yayin_akisi_item_layout, MainActivity.activity.findViewById(R.id.yayinAkisiLinearLayout), false)

                            view.findViewById<CustomFontTextView>(R.id.yayinAkisiItemTitleTextView).text = title

                            view.findViewById<CustomFontTextView>(R.id.yayinAkisiItemDateTextView).text = "$day - $clock"

                            İndirici.resimYükle(
                                imageUrl, view.findViewById(R.id.yayinAkisiItemImageView), com.ixlenix.superhaber.R.drawable.placeholder, noFade = false,dontDefer = true, caller = "YayınAkışı"
                            )


                            // The preview is built from the entry's id, title, summary, the "day -
                            // clock" text, the resized image URL and the web link.
                            val önizleme = Önizleme(
                                id,
                                title,
                                summary,
                                "",
                                "$day - $clock",
                                imageUrl,
                                selfLink,
                                HaberTipi.NORMAL,
                                false,
                                title,
                                null,
                                false,
                                null,
                                null,
                                -1,
                                "",
                                "",
                                null,
                                ""
                            )





                            // Index 0 into a single-item list, so the detail screen opens on this
                            // entry alone. The row view is passed along with it.
                            view.setOnClickListener {
                                MainActivity.activity.detaylarıAç(
                                    0, arrayListOf(
                                        önizleme
                                    ), view, null, dataCount = arrayListOf()
                                )
                            }

                            MainActivity.activity.findViewById<LinearLayout>(R.id.yayinAkisiLinearLayout)
                                .addView(view)
                        } catch (e: Exception) {
                        }
                    }


                }


            }, Response.ErrorListener {

            })




            request.tryForever = true
            ThisApp.istekKuyruğu.add(request)





        }


        fun gizle(){

            // Rows are removed only in the end action, so they stay visible while the panel fades
            // out over 350 ms.
            MainActivity.activity.findViewById<ConstraintLayout>(R.id.yayinAkisiLayout).animate().alpha(0f).setDuration(350).withEndAction {

                MainActivity.activity.findViewById<ConstraintLayout>(R.id.yayinAkisiLayout).visibility = View.GONE

                MainActivity.activity.findViewById<LinearLayout>(R.id.yayinAkisiLinearLayout).removeAllViews()


            }

        }
    }
}
