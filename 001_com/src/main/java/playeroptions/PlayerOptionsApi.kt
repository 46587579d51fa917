package playeroptions

import androidx.lifecycle.ViewModel
import event.EventLogger

/** The dialog that hosts the player's option pages, which share its view models. */
interface OptionsDialogHost {
    fun <T : ViewModel> getViewModel(cls: Class<T>): T
}

/** How the sleep timer ends playback: after the video, after some minutes, or after a time of the user's. */
enum class SleepTimerMode { StopAfterVideo, TimeInMinute, Custom }

/** Reports which option of the player the user opened. */
object UsageTracker {
    fun track(option: String) = EventLogger.logEvent("more_options", arrayOf("option" to option))
}
