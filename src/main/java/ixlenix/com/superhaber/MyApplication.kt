/*
 * Application subclass that stores itself in ThisApp.uygulama when it is created and installs
 * MultiDex as soon as its base context is attached.
 */
package ixlenix.com.superhaber

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex
import android.util.Log
import ixlenix.com.ixlenix.superhaber.ThisApp

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        ThisApp.uygulama = this
        Log.i("appinit","inited")
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(base)
    }
}
