package com.ixvonex.extractor.dex.core.util

import com.ixvonex.extractor.dex.request.headers.Logger
import com.ixvonex.extractor.dex.runtime.HotFixRuntime

/** Errors of the plug-in: written to the log, and reported to the host's event log. */
object ExceptionMessages {
    private var debug = false

    @JvmStatic
    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    /** The class and message of [t]; in a debug host its stack trace too. */
    @JvmStatic
    fun describe(t: Throwable): String =
        if (debug) t.stackTraceToString() else t.javaClass.simpleName + ": " + t.message

    @JvmStatic
    fun log(tag: String, message: String) {
        Logger.warn("%s: %s", tag, message)
    }

    @JvmStatic
    fun report(tag: String, message: String) {
        log(tag, message)
        HotFixRuntime.log?.log("ytb_exception", "tag" to tag, "msg" to message)
    }
}
