/*
 * When it runs out, this countdown posts the Firebase instance id registration to the push relay,
 * but only if no token was sent yet and an id is known. Ticks do nothing. JetonYanitDinleyici then
 * marks success through setSentToken.
 */
package ixlenix.com.ixlenix.superhaber

import android.os.CountDownTimer
import android.util.Log
import com.android.volley.Request

class JetonZamanlayici(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        val firebaseInstanceId = MyFirebaseInstanceIdService.firebaseInstanceId
        Log.i("firebasejetondebug", "${!MyFirebaseInstanceIdService.didSendToken()} && ${firebaseInstanceId.isNotEmpty()}")
        // An empty id has nothing to register, and a token already marked sent is not posted
        // again.
        if (!MyFirebaseInstanceIdService.didSendToken() && firebaseInstanceId.isNotEmpty()) {
            Log.i("firebasejetondebug", "link inşa ediliyor")
            val request = BilginJsonObjectRequest(Request.Method.POST, ThisApp.pushRelayUrl + "/api/device/register", null, JetonYanitDinleyici, JetonHataDinleyici, true)
            ThisApp.istekKuyruğu.add(request)
        }
    }
}
