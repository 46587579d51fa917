/*
 * Drives the main screen under Robolectric through the helpers inherited from ScreenTest
 * (activity, tap, texts, settle, state). It checks the bottom bar, the Home feed and the signed-in
 * Library tab with its entrance pages. Each test starts from a signed-out UI state and a
 * MainActivity newly built in open. The Library tests then tap "Sign in", so the library page
 * renders from the shared site state. listTitles reads whichever fragment was added last, so it
 * only makes sense once a list page has opened over the tabs. The last two tests call
 * MainTabFactory and HaveLoginViewModel directly, without going through the screen.
 */
package main.bottomtab

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixvonex.extractor.host.ScreenTest
import com.ixvonex.module.featured_impl.FeaturedFragment
import com.ixvonex.module.user_assets_impl.LoginStandIn
import com.ixvonex.module.user_assets_impl.UserAssetsFragment
import com.ixvonex.module.user_assets_impl.page.have_login.HaveLoginViewModel
import com.welsabex.ixvonex.main.MainActivity
import free.tube.premium.mariodev.tuber.R
import launcher.FragmentLauncher
import on.MainTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import player.PlayerManager
import state.LoggedOut
import state.UiStateFlows

/** The bottom bar, the Home tab and the Library tab as the main screen shows them. */
class MainTabsTest : ScreenTest() {
    /**
     * A getter, not a stored value: each access re-reads the inherited activity field, so it
     * follows whatever activity was assigned last.
     */
    private val main get() = activity as FragmentActivity

    @Before
    fun open() {
        // The UI state is set before the activity is built, so MainActivity starts signed out even
        // if an earlier test left a signed-in state behind.
        UiStateFlows.update(LoggedOut)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun homeListsTheFeaturedVideosAndATabTapSelectsItsPage() {
        settle()
        // The full list of texts is the assertion message, so a failure prints what the screen did
        // show.
        assertTrue(texts().toString(), texts().containsAll(listOf("Pasta in ten minutes", "Cooking Corner", "10:12", "Rain on the piano")))
        val tabs = activity.findViewById<android.view.ViewGroup>(R.id.tab_bar)
        // Looks up the label of the i-th tab, by child position within the bar.
        fun label(i: Int) = tabs.getChildAt(i).findViewById<TextView>(R.id.main_tab_text)
        assertEquals(listOf("Home", "Explore", "Subscriptions", "Library", "Me"), (0 until tabs.childCount).map { label(it).text.toString() })
        // At start only index 0 (Home) carries the selected colour.
        assertEquals(activity.getColor(R.color.bottom_tab_selected), label(0).currentTextColor)

        tap("Library")
        assertEquals(activity.getColor(R.color.bottom_tab_selected), label(3).currentTextColor)
        assertEquals(ContextCompat.getColor(activity, R.color.bottom_tab_unselected), label(0).currentTextColor)
        // The home fragment is still found by its tag, only not visible: a tab switch hides the
        // old page instead of removing it, and the !! fails the test if it was removed.
        assertFalse(main.supportFragmentManager.findFragmentByTag("home")!!.isVisible)
        assertTrue(main.supportFragmentManager.findFragmentByTag("library") is UserAssetsFragment)
    }

    @Test
    fun signedInLibraryShowsItsEntrancesAndEachOpensItsList() {
        tap("Library")
        tap("Sign in")
        assertTrue(texts().containsAll(listOf("History", "Knife skills for beginners", "Watch later (1)", "Liked videos (1)", "Playlists", "Trips", "To cook")))

        // Each entrance opens a page over the tabs; the back press after it removes that page, so
        // the next tap finds the library's entrance again.
        tap("History")
        assertEquals(listOf("Knife skills for beginners", "Rain on the piano"), listTitles())
        activity.onBackPressed(); settle()
        tap("Watch later (1)")
        assertEquals(listOf("Bread without a mixer"), listTitles())
        activity.onBackPressed(); settle()
        tap("Liked videos (1)")
        assertEquals(listOf("Rain on the piano"), listTitles())
        activity.onBackPressed(); settle()
        tap("Trips")
        // Trips is a playlist; its page stays open, and tapping a video in it hands that video's
        // URL to PlayerManager.
        assertEquals(listOf("A morning in Porto", "Night train to Vienna"), listTitles())
        tap("Night train to Vienna")
        assertEquals("https://www.youtube.com/watch?v=v6", PlayerManager.url)
    }

    @Test
    fun libraryAndExploreBarsCountTheUnseenAndOpenTheNotifications() {
        tap("Library")
        tap("Sign in")
        // Signed in, the toolbar title view holds the unseen count, here 2, and the same count
        // shows again on Explore.
        assertEquals(listOf("2"), texts(id = R.id.page_toolbar_title))
        activity.findViewById<View>(R.id.page_toolbar_notifications).performClick()
        // Robolectric does not launch the started activity; the intent is only recorded, and its
        // target class is compared here.
        assertEquals(FragmentLauncher.Page::class.java.name, shadowOf(activity.application).nextStartedActivity.component!!.className)
        tap("Explore")
        assertEquals(listOf("2"), texts(id = R.id.page_toolbar_title))
    }

    @Test
    fun aPullOnTheLibraryLoadsItAgain() {
        tap("Library")
        tap("Sign in")
        // The extra watch-later video is added after the page has loaded. The entrance still reads
        // "(1)" until something reloads it, so "(2)" later proves the pull fetched again.
        state.watchLater.add("v1")
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.have_login_refresh)
        val x = refresh.width / 2f
        // Every event gets down and event time 0 and the same x, the horizontal middle of the
        // layout; only action and y change.
        fun touch(action: Int, y: Float) = refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        touch(MotionEvent.ACTION_DOWN, 10f)
        // The first move starts the drag. The second carries it far past the distance at which the
        // release triggers a refresh.
        touch(MotionEvent.ACTION_MOVE, 60f)
        touch(MotionEvent.ACTION_MOVE, 600f)
        touch(MotionEvent.ACTION_UP, 600f)
        assertTrue(refresh.isRefreshing)
        // the spinner's animation ends as the screen draws it (no frames are drawn here): the refresh starts
        val spinner = (0 until refresh.childCount).map { refresh.getChildAt(it) }.single { it.animation != null }
        // View.onAnimationEnd is protected, so it is reached by reflection; single fails the test
        // unless exactly one child has an animation.
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
        settle()
        assertTrue(texts().toString(), "Watch later (2)" in texts())
        assertFalse(refresh.isRefreshing)
    }

    /** The titles of the page opened last over the tabs. */
    private fun listTitles(): List<String> {
        // The last fragment in the manager is the page opened last over the tabs; requireView
        // throws if that fragment has no view.
        val page = main.supportFragmentManager.fragments.last().requireView()
        val rows = page.findViewById<RecyclerView>(R.id.list_page_items)
        // Only rows currently attached to the RecyclerView are read, so titles scrolled out of
        // layout would be missing.
        return (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.video_title).text.toString() }
    }

    @Test
    fun tabListBadgesAndTheLibraryThatCouldNotLoad() {
        // the modules in this program give Home, Explore, Subscriptions, Library and Me; the badge counts to 99, then 99+
        val factory = MainTabFactory()
        val tabs = factory.toTabEntities(factory.buildTabList())
        assertEquals(listOf(MainTab.Home, MainTab.Trending, MainTab.Subscription, MainTab.Library, MainTab.Me).map { it.tabId() }, tabs.map { it.getTabId() })
        val tab = tabs[0]
        assertFalse(tab.hasNum())
        // With 9 the text is the number itself and the narrow width; with 100, past the cap, the
        // text becomes "99+" and the width the wide one.
        tab.setNum(9)
        assertEquals("9" to R.dimen.main_bottom_num_width_little, tab.getNumText() to tab.getNumWidth())
        tab.setNum(100)
        assertEquals("99+" to R.dimen.main_bottom_num_width_big, tab.getNumText() to tab.getNumWidth())
        // A negative number puts the badge back to unset, so it no longer counts as having a
        // number.
        tab.setNum(-1)
        assertTrue(tab.isNumUnset() && !tab.hasNum())

        // a library that could not be loaded (signed out: the site refuses) shows the empty state
        com.ixvonex.extractor.host.HotFixHost.loginCookie.setLoginCookie(null)
        val vm = HaveLoginViewModel()
        vm.loadLibrary()
        settle()
        // The LiveData values are read directly; the !! fails if loading never set them.
        assertTrue(vm.emptyVisible.value!!)
        assertFalse(vm.hasLibrary.value!!)
        // signed in again, a pull loads it and the empty state goes
        com.ixvonex.extractor.host.HotFixHost.loginCookie.setLoginCookie(state.account.cookie)
        vm.onRefresh()
        settle()
        assertTrue(vm.hasLibrary.value!!)
        assertFalse(vm.emptyVisible.value!!)
    }

    @Test
    fun libraryBundleNamesEachEntranceWithItsData() {
        val library = com.ixvonex.extractor.host.host_interface.ytb_data.IYtbDataService.library.requestLibrary()!!
        val vm = HaveLoginViewModel()
        // showLibrary is handed the data directly, so the bundle is built without any load or
        // refresh.
        vm.showLibrary(library)
        val bundle = vm.entranceBundle.value!!
        // The key set is compared exactly, so any added or missing entrance key fails the test.
        assertEquals(
            setOf("outsideHistoryClass", "outsideHistoryData", "insideHistoryEntranceClass", "watchLaterEntranceClass",
                "watchLaterEntranceData", "likeEntranceClass", "likeEntranceData", "playlistTitleClass", "headClass", "playlists"),
            bundle.keySet()
        )
        assertNotNull(vm.entranceClass.value)
        // The watch-later data is wrapped in a ParcelData whose value is the count, "1", matching
        // the single watch-later video in the state.
        assertEquals("1", (bundle.getParcelable<parcel.ParcelData<*>>("watchLaterEntranceData"))!!.value)
    }
}
