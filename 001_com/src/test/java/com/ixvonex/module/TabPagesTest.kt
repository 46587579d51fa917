/*
 * Checks the main screen's Explore and Subscriptions tabs against the videos and channels held in
 * the inherited test state, on a 360x640dp screen. Each test opens MainActivity, settles, and taps
 * tab names and titles by their text. A tapped video is checked through PlayerManager.url. A
 * hotfix_config switch, set before the activity starts, changes what Explore's first tab loads.
 */
package com.ixvonex.module

import android.view.View
import com.ixvonex.extractor.host.ScreenTest
import com.ixvonex.module.user_assets_impl.LoginStandIn
import com.welsabex.ixvonex.main.MainActivity
import free.tube.premium.mariodev.tuber.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import player.PlayerManager
import standin.site.SiteState
import subscriptionheader.SubscriptionHeaderFactory

/** The Explore and Subscriptions tabs as the main screen shows them. */
@Config(qualifiers = "w360dp-h640dp")
class TabPagesTest : ScreenTest() {
    private fun openMain() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
    }

    /**
     * Reads only views with the video_title id, so other text on the page does not mix into the
     * title lists, which keep screen order.
     */
    private fun videoTitles() = texts(id = R.id.video_title)

    @Test
    fun exploreListsEachTrendingTabsVideos() {
        openMain()
        tap("Explore")
        // Filtering to the two names and keeping the first two checks that Explore comes before
        // Music, whatever else the screen shows.
        assertEquals(listOf("Explore", "Music"), texts().filter { it == "Explore" || it == "Music" }.take(2))
        assertEquals(listOf("Pasta in ten minutes", "Knife skills for beginners", "A morning in Porto"), videoTitles())
        tap("Music")
        assertEquals(listOf("Rain on the piano", "Night train to Vienna"), videoTitles())
        // Tapping a title starts the player on that video's watch link.
        tap("Night train to Vienna")
        assertEquals("https://www.youtube.com/watch?v=v6", PlayerManager.url)
    }

    @Test
    fun withTheSwitchOnTheFirstTrendingTabShowsSearchResultsForGames() {
        // A video is added to the served data and the switch is set to "1" before the activity
        // reads it. Explore's first tab must then show only that video, and not the trending list.
        state.videos.add(SiteState.Video().apply { id = "g1"; title = "Board game night"; channel = "UCcook"; seconds = 600 })
        RuntimeEnvironment.getApplication().getSharedPreferences("hotfix_config", 0).edit().putString("switch.trending_search", "1").commit()
        openMain()
        tap("Explore")
        assertEquals(listOf("Board game night"), videoTitles())
    }

    @Test
    fun subscriptionsShowTheChannelsAndTheirNewVideos() {
        // Subscriptions come from the signed-in account, so sign-in happens before the screen is
        // built.
        LoginStandIn.signIn()
        openMain()
        tap("Subscriptions")
        // Passing the texts as the failure message makes a mismatch print what the screen actually
        // showed.
        assertTrue(texts().toString(), "Subscriptions (2)" in texts())
        assertEquals(listOf("Cooking Corner", "Piano Hour"), texts(id = R.id.channel_title))
        assertEquals(listOf("Pasta in ten minutes", "Knife skills for beginners", "Rain on the piano", "Bread without a mixer"), videoTitles())

        // a channel with videos the user has not seen is marked until it is tapped
        fun unreadMark() = (find(activity.window.decorView, "Cooking Corner")!!.parent as View).findViewById<View>(R.id.channel_unread).visibility
        assertEquals(View.VISIBLE, unreadMark())
        tap("Cooking Corner")
        // The mark turns INVISIBLE rather than GONE, so the row keeps its layout space.
        assertEquals(View.INVISIBLE, unreadMark())
        tap("Bread without a mixer")
        assertEquals("https://www.youtube.com/watch?v=v5", PlayerManager.url)
    }

    @Test
    fun subscriptionTitleCountsTheChannelsOnlyWhenThereAreAny() {
        // formatCount is called directly: 0 gives the bare title, and 1 appends the count in
        // parentheses.
        assertEquals("Subscriptions", SubscriptionHeaderFactory.formatCount(0))
        assertEquals("Subscriptions (1)", SubscriptionHeaderFactory.formatCount(1))
    }
}
