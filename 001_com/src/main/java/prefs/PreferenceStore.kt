package prefs

import android.content.Context
import android.content.SharedPreferences

object PreferenceStore {
    /** The app's default preferences, the file Android's settings screens use. */
    fun getDefault(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
}
