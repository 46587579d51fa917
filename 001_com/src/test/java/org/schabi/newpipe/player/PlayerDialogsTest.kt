/*
 * Exercises the player's dialogs under Robolectric on a 360×640 dp screen: the overlay permission
 * prompt, the lock-screen reminder activity, the background-play search dialog and the
 * more-options sheet. Dialogs are read through ShadowDialog's latest dialog and its window's decor
 * view. Time-driven behaviour is moved forward by idling the main looper for fixed durations.
 * PlayerOptions is global, so resetPlayer clears the sleep timer and sets repeat mode back to 0
 * after each test. That keeps a timer or repeat state from one test out of the next.
 */
package org.schabi.newpipe.player

import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.ixvonex.buried_point_interface.transmit.IBuriedPointTransmitManager
import com.ixvonex.extractor.host.ScreenTest
import free.tube.premium.mariodev.tuber.R
import free.tube.premium.mariodev.tuber.ptoapp.player.more.MoreOptionsDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSettings
import org.schabi.newpipe.player.background.guide_dialog.LockScreenRemindingActivity
import org.schabi.newpipe.player.background.search.BackgroundPlayDialog
import org.schabi.newpipe.player.popup.PopupPermissionDialog
import player.PlayerOptions
import playeroptions.SleepTimerMode
import java.time.Duration

/** The player's dialogs: the popup permission prompt, the lock-screen reminder, background-play search, more options. */
@Config(qualifiers = "w360dp-h640dp")
class PlayerDialogsTest : ScreenTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun resetPlayer() {
        PlayerOptions.setSleepTimer(null)
        PlayerOptions.repeatMode.value = 0
    }

    /**
     * Builds a fresh activity and makes it the current one for the inherited helpers.
     */
    private fun host() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().also { activity = it }

    private fun dialogTexts() = texts(ShadowDialog.getLatestDialog().window!!.decorView)

    /**
     * Casts the latest dialog to AlertDialog; the cast fails for any other kind of dialog.
     */
    private fun button(which: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which)

    @Test
    fun popupPromptShowsItsVariantAndReportsTheGrant() {
        // The transmit carries scene=popup, which the log check at the end expects to find in the
        // reported event.
        val transmit = IBuriedPointTransmitManager.createTransmit("player").addParam("scene", "popup")
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        activity = controller.get()
        PopupPermissionDialog.newInstance(transmit).showDialog(controller.get().supportFragmentManager)
        settle()
        assertTrue(dialogTexts().containsAll(listOf(app.getString(R.string.vq), app.getString(R.string.vp))))

        // the settings button opens the system page; back from it with the grant, the prompt closes and reports it
        button(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).nextStartedActivity.action)
        // Granting the overlay permission in the shadow settings and then pausing and resuming the
        // activity acts like returning from the system page. After that the prompt is expected to
        // be gone.
        ShadowSettings.setCanDrawOverlays(true)
        controller.pause().resume()
        settle()
        assertTrue(controller.get().supportFragmentManager.fragments.isEmpty())
        // The report is checked through Robolectric's captured log lines under the tag "Event".
        assertTrue(ShadowLog.getLogsForTag("Event").any { "permission_granted" in it.msg && "scene=popup" in it.msg })
    }

    @Test
    fun lockScreenReminderDismissesTheKeyguardOnlyAfterAGrant() {
        // without the permission: the lock-screen prompt; cancelling it leaves the keyguard
        val first = Robolectric.buildActivity(LockScreenRemindingActivity::class.java).setup()
        activity = first.get()
        settle()
        assertTrue(dialogTexts().contains(app.getString(R.string.vl)))
        // Cancelling stands for backing out of the prompt; the activity finishes with its flag
        // left false.
        ShadowDialog.getLatestDialog().cancel()
        settle()
        assertTrue(first.get().isFinishing)
        assertFalse(dismissesKeyguard(first.get()))

        // with it: the guide, whose button lets the keyguard go
        ShadowSettings.setCanDrawOverlays(true)
        val second = Robolectric.buildActivity(LockScreenRemindingActivity::class.java).setup()
        activity = second.get()
        settle()
        // With the permission granted the activity shows the guide text instead of the prompt.
        assertTrue(dialogTexts().contains(app.getString(R.string.d4)))
        button(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        assertTrue(second.get().isFinishing)
        assertTrue(dismissesKeyguard(second.get()))
    }

    /** Whether the reminder will ask for the keyguard to go when it closes. */
    private fun dismissesKeyguard(activity: LockScreenRemindingActivity) =
        LockScreenRemindingActivity::class.java.getDeclaredField("shouldDismissKeyguard").apply { isAccessible = true }.getBoolean(activity)

    @Test
    fun backgroundPlaySearchAdvancesChangesItsTextsThenNamesTheMediaAndCloses() {
        // commit writes the preferences at once, so the dialog reads a 400 ms search and the m4a
        // suffix when it starts.
        app.getSharedPreferences("hotfix_config", 0).edit().putString("background_play.duration_ms", "400")
            .putString("background_play.suffixes", "m4a").commit()
        val dialog = BackgroundPlayDialog().apply { arguments = bundleOf("name" to "Rain on the piano for an hour") }
        dialog.show(host().supportFragmentManager, null)
        // Half the configured duration has passed, so progress must lie strictly between 0 and
        // 1000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val root = dialog.requireView()
        val progress = root.findViewById<android.widget.ProgressBar>(R.id.search_progress)
        assertTrue(progress.progress in 1..999)
        assertTrue(texts(root).any { it in app.resources.getStringArray(R.array.background_play_status) })

        // 40 ticks of 10 ms: 12.5 a tick up to 200, then 33.3 a tick up to the end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(1000, progress.progress)
        // The name keeps its first 20 characters, "Rain on the piano fo", then "...", then the
        // configured suffix.
        assertEquals("Rain on the piano fo...m4a", root.findViewById<android.widget.TextView>(R.id.result_name).text.toString())
        assertTrue(app.getString(R.string.background_play_found, "Rain on the piano for an hour") in texts(root))
        // a search that ended well shows its result, not the retry
        assertTrue(root.findViewById<android.view.View>(R.id.result_name).isShown)
        assertFalse(root.findViewById<android.view.View>(R.id.retry_search).isShown)
        // 600 ms more and the dialog closes on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertFalse(dialog.isAdded)
    }

    private fun openMoreOptions() {
        MoreOptionsDialog().show(host().supportFragmentManager, null)
        settle()
    }

    private fun sheet() = ShadowDialog.getLatestDialog().window!!.decorView

    private fun tapInSheet(text: String) {
        // On a miss the error lists every text in the sheet.
        var view: View = find(sheet(), text) ?: throw AssertionError("no \"$text\" in ${texts(sheet())}")
        // The text may sit inside a clickable row, so the walk climbs parents to the first view
        // with a click listener.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        settle()
    }

    private fun timerText() = texts(sheet(), R.id.timerTextView).single()

    @Test
    fun moreOptionsTogglesRepeatAndCountsDownAFifteenMinuteTimer() {
        openMoreOptions()
        assertTrue(texts(sheet()).containsAll(listOf("Screen · Fit", "Repeat · Off", "Sleep timer", "Autoplay · On")))
        tapInSheet("Repeat · Off")
        assertTrue("Repeat · On" in texts(sheet()))
        // One tap moves repeat mode from 0 to 1.
        assertEquals(1, PlayerOptions.repeatMode.value)

        tapInSheet("Sleep timer")
        tapInSheet("15 minutes")
        assertEquals("Sleep timer · 00:15:00", timerText())
        // One second of looper time takes one second off the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("Sleep timer · 00:14:59", timerText())
    }

    @Test
    fun sleepTimerModesShowEndOfVideoACustomTimeAndOff() {
        openMoreOptions()
        tapInSheet("Sleep timer")
        tapInSheet(app.getString(R.string.more_options_stop_after_video))
        assertEquals("Sleep timer · End of video", timerText())

        tapInSheet("Sleep timer · End of video")
        tapInSheet(app.getString(R.string.more_options_custom))
        // The "h" label shares a parent with the wheels; position 2 for hours and 5 for minutes
        // gives the 02:05:00 expected below.
        val hours = find(sheet(), "h")!!.let { (it.parent as View).findViewById<com.wheelview.WheelView>(R.id.wvHour) }
        hours.selectedPosition = 2
        (hours.parent as View).findViewById<com.wheelview.WheelView>(R.id.wvMin).selectedPosition = 5
        tapInSheet("Set")
        assertEquals(SleepTimerMode.Custom, PlayerOptions.sleepTimer.value!!.mode)
        assertEquals("Sleep timer · 02:05:00", timerText())

        tapInSheet("Sleep timer · 02:05:00")
        tapInSheet(app.getString(R.string.more_options_off))
        // Off puts the row back to the plain label, with no time.
        assertEquals("Sleep timer", timerText())
    }
}
