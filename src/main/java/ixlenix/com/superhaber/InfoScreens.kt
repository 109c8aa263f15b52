/*
 * Shows a one-time info overlay on MainActivity, tracked by a boolean in the default shared
 * preferences. If it has not been shown yet, setup locks the drawer, wires the close button, makes
 * the overlay visible and sizes each page to the screen width. Pressing close saves the flag and
 * unlocks the drawer at once, then after a click delay clears fullscreen and fades the overlay
 * out. MainActivity.activity and its inflated layout must exist before any of this is called.
 */
package ixlenix.com.superhaber

import android.graphics.Color
import android.os.CountDownTimer
import android.preference.PreferenceManager
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import ixlenix.com.ixlenix.superhaber.MainActivity
import ixlenix.com.ixlenix.superhaber.R
import ixlenix.com.ixlenix.superhaber.SalihFuncLib
import ixlenix.com.ixlenix.superhaber.ThisApp

class InfoScreens {
    companion object {

        private fun isShown(): Boolean {
            // Defaults to false, so the overlay appears on a fresh install until setShown stores
            // true.
            return PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).getBoolean("info_screens_shown", false)
        }

        fun setShown() {
            MainActivity.activity.setDrawerLocked(false)
            // apply writes the flag asynchronously, but the in-memory preferences see it at once.
            PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putBoolean("info_screens_shown", true).apply()
        }

        fun setupInfoScreensAndShowIfNeeded() {
            if (!isShown()) {
                MainActivity.activity.setDrawerLocked(true)

                MainActivity.activity.findViewById<ImageView>(R.id.infoCrossButton).setOnClickListener {
                    setShown()
                    // The interval equals the total duration, so onTick has no work and onFinish
                    // runs once after TouchAnimator.clickDelayDuration.
                    object : CountDownTimer(TouchAnimator.clickDelayDuration, TouchAnimator.clickDelayDuration) {
                        override fun onFinish() {
                            MainActivity.activity.window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN)
                            // The fade takes 300 ms, then the end action sets GONE, because a view
                            // at alpha 0 still takes space and receives touches.
                            MainActivity.activity.findViewById<ConstraintLayout>(R.id.infoConstraintLayout).animate().alpha(0f).setDuration(300L).withEndAction {
                                val infoConstraintLayout = MainActivity.activity.findViewById<ConstraintLayout>(R.id.infoConstraintLayout)
                                infoConstraintLayout.visibility = ConstraintLayout.GONE
                            }
                        }

                        override fun onTick(millisUntilFinished: Long) {}
                    }.start()
                }

                TouchAnimator.setTouchAnimation(MainActivity.activity.findViewById(R.id.infoCrossButton), .88f, 0f, null)


                val infoConstraintLayout = MainActivity.activity.findViewById<ConstraintLayout>(R.id.infoConstraintLayout)
                infoConstraintLayout.visibility = ConstraintLayout.VISIBLE

                // Only for this home page URL does the first page get a black background.
                if (ThisApp.homePageUrl == "newsportal.example"){
                    MainActivity.activity.findViewById<ConstraintLayout>(R.id.info0).setBackgroundColor(Color.parseColor("#000000"))
                }

                showDialog()

                val allInfoLayouts = arrayOf<View>(
                        MainActivity.activity.findViewById(R.id.info0),
                        MainActivity.activity.findViewById(R.id.info1),
                        MainActivity.activity.findViewById(R.id.info2),
                        MainActivity.activity.findViewById(R.id.info3),
                        MainActivity.activity.findViewById(R.id.info4),
                        MainActivity.activity.findViewById(R.id.infoDismissView)
                )

                // Stretch every info page to the full screen width
                for (layout in allInfoLayouts) {
                    // Reassigning layoutParams makes the view lay out again with the new width.
                    val layoutParams = layout.layoutParams
                    layoutParams.width = SalihFuncLib.screenDisplay.width
                    layout.layoutParams = layoutParams
                }
            }
        }

        private fun showDialog() {
        }
    }
}
