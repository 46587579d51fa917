package errors

import android.content.Context
import event.EventLogger

object ErrorReporter {
    /** A request the site refused for want of a valid login. */
    fun onUnauthorized(context: Context, serviceName: String?) {
        EventLogger.logEvent("request_error", arrayOf("type" to "unauthorized_error", "service" to serviceName))
    }
}

/** Reports an error the user's action ran into. */
fun reportError(error: Throwable) = EventLogger.logEvent("error", arrayOf("type" to error.javaClass.simpleName, "message" to error.message))
