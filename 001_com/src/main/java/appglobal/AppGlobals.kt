package appglobal

import android.app.Application
import org.schabi.newpipe.App

/** The application, for the modules that keep no context. */
object AppGlobals {
    val application: Application? get() = App.instance
}
