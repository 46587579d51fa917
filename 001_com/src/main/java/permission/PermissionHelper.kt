package permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** The permission to draw over other apps, which the popup and lock-screen players need. */
object PermissionHelper {
    fun hasPermission(context: Context?): Boolean = context != null && Settings.canDrawOverlays(context)

    /** Opens the system page where the user grants it to this app. */
    fun requestPermission(context: Context) {
        context.startActivity(
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
