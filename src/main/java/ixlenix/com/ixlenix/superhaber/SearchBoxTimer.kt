/*
 * Once the countdown ends, attaches a SearchEditorActionListener to the search box's edit text, so
 * search presses are handled only after the delay. The listener reads the activity and search box
 * back through this timer's public fields.
 */
package ixlenix.com.ixlenix.superhaber

import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.widget.TextView

class SearchBoxTimer(
        val activity: MainActivity,
        val aramaKutusu: ConstraintLayout,
        millisInFuture: Long,
        countDownInterval: Long )
    :CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {

    }

    override fun onFinish() {

        aramaKutusu.findViewById<SearchEditText>(R.id.aramaEditTextView).setOnEditorActionListener(SearchEditorActionListener(this))

    }

}
