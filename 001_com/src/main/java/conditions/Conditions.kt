package conditions

import android.app.Application
import android.content.Context
import android.os.PowerManager

/** Whether the app can still show what it started: the screen is on. */
fun Application.isAvailable() = (getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive
