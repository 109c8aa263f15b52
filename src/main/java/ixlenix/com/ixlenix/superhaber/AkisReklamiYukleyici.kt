/*
 * Requests up to the configured number of native content ads in one batch and appends each
 * delivered ad to the activity's akışReklamları list. The first ad to arrive starts a one-shot
 * refresh timer. A flag on the activity guards this timer, and when it ends it calls
 * akışReklamlarıYükle to load again. A failed load instead starts a retry timer on the UI thread.
 * That timer waits until the activity is in the foreground and then calls akışReklamlarıYükle
 * once.
 */
package ixlenix.com.ixlenix.superhaber

import android.os.CountDownTimer
import android.util.Log

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.NativeContentAd

class AkisReklamiYukleyici(private val activity: MainActivity): Runnable {
    override fun run(){
        // Nothing is requested when the ad id is empty or the location count is zero or negative.
        if(Config.admobAkışReklamıId.length > 0 && Config.maximumNumberOfCustomRenderingLocations > 0){
            AdLoader.Builder(activity, Config.admobAkışReklamıId)
                .forContentAd { ilan ->
                    activity.akışReklamları.add(ilan)
                    // forContentAd fires once per delivered ad, so this flag keeps a batch of
                    // several ads from starting several refresh timers.
                    if(!activity.akışReklamıZamanlayıcısıÇalışıyor){
                        activity.akışReklamıZamanlayıcısıÇalışıyor = true
                        // The refresh delay is configured in seconds, so 30 becomes 30 000 ms; the
                        // 10 s tick does nothing because onTick is empty.
                        object : CountDownTimer(Config.akışReklamıYenilemeSıklığıSaniyesi * 1000L, 10000){
                            override fun onTick(kalanMilis: Long) {}
                            override fun onFinish(){
                                // The flag is cleared before reloading so that the first ad of the
                                // next batch can start a new timer.
                                activity.akışReklamıZamanlayıcısıÇalışıyor = false
                                activity.akışReklamlarıYükle()
                            }
                        }.start()
                    }
                }
                .withAdListener(object: AdListener() {
                    override fun onAdFailedToLoad(dönenHata: Int) {
                        Log.i("akış", "yüklenemedi $dönenHata")
                        // The retry timer is built inside a UI-thread runnable, so its ticks are
                        // delivered on the main thread.
                        activity.runOnUiThread(object: Runnable {
                            override fun run() {
                                var daha_önce_ticklendi = false
                                var zamanlayıcı_durduruldu = false
                                // 50 * 1 000 000 ms is about 13.9 hours; with 10 s ticks this acts
                                // as a poll that in practice ends through cancel.
                                object: CountDownTimer(50 * 1000000L, 10000){
                                    override fun onTick(millisUntilFinished: Long) {
                                        // CountDownTimer delivers a tick right at start; skipping
                                        // it puts the earliest retry about 10 s after the failure.
                                        if (daha_önce_ticklendi) {
                                            if (activity.atForeground && !zamanlayıcı_durduruldu) {
                                                activity.runOnUiThread {
                                                    activity.akışReklamlarıYükle()
                                                }
                                                this.cancel()
                                                // Blocks a second reload if another tick is still
                                                // delivered after cancel.
                                                zamanlayıcı_durduruldu = true
                                            }
                                        }
                                        daha_önce_ticklendi = true
                                    }

                                    override fun onFinish() {}
                                }.start()
                            }
                        })
                    }

                    override fun onAdLoaded() {
                        Log.i("akış", "yüklendi")
                        super.onAdLoaded()
                    }
                })
                .withNativeAdOptions(NativeAdOptions.Builder()
                    .build())
                .build().loadAds(AdRequest.Builder().build(), Config.maximumNumberOfCustomRenderingLocations)
            Log.i("akış", "maksimum akış reklamı sayısı " + Config.maximumNumberOfCustomRenderingLocations)
        }
    }
}
