/*
 * Waits out a countdown, then fades in a button and starts fetching up to five posts by the same
 * author into a layout.
 */
package ixlenix.com.ixlenix.superhaber

import android.os.CountDownTimer
import android.view.View
import android.widget.Button

import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme

import java.util.ArrayList

internal class ButtonFadeInTimer(private val view: View, private val önizleme: Önizleme, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {
        // If the button is absent the chain stops and no fade runs; otherwise it reaches full
        // opacity over 500 ms.
        view.findViewById<Button>(R.id.postType3hepsiniGösterAlt)?.animate()?.alpha(1f)?.duration = 500
        İndirici.önizlemeleriİndir("yazarın diğer haberleri B", ArrayList(), null,
                0, ArrayList(), ArrayList(), ArrayList(), ArrayList(),
                ArrayList(), ArrayList(), ArrayList(), ArrayList(),
                null, view.findViewById(R.id.postType3DiğerHaberleriLinearLayout),
                "${ThisApp.baseUrl}/posts?author_id=${önizleme.yazar?.yazarId}&count=5&post_type=3")
    }

    /**
     * Ticks are ignored; only the end of the countdown matters.
     */
    override fun onTick(millisUntilFinished: Long) {}
}
