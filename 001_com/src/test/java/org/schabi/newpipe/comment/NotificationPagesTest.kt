/*
 * Tests the notifications list and the comment page a comment notification opens, under
 * Robolectric with a signed-in user. openN2Comments looks up notification n2 from the notification
 * data service and passes its video and linked-comment fields to NotificationCommentsFragment in a
 * fresh activity. The page therefore opens on that comment and its replies. reply appends text to
 * the last AddCommentDialog among child fragments and submits it. Appending keeps any mention the
 * dialog was opened with. Assertions compare rows on screen with the shared state's comments,
 * likes and notification flags.
 */
package org.schabi.newpipe.comment

import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.ixvonex.extractor.host.ScreenTest
import com.ixvonex.module.user_assets_impl.LoginStandIn
import com.welsabex.ixvonex.main.MainActivity
import com.ixvonex.extractor.host.host_interface.ytb_data.IYtbDataService
import commentpage.CommentsPage
import free.tube.premium.mariodev.tuber.R
import kotlinx.coroutines.runBlocking
import launcher.FragmentLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.schabi.newpipe.comment.add.AddCommentDialog
import org.schabi.newpipe.comment.notification.NotificationCommentsFragment
import org.schabi.newpipe.comment.notification.NotificationRepliesViewModel

/** The notifications page, and the comments and replies a comment notification opens. */
@Config(qualifiers = "w360dp-h640dp")
class NotificationPagesTest : ScreenTest() {
    /**
     * The v3 video's URL; only the paging test uses it, as the replies view model's comment URL.
     */
    private val porto = "https://www.youtube.com/watch?v=v3"

    @Before
    fun signIn() {
        LoginStandIn.signIn()
        settle()
    }

    private fun openN2Comments() {
        val host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        activity = host
        // single throws unless exactly one notification has id n2.
        val n2 = IYtbDataService.notification.requestNotifications()!!.single { it.id == "n2" }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, NotificationCommentsFragment.newInstance(
            CommentsPage.Params(n2.videoUrl, n2.videoId, n2.linkedCommentId, n2.linkedCommentUrl, n2.linkedCommentTrackingParams)
        )).commitNow()
        settle()
    }

    /** Writes [text] in the reply dialog, after what it holds. */
    private fun reply(text: String) {
        // Only child fragment managers are searched, so the dialog has to have been shown from
        // inside a fragment.
        val dialog = (activity as FragmentActivity).supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<AddCommentDialog>().last() as DialogFragment
        // append, not setText: a reply to a reply starts with the author's mention, and the
        // expected text below keeps that prefix before the typed words.
        dialog.requireView().findViewById<EditText>(R.id.etContent).append(text)
        dialog.requireView().findViewById<View>(R.id.submitComment).performClick()
        settle()
    }

    @Test
    fun notificationsShowTheUnseenCountHideStopAndOpenAComment() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        tap("Subscriptions")
        tap("Notifications")
        // The Notifications tap only records an intent; the page activity is then built from that
        // same intent so it gets the intent's extras.
        val page = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        activity = Robolectric.buildActivity(FragmentLauncher.Page::class.java, page).setup().get()
        settle()
        // Three notifications are listed, two of them unseen.
        assertTrue("Notifications (2 new)" in texts())
        assertEquals(3, texts(id = R.id.notification_text).size)

        fun option(row: String, id: Int) {
            (find(activity.window.decorView, row)!!.parent as View).findViewById<View>(id).performClick()
            settle()
        }
        option("Piano Hour is live: Rain on the piano", R.id.notification_hide)
        assertEquals(listOf("Cooking Corner uploaded: Pasta in ten minutes", "Travel Notes: someone replied to your comment"), texts(id = R.id.notification_text))
        // Hiding removes n3 from the list and sets its hidden flag in the state.
        assertTrue(state.notifications.single { it.id == "n3" }.hidden)
        // Stop, on the upload notification, also takes its row off the list.
        option("Cooking Corner uploaded: Pasta in ten minutes", R.id.notification_stop)
        assertEquals(listOf("Travel Notes: someone replied to your comment"), texts(id = R.id.notification_text))

        // Opening n2 marks it read and shows the comments page of the v3 video, with the linked
        // comment and its reply.
        tap("Travel Notes: someone replied to your comment")
        assertTrue(state.notifications.single { it.id == "n2" }.read)
        assertTrue(texts().containsAll(listOf("Comments on A morning in Porto", "Porto looks lovely.", "It really is.")))
    }

    @Test
    fun aCommentNotificationShowsTheCommentWithItsRepliesToVoteAndReply() {
        openN2Comments()
        assertEquals(listOf("Porto looks lovely.", "It really is."), texts(id = R.id.comment_text))
        // the page holds the comment it opened: it is not empty
        assertFalse(RuntimeEnvironment.getApplication().getString(R.string.yb) in texts())

        // "7" is c4's like count; tapping it records the like and selects that count view.
        tap("7")
        assertEquals(setOf("c4"), state.likedComments)
        assertTrue((find(activity.window.decorView, "7")!!).isSelected)

        // the highlighted reply's Reply answers the comment, mentioning the reply's author
        val replyButtons = mutableListOf<View>().also { collectById(activity.window.decorView, R.id.comment_reply, it) }
        replyButtons.last().performClick()
        settle()
        reply("Going back soon")
        assertEquals(listOf("Porto looks lovely.", "It really is.", "@Sam Rivera Going back soon"), texts(id = R.id.comment_text))
        assertEquals(listOf("It really is.", "@Sam Rivera Going back soon"), state.comment("c4")!!.first.replies.map { it.text })
    }

    private fun collectById(v: View, id: Int, into: MutableList<View>) {
        // A hidden view is skipped together with its whole subtree.
        if (!v.isShown) return
        if (v.id == id) into.add(v)
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collectById(v.getChildAt(i), id, into)
    }

    @Test
    fun theRepliesOfANotifiedCommentTakeAReplyAndLoseADeletedOne() {
        openN2Comments()
        tap("1 replies")
        assertTrue(texts().containsAll(listOf("Comments on A morning in Porto", "It really is.", "Add a public reply…")))
        tap("Add a public reply…")
        reply("Going back soon")
        assertTrue("Going back soon" in texts(id = R.id.comment_text))

        tap("Delete")
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        // Afterwards the state holds only the new reply, so the deleted one is the reply that was
        // there before.
        assertEquals(listOf("Going back soon"), state.comment("c4")!!.first.replies.map { it.text })
        // Only the last row is compared; the parent comment above it on the page stays.
        assertEquals(listOf("Going back soon"), texts(id = R.id.comment_text).takeLast(1))
    }

    @Test
    fun theCommentAndItsRepliesShowAgainWithANewView() {
        openN2Comments()
        tap("1 replies")
        showAgain((activity as FragmentActivity).supportFragmentManager)
        assertTrue(texts().toString(), texts().containsAll(listOf("Porto looks lovely.", "It really is.", "Add a public reply…")))
    }

    @Test
    fun repliesStopAtTheLastPage() {
        val vm = NotificationRepliesViewModel().apply {
            commentUrl = porto
            commentId = "c4"
            // A null next page means nothing is left to load, so loadMoreComments returns null.
            nextPage.value = null
        }
        assertNull(runBlocking { vm.loadMoreComments() })
    }
}
