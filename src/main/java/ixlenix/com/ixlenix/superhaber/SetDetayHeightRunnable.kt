/*
 * A singleton task that calls setDetayHeight on MainActivity.activity.
 */
package ixlenix.com.ixlenix.superhaber

internal object SetDetayHeightRunnable : Runnable {
    override fun run() {
        MainActivity.activity.setDetayHeight()
    }
}
