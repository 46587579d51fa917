/*
 * Drives the Me tab and the screens it opens in Robolectric on a 360x640dp screen, checking
 * visible texts, view visibility and the intents the app records as started. Each test builds an
 * activity into the inherited activity field and calls settle so queued work runs. It then taps by
 * visible text, and openMe and openFeedback keep that order. Sign-in goes through the
 * AccountRepository from ServiceLocator, membership through FansStateSource, and feedback channels
 * through a hotfix_config preference that is read when FeedbackActivity is created.
 */
package com.ixvonex.module

import account.AccountRepository
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.widget.ImageView
import com.ixvonex.extractor.host.ScreenTest
import com.ixvonex.extractor.host.common.http.SiteSettings
import com.ixvonex.module.feedback_impl.page.FeedbackActivity
import com.ixvonex.module.fission_impl.fans.page.fans.FansPrivilegeActivity
import com.ixvonex.module.me_impl.me.MeActivity
import com.welsabex.ixvonex.main.MainActivity
import free.tube.premium.mariodev.tuber.R
import locator.ServiceLocator
import membership.FansStateSource
import membership.GeneralFansState
import membership.NoFansState
import membership.TimeLimitFansState
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.ServerSocket

/** The Me tab and what it reaches: the account entrance, user info, fans, feedback. */
@Config(qualifiers = "w360dp-h640dp")
class MePagesTest : ScreenTest() {
    /**
     * Looked up on each access instead of being kept, so every use reads the repository the
     * locator holds at that moment.
     */
    private val account get() = ServiceLocator.get(this, AccountRepository::class.java)
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Membership set through FansStateSource is not tied to one test, so it is put back to
     * NoFansState after each test, whatever the test set.
     */
    @After
    fun notAMember() = FansStateSource.setState(NoFansState)

    /**
     * Me is reached through the main screen's tab bar. Settling before the tap lets the first
     * layout and queued work finish, so the tab's text can be found.
     */
    private fun openMe() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        tap("Me")
    }

    /**
     * isShown is false when the view or any of its ancestors is hidden, so this checks what would
     * be on screen and not just the view's own flag.
     */
    private fun shown(id: Int) = activity.findViewById<View>(id).isShown

    @Test
    fun meShowsTheAccountFansAndFeedbackEntrancesInTheTabAndItsActivity() {
        account.updateToken(null)
        openMe()
        assertTrue(texts().containsAll(listOf("Sign in to see your library", "Fans membership", "Feedback")))
        tap("Feedback")
        // In Robolectric a started activity is only recorded, not shown. The target class is
        // therefore read from the application shadow's next started intent.
        assertEquals(FeedbackActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // The same three entrances must also appear when the Me page is hosted in its own activity
        // rather than as a tab.
        activity = Robolectric.buildActivity(MeActivity::class.java).setup().get()
        settle()
        assertTrue(texts().containsAll(listOf("Sign in to see your library", "Fans membership", "Feedback")))
    }

    @Test
    fun accountEntranceShowsLoginSignedOutAndTheUserInfoSignedIn() {
        account.updateToken(null)
        openMe()
        assertFalse("Sam Rivera" in texts())
        // After Sign in is tapped, the user's name and email must replace the prompt on the same
        // screen.
        tap("Sign in")
        assertTrue(texts().containsAll(listOf("Sam Rivera", "sam@standin.test")))
        // Clearing the token again must bring the prompt back once settled, so the entrance
        // follows token changes in both directions.
        account.updateToken(null)
        settle()
        assertTrue("Sign in" in texts())
    }

    @Test
    fun userInfoShowsItsSpinnerOnlyWhileTheAccountLoads() {
        // Starts signed in with the shared test state's cookie, so the page begins with user info
        // loaded and no spinner.
        account.updateToken(state.account.cookie)
        openMe()
        assertFalse(shown(R.id.user_info_loading))
        // a site that takes the request and never answers keeps the account loading
        ServerSocket(0).use { silent ->
            System.setProperty(SiteSettings.PROPERTY, "http://127.0.0.1:${silent.localPort}")
            // With the site address pointed at the silent port, this reload's request stays
            // pending, and the spinner must be visible while it does.
            account.loadAccount()
            settle()
            assertTrue(shown(R.id.user_info_loading))
        }
        // Leaving use closes the socket, which ends the pending request. Once the load has ended,
        // settling must leave the spinner hidden.
        settle()
        assertFalse(shown(R.id.user_info_loading))
    }

    @Test
    fun fansEntranceFollowsTheMembershipAndOpensThePrivileges() {
        openMe()
        // The same badge view is checked after each state change, so the drawable must be swapped
        // on this view and not on a rebuilt page.
        val badge = activity.findViewById<ImageView>(R.id.fans_badge)
        assertEquals(R.drawable.uo, shadowOf(badge.drawable).createdFromResId)
        assertFalse(shown(R.id.fans_countdown))

        // A time-limited membership of 3 shows "Ends in 3 days" and keeps the first badge
        // drawable. A general membership switches the drawable and hides the countdown.
        FansStateSource.setState(TimeLimitFansState(3))
        settle()
        assertTrue("Ends in 3 days" in texts())
        assertEquals(R.drawable.uo, shadowOf(badge.drawable).createdFromResId)
        FansStateSource.setState(GeneralFansState)
        settle()
        assertEquals(R.drawable.un, shadowOf(badge.drawable).createdFromResId)
        assertFalse(shown(R.id.fans_countdown))

        tap("Fans membership")
        val privileges = shadowOf(app).nextStartedActivity
        assertEquals(FansPrivilegeActivity::class.java.name, privileges.component!!.className)
    }

    /**
     * Registers a package with the shadow package manager so the feedback page treats it as
     * installed, with the label the list is expected to show.
     */
    private fun install(pkg: String, label: String) = shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        packageName = pkg
        applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
    })

    private fun openFeedback(channels: String) {
        // Mode 0 is private mode. commit writes synchronously, so the JSON channel list is stored
        // before the activity is built and reads it.
        app.getSharedPreferences("hotfix_config", 0).edit().putString("feedback.channels", channels).commit()
        activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        settle()
    }

    @Test
    fun feedbackListsTheOpenChannelsOfInstalledAppsAndEmailStartsAMail() {
        install("org.telegram.messenger", "Telegram")
        install("com.whatsapp", "WhatsApp")
        openFeedback(
            """[{"isOpen": true, "package": "email", "link": "help@example.org"},
               {"isOpen": true, "package": "org.telegram.messenger", "link": "https://t.me/help"},
               {"isOpen": false, "package": "com.whatsapp", "link": "https://wa.me/1"},
               {"isOpen": true, "package": "com.example.absent", "link": "https://example.org"}]"""
        )
        // Two of the four entries are listed. The closed entry is dropped, and so is the open one
        // whose package is not installed. Email is listed with no package installed, and the names
        // come out in JSON order.
        assertEquals(listOf("Email", "Telegram"), texts(id = R.id.feedback_name))
        assertFalse(shown(R.id.feedback_empty))

        tap("Email")
        val mail = shadowOf(app).nextStartedActivity
        // Email becomes a SENDTO intent on mailto: with the link as the recipient array. Another
        // channel opens its link inside that channel's own package.
        assertEquals(Intent.ACTION_SENDTO to "mailto:", mail.action to mail.dataString)
        assertArrayEquals(arrayOf("help@example.org"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        tap("Telegram")
        val telegram = shadowOf(app).nextStartedActivity
        assertEquals("org.telegram.messenger" to "https://t.me/help", telegram.`package` to telegram.dataString)
    }

    @Test
    fun feedbackWithNoOpenChannelShowsTheEmptyState() {
        // A single closed channel leaves the name list empty and shows the empty-state view.
        openFeedback("""[{"isOpen": false, "package": "email", "link": "help@example.org"}]""")
        assertTrue(shown(R.id.feedback_empty))
        assertEquals(emptyList<String>(), texts(id = R.id.feedback_name))
    }
}
