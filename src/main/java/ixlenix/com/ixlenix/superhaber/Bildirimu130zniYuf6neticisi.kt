/*
 * Keeps the push-notification subscription and a one-time permission dialog in step with two flags
 * in MainActivity's default shared preferences. subscribe and unsubscribe change the Firebase
 * Messaging topic "android", plus "androidtest2" for developers, and record the choice under
 * "subscribed", which isSubscribed reads back. The dialog method polls every 100 ms until the info
 * screen is hidden, then asks once. Any answer sets "bildirimİzniİstendi" through
 * izineCevapVerildi, so later calls do nothing.
 */
package ixlenix.com.ixlenix.superhaber

import android.app.Dialog
import android.os.CountDownTimer
import android.preference.PreferenceManager
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import com.google.firebase.messaging.FirebaseMessaging
import java.util.Locale

/**
 * Bildirim aboneliğini ve kullanıcıya sorulan bildirim izni diyaloğunu yöneten sınıf
 */
class BildirimİzniYöneticisi{

    companion object {
        /**
         * Topic every subscriber joins; it is never reassigned in this class.
         */
        private var topic = "android"

        fun subscribe() {
            FirebaseMessaging.getInstance().subscribeToTopic(topic)

            val sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity.activity)
            sharedPref.edit().putBoolean("subscribed", true).apply()

            if (BilgiMenüsüDüzenleyici.isDeveloper()) {
                FirebaseMessaging.getInstance().subscribeToTopic("androidtest2")
            }
        }

        fun unsubscribe() {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity.activity)
            sharedPref.edit().putBoolean("subscribed", false).apply()

            if (BilgiMenüsüDüzenleyici.isDeveloper()) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("androidtest2")

            }
        }

        /**
         * Returns only the stored flag, false by default, not the live topic state in Firebase; it
         * stays true until unsubscribe runs.
         */
        fun isSubscribed(): Boolean {
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity.activity)
            return sharedPref.getBoolean("subscribed", false)
        }


        /**
         * Does nothing once the asked flag is set. The flag is written only when the user answers,
         * so if the app closes while the dialog is waiting or showing, the question comes back
         * next time. The button labels are upper-cased with Turkish rules, so "i" becomes "İ".
         */
        fun bildirimİzniİstenmediyseİste(title: String, question: String, okay: String, cancel: String) {
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity.activity)
            if (!sharedPref.getBoolean("bildirimİzniİstendi", false)) {

                // Show Dialog
                object : CountDownTimer(Long.MAX_VALUE, 100) {

                    /**
                     * Once true, any later tick does nothing, so at most one dialog is built even
                     * if a tick arrives after cancel().
                     */
                    var done = false

                    override fun onTick(millisUntilFinished: Long) {


                        if (!done) {
                            // Bilgi ekranı açıkken diyalog gösterilmez
                            val infoLayout = MainActivity.activity.findViewById<ConstraintLayout>(R.id.infoConstraintLayout)
                            if (infoLayout.visibility == View.VISIBLE) {
                                return
                            }

                            done = true
                            this.cancel()


                            val dialog = Dialog(MainActivity.activity)
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                            dialog.setContentView(LayoutInflater.from(MainActivity.activity).inflate(R.layout.onay_diyalog, null, false))
                            val titleText = dialog.findViewById<TextView>(R.id.onayTitleText)
                            titleText.text = title
                            val questionText = dialog.findViewById<TextView>(R.id.onaySummaryText)
                            questionText.text = question

                            dialog.show()
                            val okButton = dialog.findViewById<Button>(R.id.dialog_ok)
                            okButton.text = okay.uppercase(Locale("tr"))

                            // With back presses and outside touches disabled, the user can close
                            // the dialog only through its two buttons.
                            dialog.setCancelable(false)
                            dialog.setCanceledOnTouchOutside(false)

                            // The shared confirmation layout has a text field that a yes/no
                            // question does not use.
                            val editText = dialog.findViewById<EditText>(R.id.onayEditText)
                            editText.visibility = View.GONE

                            val cancelButton = dialog.findViewById<Button>(R.id.dialog_cancel)
                            cancelButton.text = cancel.uppercase(Locale("tr"))

                            dialog.findViewById<Button>(R.id.dialog_ok).setOnClickListener {
                                BildirimİzniYöneticisi.subscribe()

                                // Updates the notification switch in whichever menu exists. A
                                // missing menu makes the call on it throw, and that exception is
                                // swallowed, so only the switches that are found get checked.
                                try {
                                    val menu = MainActivity.activity.findViewById<MyMenuLinearLayout>(R.id.globalMenuLinearLayout)
                                    val notifySwitch = menu.findViewById<Switch>(R.id.bildirimSwitchMurat)
                                    if (notifySwitch != null) {
                                        notifySwitch.isChecked = true
                                    }
                                } catch (e: Exception) {
                                }

                                try {
                                    val menu = MainActivity.activity.findViewById<MyMenuLinearLayout>(R.id.globalMenuLinearLayoutMurat)
                                    val notifySwitch = menu.findViewById<Switch>(R.id.bildirimSwitchMurat)
                                    if (notifySwitch != null) {
                                        notifySwitch.isChecked = true
                                    }
                                } catch (e: Exception) {
                                }

                                izineCevapVerildi()
                                // The dismiss listener is removed first, so it does not run and
                                // undo the subscription.
                                dialog.setOnDismissListener(null)
                                dialog.dismiss()
                            }

                            dialog.findViewById<Button>(R.id.dialog_cancel).setOnClickListener {
                                // Cancel goes through dismiss, so the dismiss listener below
                                // unsubscribes and records the answer.
                                dialog.dismiss()
                            }

                            // Runs on every dismissal except the OK path, which removes it first:
                            // declining unsubscribes but still marks the question as answered.
                            dialog.setOnDismissListener {
                                BildirimİzniYöneticisi.unsubscribe()
                                BildirimİzniYöneticisi.izineCevapVerildi()
                                dialog.hide()
                            }
                        }

                    }

                    override fun onFinish() {

                    }
                }.start()

            }

        }

        /**
         * Sets the asked flag with apply(), which updates the in-memory preferences at once and
         * writes to disk in the background, so the next call to the dialog method returns straight
         * away.
         */
        internal fun izineCevapVerildi() {
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity.activity)
            sharedPref.edit().putBoolean("bildirimİzniİstendi", true).apply()
        }

    }
}
