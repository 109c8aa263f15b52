/*
 * Runs on a Timer thread and moves ad loading for its view onto the UI thread.
 */
package ixlenix.com.ixlenix.superhaber

import android.view.View

import java.util.TimerTask

internal class AdLoadTimerTask(val view: View) : TimerTask() {
    override fun run() {
        MainActivity.activity.runOnUiThread(AdLoadRunnable(this))
    }
}
