package device

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.PowerManager

/** What the app tells the players about the device. */
object DeviceEvents {
    const val ACTION_LOCK_SCREEN = "free.tube.premium.mariodev.tuber.LOCK_SCREEN_SHOWN"

    /** The lock-screen reminder showed over the keyguard. */
    fun notifyLockScreen(app: Application) = app.sendBroadcast(Intent(ACTION_LOCK_SCREEN).setPackage(app.packageName))
}

/** Keeps the screen awake: one wake lock for the app, made and held by whoever needs it. */
class WakeLockHelper(context: Context) {
    val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
    val tag = "ixvonex:screen"

    var wakeLock: PowerManager.WakeLock?
        get() = shared
        set(value) {
            shared = value
        }

    private companion object {
        var shared: PowerManager.WakeLock? = null
    }
}
