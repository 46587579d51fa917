/*
 * Tests how MainActivity handles incoming intents, player-started broadcasts and request errors,
 * with requests going to the site SiteTest sets up. Each test drives the activity through a
 * Robolectric controller and delivers intents or broadcasts. It then idles the main looper so
 * posted work runs before PlayerManager and the player holder fragment are checked. Error reports
 * are read back from ShadowLog under the Event tag.
 */
package com.welsabex.ixvonex.main

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.google.gson.JsonObject
import com.ixvonex.extractor.host.SiteTest
import com.ixvonex.extractor.host.host_interface.ytb_data.RequestErrorRegistry
import free.tube.premium.mariodev.tuber.R
import free.tube.premium.mariodev.tuber.ptoapp.player.MainPlayer
import free.tube.premium.mariodev.tuber.ptoapp.player.PlayerIntents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import player.PlayerManager
import util.MiniPlayerNavigator

/** The main screen's links, its player hooks and its request-error report. */
class MainActivityLinksTest : SiteTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * PlayerManager is not reset between tests on its own, so playback is stopped before each one
     * to start from an inactive player.
     */
    @Before
    fun noPlayer() = PlayerManager.stop()

    /**
     * A launcher intent aimed explicitly at MainActivity, as a home-screen tap would deliver it.
     */
    private fun launcherIntent() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity::class.java)

    /**
     * Runs everything queued on the main looper now, without moving the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aLauncherTapKeepsTheIntentWhileAVideoLinkPlaysItsVideo() {
        val controller = Robolectric.buildActivity(MainActivity::class.java, launcherIntent()).setup()
        val activity = controller.get()
        val first = activity.intent
        // A second launcher intent must neither replace the activity's intent nor start playback.
        controller.newIntent(launcherIntent())
        assertSame(first, activity.intent)
        assertFalse(PlayerManager.isActive())

        // A short video link delivered as a new intent must play that link and, once the looper
        // has run, put the mini player fragment in the holder.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/v3")).setClass(app, MainActivity::class.java))
        idle()
        assertEquals("https://youtu.be/v3", PlayerManager.url)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_player_holder) is MiniPlayerNavigator.MiniPlayerFragment)
    }

    @Test
    fun aLinkThatStartsTheAppPlaysOnceTheScreenHasFocus() {
        // Here the link is the intent the activity starts with. Playback waits for window focus,
        // so setup alone leaves the player inactive.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=v1")).setClass(app, MainActivity::class.java)
        val controller = Robolectric.buildActivity(MainActivity::class.java, link).setup()
        assertFalse(PlayerManager.isActive())
        controller.windowFocusChanged(true)
        idle()
        assertEquals("https://www.youtube.com/watch?v=v1", PlayerManager.url)
    }

    @Test
    fun thePlayerStartedBroadcastOpensTheMiniPlayerOnce() {
        val activity = Robolectric.buildActivity(MainActivity::class.java, launcherIntent()).setup().get()
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.fragment_player_holder))
        // The broadcast carries the audio player kind and is limited to this app's package.
        fun started() = app.sendBroadcast(
            Intent(PlayerManager.ACTION_PLAYER_STARTED).putExtra(PlayerIntents.KEY_PLAYER_KIND, MainPlayer.PlayerKind.AUDIO).setPackage(app.packageName)
        )
        started()
        idle()
        val mini = activity.supportFragmentManager.findFragmentById(R.id.fragment_player_holder)
        assertNotNull(mini)
        // A second broadcast must leave the same fragment in place and not add another mini
        // player.
        started()
        idle()
        assertSame(mini, activity.supportFragmentManager.findFragmentById(R.id.fragment_player_holder))
    }

    @Test
    fun anUnauthorizedRequestIsReportedWithItsService() {
        Robolectric.buildActivity(MainActivity::class.java, launcherIntent()).setup()
        // Of the two errors, only the unauthorized one may be reported. At least one request_error
        // line must exist, and every one must name that type and the library service.
        RequestErrorRegistry.onRequestError(JsonObject().apply { addProperty("serviceName", "library") }, "unauthorized_error")
        RequestErrorRegistry.onRequestError(JsonObject().apply { addProperty("serviceName", "search") }, "recaptcha")
        val reports = ShadowLog.getLogsForTag("Event").filter { "request_error" in it.msg }
        assertTrue(reports.isNotEmpty() && reports.all { "type=unauthorized_error" in it.msg && "service=library" in it.msg })
    }
}

