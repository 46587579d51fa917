package util

import event.EventLogger
import org.schabi.newpipe.App

/** Reports a usage event with its parameters. */
fun trackEvent(name: String, vararg params: Pair<String, String?>) = EventLogger.logEvent(name, arrayOf(*params))

/** The string resource, formatted with [args]. */
fun Int.formatRes(vararg args: Any?): String = App.instance.getString(this, *args)

/** [dp] in pixels of this device. */
fun dpToPx(dp: Number): Int = (dp.toFloat() * App.instance.resources.displayMetrics.density + 0.5f).toInt()

/** Shows the string resource as a short message. */
fun notifyMsg(res: Int) = android.widget.Toast.makeText(App.instance, res, android.widget.Toast.LENGTH_SHORT).show()

/** Whether an error is worth logging: not a cancelled job, not a failed connection. */
fun shouldLog(error: Throwable) = error !is kotlinx.coroutines.CancellationException && error !is java.io.IOException

/** What the app's screens read of its settings and permissions. */
object ArgumentsHelper {
    fun isDarkTheme(context: android.content.Context) = settings.ThemeSettings.themeOption().value == "dark"

    fun isPermissionGranted(context: android.content.Context) = permission.PermissionHelper.hasPermission(context)
}
