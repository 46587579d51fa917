package launch

import android.content.Intent
import logging.AppLogger

object IntentRecorder {
    /** Notes each intent the main screen is started with, for the trace. */
    fun record(intent: Intent?) {
        AppLogger.trace("intent: action=${intent?.action} data=${intent?.data} extras=${intent?.extras?.keySet()}")
    }
}
