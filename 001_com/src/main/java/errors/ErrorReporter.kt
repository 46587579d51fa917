package errors

import android.content.Context
import event.EventLogger

object ErrorReporter {
    /** A request the site refused for want of a valid login. */
    fun onUnauthorized(context: Context, serviceName: String?) {
        EventLogger.logEvent("request_error", arrayOf("type" to "unauthorized_error", "service" to serviceName))
    }
}
