/*
 * Forwards debug, info, warn, error and priority-based log calls with their format arguments to
 * the timber object of HotFixRuntime's instance, looking that instance up on each call. Every
 * method catches any Throwable, including one thrown while obtaining the instance, so logging
 * never makes the caller fail and a failed message is dropped silently.
 */
package com.ixvonex.extractor.dex.request.headers

import com.ixvonex.extractor.dex.runtime.HotFixRuntime as HotFixLogProvider

object Logger {

    fun debug(message: String, vararg args: Any) {
        try {
            HotFixLogProvider.instance().timber.d(message, *args)
        } catch (e: Throwable) {
        }
    }

    /**
     * Overloads that take a Throwable first pass it through with the message, so the logger can
     * record both together.
     */
    fun info(t: Throwable, message: String, vararg args: Any) {
        try {
            HotFixLogProvider.instance().timber.i(t, message, *args)
        } catch (e: Throwable) {
        }
    }

    fun info(message: String, vararg args: Any) {
        try {
            HotFixLogProvider.instance().timber.i(message, *args)
        } catch (e: Throwable) {
        }
    }

    fun warn(message: String, vararg args: Any) {
        try {
            HotFixLogProvider.instance().timber.w(message, *args)
        } catch (e: Throwable) {
        }
    }

    fun error(t: Throwable, message: String, vararg args: Any) {
        try {
            HotFixLogProvider.instance().timber.e(t, message, *args)
        } catch (e: Throwable) {
        }
    }

    fun warn(t: Throwable) {
        try {
            HotFixLogProvider.instance().timber.w(t)
        } catch (e: Throwable) {
        }
    }

    fun warn(t: Throwable, message: String, vararg args: Any) {
        try {
            HotFixLogProvider.instance().timber.w(t, message, *args)
        } catch (e: Throwable) {
        }
    }

    fun error(t: Throwable) {
        try {
            HotFixLogProvider.instance().timber.e(t)
        } catch (e: Throwable) {
        }
    }

    fun error(message: String, vararg args: Any) {
        try {
            HotFixLogProvider.instance().timber.e(message, *args)
        } catch (e: Throwable) {
        }
    }

    /**
     * Lets callers choose the level by number; the value goes to timber.log unchanged, with the
     * same silent failure as the other methods.
     */
    fun log(priority: Int, message: String, vararg args: Any) {
        try {
            HotFixLogProvider.instance().timber.log(priority, message, *args)
        } catch (e: Throwable) {
        }
    }

}
