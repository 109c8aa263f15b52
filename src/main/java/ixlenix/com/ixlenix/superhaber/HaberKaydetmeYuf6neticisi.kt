/*
 * Keeps the user's saved news ids in a static in-memory list and mirrors it to default shared
 * preferences as a JSON array under "bookmarksJson". Every entry point calls başlat first, so the
 * list is read from preferences once and then served from memory. kaydedilmeDurumunuResmeUygula
 * paints a bookmark icon and its label from that list. dinleyiciEkle attaches one touch handler to
 * the icon and to any sibling label; on release it toggles the id, rewrites the whole list,
 * animates the icon and refreshes an open detail list.
 */
package ixlenix.com.ixlenix.superhaber

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.preference.PreferenceManager
import android.support.v4.content.ContextCompat
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme
import ixlenix.com.superhaber.KaydetTextView
import ixlenix.com.superhaber.SwipeDownScrollView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class HaberKaydetmeYöneticisi {

    companion object {

        /**
         * Set on the first call so later calls skip the preference read and keep the in-memory
         * list as the source of truth.
         */
        var başlatıldı = false
        fun başlat() {
            if (!başlatıldı) {
                başlatıldı = true
                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.activity)
                // The "[]" default makes Gson produce an empty list when nothing has been saved
                // yet.
                val jsonString = sharedPreferences.getString("bookmarksJson", "[]")
                val gson = Gson()
                val type = object : TypeToken<ArrayList<String>>() {}.type
                kayıtlıHaberlerCache = gson.fromJson(jsonString, type)
            }
        }

        /**
         * Ids in the order they were added; each toggle writes the full list back, so this and the
         * stored JSON stay equal after any change.
         */
        var kayıtlıHaberlerCache = arrayListOf<String>()

        fun kaydedilmeDurumunuResmeUygula(itemView: ImageView, kaydetTextView: TextView?, önizleme: Önizleme) {
            başlat()
            if (kaydetTextView != null){
                // Colors are applied inside post so they run on the view's thread in a later
                // frame; postPageType 1 uses black, any other value uses the action-button color.
                kaydetTextView.post {
                    kaydetTextView.setTextColor(if (Config.postPageType == 1) {
                        Color.BLACK
                    } else
                        MainActivity.activity.resources.getColor(R.color.colorActionButton))
                }
            }

            // Membership decides both the drawable and its tint: saved ids get the filled icon
            // with the bookmarked color.
            if (kayıtlıHaberlerCache.contains(önizleme.id)) {
                itemView.setImageResource(R.drawable.bookmarked)
                itemView.post { itemView.setColorFilter(ContextCompat.getColor(MainActivity.activity, R.color.bookmarked)) }
            } else {
                itemView.setImageResource(R.drawable.bookmark)
                itemView.post {
                    if (Config.postPageType == 1) {
                        itemView.setColorFilter(ContextCompat.getColor(MainActivity.activity, R.color.siyah))
                    } else
                        itemView.setColorFilter(ContextCompat.getColor(MainActivity.activity, R.color.colorActionButton))

                }
            }
        }

        /**
         * The same lambda serves the icon and up to three sibling labels, so a touch on any of
         * them toggles the same id.
         */
        @SuppressLint("ClickableViewAccessibility")
        fun dinleyiciEkle(context: Context, itemView: ImageView, önizleme: Önizleme) {
            // TextView'leri de kapsasın diye özel dinleyici atıyoruz
            val haberKaydetDinleyicisi = { motionEvent: android.view.MotionEvent ->
                if (motionEvent.action == android.view.MotionEvent.ACTION_DOWN) {
                    // The flag stays raised for the length of the press and is cleared on both UP
                    // and CANCEL, so an aborted touch does not leave it set.
                    SwipeDownScrollView.dontSwipe = true
                } else if (motionEvent.action == android.view.MotionEvent.ACTION_CANCEL) {
                    SwipeDownScrollView.dontSwipe = false
                } else if (motionEvent.action == android.view.MotionEvent.ACTION_UP) {
                    SwipeDownScrollView.dontSwipe = false

                    başlat()
                    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
                    val gson = Gson()

                    // Captures the state before the toggle; the timer below reads it later to
                    // choose the tint, so true means the id has just been removed.
                    var durum = false
                    if (kayıtlıHaberlerCache.contains(önizleme.id))
                        durum = true
                    val büyüyenBookmarkButonu = AnimationUtils.loadAnimation(context, R.anim.bookmark_animation_on)
                    val küçülenBookmarkButonu = AnimationUtils.loadAnimation(context, R.anim.bookmark_animation_off)
                    itemView.startAnimation(büyüyenBookmarkButonu)

                    if (!durum) {
                        itemView.setImageResource(R.drawable.bookmarked)
                        kayıtlıHaberlerCache.add(önizleme.id)
                        // apply writes asynchronously; the in-memory list is already updated, so
                        // reads made before the write finishes stay consistent.
                        sharedPreferences.edit().putString("bookmarksJson", gson.toJson(kayıtlıHaberlerCache)).apply()
                        MainActivity.activity.setLog("Kaydedilenlere eklendi.")
                    } else {
                        kayıtlıHaberlerCache.remove(önizleme.id)
                        itemView.setImageResource(R.drawable.bookmark)
                        sharedPreferences.edit().putString("bookmarksJson", gson.toJson(kayıtlıHaberlerCache)).apply()
                        MainActivity.activity.setLog("Kaydedilenlerden kaldırıldı.")
                    }
                    // Rebinding the detail list makes its rows re-read the list and show the new
                    // bookmark state.
                    if (DetayYöneticisi.detaylarAçık) {
                        DetayYöneticisi.mevcutDetayıAçanRecyclerView?.adapter?.notifyDataSetChanged()
                    }
                    // Used only as a roughly 100 ms delay: onFinish swaps to the shrink animation
                    // and the final tint, and the tick callback does nothing.
                    object : CountDownTimer(100, 200) {
                        override fun onFinish() {

                            itemView.startAnimation(küçülenBookmarkButonu)
                            // durum true (was saved, now removed) gives the unsaved tint for the
                            // page type; false gives the bookmarked color.
                            if (durum) {
                                if (Config.postPageType == 1) {
                                    itemView.setColorFilter(ContextCompat.getColor(MainActivity.activity, R.color.siyah))
                                } else
                                    itemView.setColorFilter(ContextCompat.getColor(MainActivity.activity, R.color.colorActionButton))
                            } else
                                itemView.setColorFilter(ContextCompat.getColor(MainActivity.activity, R.color.bookmarked))

                        }

                        override fun onTick(millisUntilFinished: Long) {

                        }

                    }.start()

                }

                true
            }
            // The handler returns true for every event, which keeps the DOWN consumed so the later
            // UP that performs the toggle is delivered.
            itemView.setOnTouchListener { view, motionEvent -> haberKaydetDinleyicisi(motionEvent) }
            // Each block looks up one label id under the icon's parent; a missing parent or label
            // is skipped and any exception is swallowed so the icon still works alone.
            try {
                val view = itemView.parent as? ViewGroup
                if (view != null) {
                    val kaydetText = view.findViewById<KaydetTextView>(R.id.postType2KaydetText)
                    if (kaydetText != null)
                        kaydetText.setOnTouchListener { view, motionEvent -> haberKaydetDinleyicisi(motionEvent) }
                }
            } catch (e: Exception) {
            }

            try {
                val view = itemView.parent as? ViewGroup
                if (view != null) {
                    val kaydetText = view.findViewById<KaydetTextView>(R.id.postType0KaydetText)
                    if (kaydetText != null)
                        kaydetText.setOnTouchListener { view, motionEvent -> haberKaydetDinleyicisi(motionEvent) }
                }
            } catch (e: Exception) {
            }

            try {
                val view = itemView.parent as? ViewGroup
                if (view != null) {
                    val kaydetText = view.findViewById<KaydetTextView>(R.id.postType1DikeyKaydetText)
                    if (kaydetText != null)
                        kaydetText.setOnTouchListener { view, motionEvent -> haberKaydetDinleyicisi(motionEvent) }
                }
            } catch (e: Exception) {
            }
        }

        fun kaydedilmişMi(önizleme: Önizleme) {
        }
    }
}
