package util

import event.EventLogger
import org.schabi.newpipe.App

/** Reports a usage event with its parameters. */
fun trackEvent(name: String, vararg params: Pair<String, String?>) = EventLogger.logEvent(name, arrayOf(*params))

/** The string resource, formatted with [args]. */
fun Int.formatRes(vararg args: Any?): String = App.instance.getString(this, *args)

/** [dp] in pixels of this device. */
fun dpToPx(dp: Number): Int = (dp.toFloat() * App.instance.resources.displayMetrics.density + 0.5f).toInt()
