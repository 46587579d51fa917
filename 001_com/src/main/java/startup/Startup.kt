package startup

import logging.AppLogger

object Startup {
    private var started = false

    /** The work of the process's first foreground, once. */
    fun start() {
        if (started) return
        started = true
        AppLogger.trace("startup")
    }
}
