package logging

import android.util.Log

/** The app's log, by tag. */
object Logger {
    fun tag(tag: String) = Tagged(tag)

    fun error(error: Throwable) = tag("App").e(error)

    /** The app's own log. */
    val tree get() = tag("App")

    class Tagged(private val tag: String) {
        fun e(error: Throwable) = Log.e(tag, error.toString(), error)

        fun log(message: String) = Log.i(tag, message)
    }
}
