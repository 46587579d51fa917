/*
 * Tests how MainActivity reacts across its lifecycle: recreation after a theme change, a one-time
 * popup-permission prompt tied to a stored time, back handling with an open player sheet, and the
 * search box background. Each test launches through a controller from a launcher intent. It then
 * idles the main looper, sometimes moving its clock, before asserting. The Before hook sets the
 * theme back to light and stops PlayerManager, so each test starts from the same state.
 */
package com.welsabex.ixvonex.main

import android.content.Intent
import android.os.Looper
import android.view.View
import background.BackgroundPlaySettings
import com.ixvonex.extractor.host.SiteTest
import com.google.android.material.bottomsheet.BottomSheetBehavior
import free.tube.premium.mariodev.tuber.R
import free.tube.premium.mariodev.tuber.ptoapp.player.MainPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import player.PlayerManager
import prefs.PreferenceStore
import settings.ThemeSettings
import java.time.Duration

/** The main screen; its Home tab's requests go to a stand-in site. */
class MainActivityTest : SiteTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun reset() {
        ThemeSettings.themeOption().value = "light"
        PlayerManager.stop()
    }

    /**
     * Returns the controller rather than the activity, so a test can pause and resume it or read
     * the instance it holds.
     */
    private fun launch(): ActivityController<MainActivity> = Robolectric.buildActivity(
        MainActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity::class.java)
    ).setup()

    /**
     * Runs the main-looper work that is due and moves the clock by the given seconds. With the
     * default 0 it only drains what is ready now.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun themeChangedWhileAwayRecreatesTheScreen() {
        val controller = launch()
        val first = controller.get()
        // The theme changes while the activity is paused. On resume the controller must hold a new
        // instance whose lastTheme is "dark".
        controller.pause()
        ThemeSettings.themeOption().value = "dark"
        controller.resume()
        idle()
        assertNotSame(first, controller.get())
        assertEquals("dark", controller.get().lastTheme)
    }

    @Test
    fun popupPermissionPromptOnlyWithinFiveMinutesOfTheStoredTime() {
        val prefs = PreferenceStore.getDefault(app)
        val key = app.getString(R.string.bi)
        // Five minutes back plus the time the launch takes is just past the limit, so the first
        // launch must show no prompt. One minute back falls inside it.
        prefs.edit().putString(BackgroundPlaySettings.KEY_MODE, "LOCK_SCREEN")
            .putLong(key, System.currentTimeMillis() - 5 * 60 * 1000).apply()
        val late = launch().get()
        idle()
        assertNull(late.supportFragmentManager.findFragmentByTag("PopupPlayerPermission"))

        prefs.edit().putLong(key, System.currentTimeMillis() - 60 * 1000).apply()
        val inTime = launch().get()
        idle()
        assertNotNull(inTime.supportFragmentManager.findFragmentByTag("PopupPlayerPermission"))
        // Showing the prompt removes the stored time, so the next launch has no time to check
        // against.
        assertFalse("shown once per stored time", prefs.contains(key))
    }

    @Test
    fun backCollapsesTheOpenPlayerBeforeLeaving() {
        val activity = launch().get()
        // Starting the player and advancing one second lets the player fragment attach. The sheet
        // is then expanded by hand.
        PlayerManager.start(activity, MainPlayer.PlayerKind.AUDIO, "https://youtu.be/abc")
        idle(1)
        val sheet = activity.findViewById<View>(R.id.fragment_player_holder)
        assertNotNull(activity.supportFragmentManager.findFragmentById(R.id.fragment_player_holder))
        BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
        idle(1)

        // The first back only collapses the expanded sheet and keeps the activity. The second,
        // with the sheet collapsed, finishes it.
        activity.onBackPressed()
        idle(1)
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(sheet).state)
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun homeToolbarSearchBoxTakesTheStyledBackground() {
        val activity = launch().get()
        val background = activity.findViewById<View>(R.id.home_search).background
        // createdFromResId is the drawable resource the background was loaded from.
        assertEquals(R.drawable.bg_search_box, shadowOf(background).createdFromResId)
    }
}
