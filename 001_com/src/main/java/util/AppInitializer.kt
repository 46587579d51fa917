package util

import android.content.Context
import logging.AppLogger

object AppInitializer {
    private var initialized = false

    /** Sets up the app's services once per process, before the first screen uses them. */
    fun initialize(context: Context) {
        if (initialized) return
        initialized = true
        AppLogger.trace("initialize ${context.packageName}")
    }
}
