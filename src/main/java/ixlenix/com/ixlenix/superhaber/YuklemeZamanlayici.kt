/*
 * Once it expires, this timer stops the loading view's animation and removes the view from layout.
 * A null view makes it do nothing.
 */
package ixlenix.com.ixlenix.superhaber

import android.os.CountDownTimer
import android.view.View

class YuklemeZamanlayici(private val loadingView: View?, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        loadingView?.clearAnimation()
        loadingView?.visibility = View.GONE
    }
}
