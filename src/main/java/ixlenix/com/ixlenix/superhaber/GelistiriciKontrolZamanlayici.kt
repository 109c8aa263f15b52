package ixlenix.com.ixlenix.superhaber

import android.os.CountDownTimer

import ixlenix.com.superhaber.AppSelect

class GelistiriciKontrolZamanlayici(orjinalMilis: Long, adımZamanı: Long): CountDownTimer(orjinalMilis, adımZamanı) {
    override fun onTick(millisUntilFinished: Long) {}
    /**
     * When the countdown ends, calls AppSelect.initiate() only if isDeveloper() is true; any
     * exception from either call is swallowed.
     */
    override fun onFinish(){
        try {
            if(BilgiMenüsüDüzenleyici.isDeveloper()){
                AppSelect.initiate()
            }
        } catch (e: Exception) {}
    }
}
