// Stand-in: the player is not part of this program and is not rebuilt. It keeps the options of the
// playing video that the more-options sheet shows and changes, and stops playback when the sleep
// timer runs out.
package player

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.flow.MutableStateFlow
import playeroptions.SleepTimerMode

object PlayerOptions {
    /** The screen modes, in the order a tap on the row goes through them. */
    val screenModes = listOf("Fit", "Fill", "Zoom")
    val screenMode = MutableStateFlow(0)

    /** The captions the playing video has (none until a player reads them), and the one shown; null is off. */
    val captions = MutableStateFlow<List<String>>(emptyList())
    val caption = MutableStateFlow<String?>(null)

    /** 1 repeats the video. */
    val repeatMode = MutableStateFlow(0)
    val autoplay = MutableStateFlow(true)

    /** The sleep timer that was set (null: none), and how long it had to run then (ms). */
    val sleepTimer = MutableStateFlow<SleepTimer?>(null)
    val remainingTime = MutableStateFlow(0L)

    class SleepTimer(val mode: SleepTimerMode)

    private val handler = Handler(Looper.getMainLooper())
    private val stop = Runnable {
        PlayerManager.stop()
        sleepTimer.value = null
        remainingTime.value = 0L
    }

    /** Sets the sleep timer: after [durationMs], or (StopAfterVideo) when the video ends; null turns it off. */
    fun setSleepTimer(mode: SleepTimerMode?, durationMs: Long = 0L) {
        handler.removeCallbacks(stop)
        remainingTime.value = if (mode == null || mode == SleepTimerMode.StopAfterVideo) 0L else durationMs
        sleepTimer.value = mode?.let { SleepTimer(it) }
        if (remainingTime.value > 0) handler.postDelayed(stop, remainingTime.value)
    }
}
