/*
 * Drives a timed progress dialog: startProgress ticks every 10 ms on the main thread over
 * settings.durationMs, raising progress in two phases toward 1000 and refreshing statusText and
 * timeRemaining along the way. After the last tick, runWithDelay rewrites mediaName, sets running,
 * waits settings.delayMs and then invokes function, so function must be assigned by then. If the
 * app becomes unavailable mid-run, finished is set and function is never called.
 */
package org.schabi.newpipe.player.background.search

import livedata.ObservableData
import com.ixvonex.base_impl.mvvm.PageViewModel
import scope.ViewModelScopes
import config.BackgroundPlaySettings
import page.ExitActions
import app.AppHolder
import conditions.isAvailable
import playinfo.IBackgroundPlayInfo
import text.formatText
import tracking.IPlayTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import io.github.prototypez.appjoint.AppJoint
import kotlin.math.roundToInt

class BackgroundPlayDialogViewModel : PageViewModel(), ExitActions{

    val settings= BackgroundPlaySettings()


    override val loadingVisible = ObservableData<Boolean>(false)

    override val closeEnabled = ObservableData<Boolean>(false)

    /**
     * Invoked once, at the end of runWithDelay; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var function: () -> Unit

    val hintText = ObservableData<String>()

    val progress = ObservableData<Int>(0)
    val finished = ObservableData<Boolean>(false)
    val statusText = ObservableData<String>()
    val timeRemaining = ObservableData<Int>(0)


    override fun onCleared() {
        AppJoint.service(IPlayTracker::class.java).stopTracking()
    }

    val running = ObservableData<Boolean>(false)



    val mediaName = ObservableData<String>()

    fun updateMediaInfo(){


        // Falls back to "unKnown", keeps the first 20 characters and adds a suffix chosen by pick
        // modulo the suffix count; for example, pick 7 with 3 suffixes selects suffixes[1]. The
        // status text is still looked up by the full name.
        val name = mediaName.value ?: "unKnown"
        val truncated = name.take(20)
        val charIndex = AppJoint.service(IBackgroundPlayInfo::class.java).pick(name)
        val suffix = settings.suffixes[charIndex % settings.suffixes.size]
        mediaName.value = "$truncated...$suffix"


        statusText.value = formatText(AppJoint.service(IBackgroundPlayInfo::class.java).textFor(name))
    }


    suspend fun runWithDelay() {
        updateMediaInfo()

        running.value  = true

        delay(settings.delayMs.value.toLong())
        function()
    }

    fun startProgress(){
        progress.value = 0


        ViewModelScopes.scopeOf(this).launch(Dispatchers.Main){
            val totalMs = settings.durationMs.value
            // Worked example: durationMs 1000 gives 100 ticks. Phase one spans 40 ticks at 5.0 per
            // tick to reach 200, and phase two spans 60 ticks at about 13.33 per tick to add 800,
            // ending near 1000.
            val totalTicks = totalMs.toInt() / 10

            // the step size changes once the progress reaches 200
            val firstPhaseTarget = 200.0
            val secondPhaseTarget = 800.0

            val firstPhaseSteps = totalTicks * 0.4
            val secondPhaseSteps = totalTicks * 0.6

            val increaseFirst = (firstPhaseTarget / firstPhaseSteps).toFloat()
            val increaseSecond = (secondPhaseTarget / secondPhaseSteps).toFloat()

            // the progress with its fractions, which the shown whole number follows
            var exact = 0f
            for (i in 1..totalTicks) {
                delay(10)

                if(!AppHolder.app.isAvailable()){
                    finished.value =true
                    return@launch
                }

                // The phase is chosen from the rounded value already shown, while the increment
                // accumulates in exact, so rounding does not drift.
                val current = progress.value ?: 0
                val increment = if(current < 200){
                    increaseFirst
                } else{
                    increaseSecond
                }
                exact += increment
                progress.value = exact.roundToInt()

                updateStatusText(i)

                // Fires on each quarter of the ticks, for example ticks 25, 50, 75 and 100 out of
                // 100. With pick 15 the divisor is 20, so speed is 5 and tick 25 yields a
                // timeRemaining of 5.
                if (i % (totalTicks / 4) == 0) {
                    val blobName = mediaName.value
                    if (blobName != null) {
                        val speed = totalTicks.toFloat() / (AppJoint.service(IBackgroundPlayInfo::class.java).pick(blobName) % 95 + 5)
                        timeRemaining.value = (i / speed).toInt()
                    }
                }

            }

                runWithDelay()


        }


    }
    fun updateStatusText(index: Int) {
        // Every tenth tick advances the status; for example, tick 30 shows textAt(3).
        if (index % 10 == 0) {
            val statusIndex = index / 10
            statusText.value = formatText(AppJoint.service(IBackgroundPlayInfo::class.java).textAt(statusIndex))
        }
    }

}
