package util

import android.app.Activity

object WindowHelper {
    /** Colours the status bar of [activity] (-1 is white). */
    fun setup(activity: Activity, statusBarColor: Int) {
        activity.window.statusBarColor = statusBarColor
    }
}
