/*
 * Keeps the running Application in a static field for code that has no Context.
 */
package org.schabi.newpipe

import android.app.Application

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        @JvmStatic
        lateinit var instance: App
            private set
    }
}
