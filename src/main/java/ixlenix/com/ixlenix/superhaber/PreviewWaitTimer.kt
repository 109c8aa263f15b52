/*
 * Polls on each tick for a saved preview with the given id, and opens its details once it is
 * found. isCancelled is shared with the caller, and once it is set, both polling and timeout
 * handling stop. If the countdown ends with the flag still clear, loading is dismissed, pending
 * images are loaded and a failure message is logged.
 */
package ixlenix.com.ixlenix.superhaber

import android.os.CountDownTimer

import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme

import kotlin.jvm.internal.Ref

class PreviewWaitTimer(private val isCancelled : Ref.BooleanRef,
                       private val id: String,
                       millisInFuture:Long, countDownInterval:Long) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished:Long) {
        if(!isCancelled.element) {
            val kayıtlıÖnizleme = ÖnizlemeDüzenleyici.kayıtlıÖnizlemeyiGetir(id)
            kayıtlıÖnizleme?.let {
                // Setting the flag before cancel makes any tick or finish call that still arrives
                // do nothing.
                isCancelled.element = true
                this.cancel()
                MainActivity.activity.detaylarıAç(0,arrayListOf(it), null, null, arrayListOf())
            }
        }
    }

    override fun onFinish() {
        if(!isCancelled.element) {
            LoadingManager.forceDismiss()
            İndirici.bekleyenResimleriYükle()
            MainActivity.activity.setLog("Haber yüklenemedi.")
        }
    }
}
