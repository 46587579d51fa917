package logging

import android.util.Log

/** The app's log, by tag. */
object Logger {
    fun tag(tag: String) = Tagged(tag)

    fun error(error: Throwable) = tag("App").e(error)

    class Tagged(private val tag: String) {
        fun e(error: Throwable) = Log.e(tag, error.toString(), error)
    }
}
