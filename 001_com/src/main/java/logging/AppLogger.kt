/*
 * Writes debug and error messages to the Android log under the single tag "App".
 */
package logging

import android.util.Log

object AppLogger {
    private const val TAG = "App"

    fun trace(message: String) {
        Log.d(TAG, message)
    }

    fun logDebug(message: String) = trace(message)

    fun logError(error: Throwable) = Log.e(TAG, error.toString(), error)
}
