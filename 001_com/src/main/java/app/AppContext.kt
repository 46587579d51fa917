package app

import android.content.Context
import org.schabi.newpipe.App

/** The application, for code that needs a context and has none. */
object AppContext {
    fun get(): Context = App.instance
}

/** The application, as the feedback module names it. */
object FeedbackApp {
    val app: Context get() = App.instance
}

/** The application, as the background-play dialog names it. */
object AppHolder {
    val app: android.app.Application get() = App.instance
}
