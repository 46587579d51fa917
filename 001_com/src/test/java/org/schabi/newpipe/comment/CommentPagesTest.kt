/*
 * Opens the comment and reply pages in plain AppCompatActivity hosts under Robolectric and drives
 * them through ScreenTest's tap, find and texts against the shared site state. signIn runs before
 * each test. show builds a fresh host, makes it the current activity and commits the fragment at
 * once; openComments uses show with the v1 video URL. write fills a dialog's text field and
 * presses submit. dialog also looks one level into child fragment managers, so dialogs shown from
 * a child fragment are found too. Most assertions check both the rows on screen and the state's
 * comments or likes, so an action has to reach the shared state as well as the view.
 */
package org.schabi.newpipe.comment

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.ixvonex.extractor.host.ScreenTest
import com.ixvonex.module.user_assets_impl.LoginStandIn
import free.tube.premium.mariodev.tuber.R
import launcher.FragmentLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.schabi.newpipe.comment.add.AddCommentDialog
import org.schabi.newpipe.comment.edit.EditCommentDialog
import org.schabi.newpipe.comment.reply.RepliesFragment
import org.schabi.newpipe.comment.reply.RepliesViewModel
import org.schabi.newpipe.comment.ui.CommentsFragment
import org.schabi.newpipe.comment.ui.CommentsViewModel
import org.schabi.newpipe.fragments.list.comments.CommentsDialog
import repo.CommentRepository
import kotlinx.coroutines.runBlocking
import standin.site.SiteState

/** A video's comments, a comment's replies, and writing, editing and deleting them. */
@Config(qualifiers = "w360dp-h640dp")
class CommentPagesTest : ScreenTest() {
    /**
     * The video whose three seeded comments these tests list; state entries for it are keyed "v1".
     */
    private val url = "https://www.youtube.com/watch?v=v1"
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by show or directly by a test; reading it before either throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var host: FragmentActivity

    @Before
    fun signIn() {
        LoginStandIn.signIn()
        settle()
    }

    private fun show(fragment: Fragment) {
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity = host
        // commitNow runs the transaction at once, so the fragment has its view before settle and
        // before any lookup.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        settle()
    }

    private fun openComments() = show(CommentsFragment().apply { arguments = bundleOf("url" to this@CommentPagesTest.url) })

    private fun rowTexts() = texts(id = R.id.comment_text)

    /**
     * The row is the direct parent of the view showing the text; !! fails when no such text is on
     * screen.
     */
    private fun row(text: String) = find(activity.window.decorView, text)!!.parent as View

    /** The dialog fragment shown last, and its text field. */
    private fun <T : DialogFragment> dialog(cls: Class<T>): T =
        host.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance(cls).last()

    private fun write(dialog: DialogFragment, text: String) {
        // setText replaces whatever the field already holds, so each write sends exactly the given
        // text.
        dialog.requireView().findViewById<EditText>(R.id.etContent).setText(text)
        dialog.requireView().findViewById<View>(R.id.submitComment).performClick()
        settle()
    }

    @Test
    fun listLikesSortsCopiesAndOpensTheAuthor() {
        openComments()
        assertTrue("3" in texts(id = R.id.comments_count))
        assertEquals(listOf("Made this tonight, so good!", "Lemon was a great touch.", "Saving this one."), rowTexts())

        // "12" is the like count shown on the first comment; tapping it likes c1, and the like
        // button of that row turns selected.
        tap("12")
        assertEquals(setOf("c1"), state.likedComments)
        assertTrue(row("Made this tonight, so good!").findViewById<View>(R.id.comment_like).isSelected)

        // another order loads the list again
        tap("Sort")
        // The new order is expected to reverse the list: the newest comment first.
        sortTo("Newest first")
        assertEquals(listOf("Saving this one.", "Lemon was a great touch.", "Made this tonight, so good!"), rowTexts())

        // A long press copies the comment's text to the clipboard.
        find(activity.window.decorView, "Lemon was a great touch.")!!.performLongClick()
        assertEquals("Lemon was a great touch.", (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        // Tapping the author's name starts an ACTION_VIEW intent; the check only requires its data
        // to contain "piano", ignoring case.
        tap("Piano Hour")
        val channel = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, channel.action)
        assertTrue(channel.dataString!!, channel.dataString!!.contains("piano", ignoreCase = true))
    }

    private fun sortTo(title: String) {
        // single fails if the host holds no CommentsFragment, or more than one.
        val fragment = host.supportFragmentManager.fragments.filterIsInstance<CommentsFragment>().single()
        val popup = fragment.sortDialog!!
        // The sort option is found by its title in the fragment's adapter, and first throws if no
        // title matches. Its position is then clicked on the popup the fragment keeps.
        val position = (0 until fragment.sortTypeAdapter!!.count).first { fragment.sortTypeAdapter!!.getItem(it)!!.title == title }
        popup.performItemClick(position)
        settle()
    }

    @Test
    fun writeAnEmptyThenARealCommentEditItAndDeleteIt() {
        openComments()
        tap("Add a public comment…")
        val add = dialog(AddCommentDialog::class.java)
        // Submit starts disabled while the field is empty.
        assertFalse(add.requireView().findViewById<View>(R.id.submitComment).isEnabled)
        // Whitespace only counts as empty: the comment_empty toast shows and v1 keeps its three
        // comments.
        write(add, "   ")
        assertEquals(app.getString(R.string.comment_empty), ShadowToast.getTextOfLatestToast())
        assertEquals(3, state.comments.count { it.video == "v1" })

        // A real comment is expected at the top both on screen and as the first entry in the
        // state.
        write(add, "First try!")
        assertEquals("First try!", rowTexts().first())
        assertEquals("First try!", state.comments.first().text)

        tap("Edit")
        val edit = dialog(EditCommentDialog::class.java)
        // The edit dialog opens already holding the comment's current text.
        assertEquals("First try!", edit.requireView().findViewById<EditText>(R.id.etContent).text.toString())
        write(edit, "Second try!")
        assertEquals("Second try!", rowTexts().first())

        tap("Delete")
        // The delete asks for confirmation; the positive button of the latest AlertDialog confirms
        // it.
        ShadowDialog.getLatestDialog().let { (it as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick() }
        settle()
        // After the delete the list is back to the three seeded comments, in their first order.
        assertEquals(listOf("Made this tonight, so good!", "Lemon was a great touch.", "Saving this one."), rowTexts())
        assertFalse(state.comments.any { it.text == "Second try!" })
    }

    @Test
    fun repliesOfACommentTakeAReplyThroughTheDialog() {
        openComments()
        tap("1 replies")
        assertTrue(texts().toString(), texts().containsAll(listOf("Made this tonight, so good!", "Glad you liked it!", "Add a public reply…")))
        tap("Add a public reply…")
        write(dialog(AddCommentDialog::class.java), "Same here")
        // The replies page also shows the parent comment, so it is filtered out before the last
        // two rows are compared.
        assertEquals(listOf("Glad you liked it!", "Same here"), texts(id = R.id.comment_text).filter { it != "Made this tonight, so good!" }.takeLast(2))
        assertTrue(state.comments.single { it.id == "c1" }.replies.any { it.text == "Same here" })
    }

    @Test
    fun commentsAndRepliesShowAgainWithANewView() {
        openComments()
        tap("1 replies")
        showAgain(host.supportFragmentManager)
        // The check spans a reply and a top-level comment, so both the replies page and the
        // comments list beneath it must show after showAgain.
        assertTrue(texts().toString(), texts().containsAll(listOf("Glad you liked it!", "Saving this one.")))
    }

    @Test
    fun repliesPageUpToTheLastPage() {
        // state.comment returns a pair; its first element is the thread, here c1 with one reply.
        val thread = state.comment("c1")!!.first
        // 21 added replies plus the one already there give 22 in all: a first page of 20, then a
        // second page of 2.
        repeat(21) { n -> thread.replies.add(SiteState.Comment().apply { id = "c1x$n"; author = "UCsam"; text = "Reply $n" }) }
        // The comment page for the URL is fetched before the view model is built.
        runBlocking { CommentRepository.fetchComments(url, null, false) }
        val vm = RepliesViewModel().apply { videoId = url; commentId = "c1"; isReplyThreadOpen = true }
        assertEquals(20, runBlocking { vm.loadFirstComments() }!!.size)
        assertEquals(2, runBlocking { vm.loadMoreComments() }!!.size)
        // latestComments holds only the last page loaded, the 2 replies of the second page.
        assertEquals(2, vm.latestComments.value!!.data.commentList.size)
    }

    @Test
    fun commentsPageKeepsItsVideoWhenRecreated() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, CommentsFragment().apply { arguments = bundleOf("url" to this@CommentPagesTest.url) }).commitNow()
        // recreate destroys the activity and builds a new one, so the restored fragment has to
        // read the URL back from its saved arguments.
        controller.recreate()
        activity = controller.get()
        settle()
        // single also proves the restore did not leave a duplicate CommentsFragment.
        assertEquals(url, (controller.get().supportFragmentManager.fragments.single() as CommentsFragment).url)
        assertTrue("Made this tonight, so good!" in rowTexts())
    }

    @Test
    fun commentsDialogHoldsTheRepliesAndClosesThem() {
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val comments = CommentsDialog().apply { arguments = bundleOf("url" to this@CommentPagesTest.url) }
        comments.show(host.supportFragmentManager, null)
        settle()
        activity = comments.requireActivity()
        // The dialog draws in its own window, so texts and find must search that window's decor
        // view, not the activity's.
        val dialogView = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(texts(dialogView).containsAll(listOf("Made this tonight, so good!", "Saving this one.")))

        // the replies open inside the dialog; their Back takes them off, their Close closes the comments
        fun tapInDialog(text: String) = find(dialogView, text)!!.performClick().also { settle() }
        tapInDialog("1 replies")
        assertTrue(comments.childFragmentManager.fragments.any { it is RepliesFragment })
        tapInDialog("Back")
        assertFalse(comments.childFragmentManager.fragments.any { it is RepliesFragment })
        assertTrue("Saving this one." in texts(dialogView))
        tapInDialog("1 replies")
        (comments.childFragmentManager.fragments.last() as RepliesFragment).requireView().findViewById<View>(R.id.ivClose).performClick()
        settle()
        // The replies' close button removes the whole comments dialog, not just the replies inside
        // it.
        assertFalse(comments.isAdded)
    }

    @Test
    fun aWriteNeedsALoginThenAChannel() {
        // signed out: a like opens the login page instead
        com.ixvonex.extractor.host.HotFixHost.loginCookie.setLoginCookie(null)
        // The account token is cleared as well as the cookie, so the app sees no login at all.
        locator.ServiceLocator.get(this, account.AccountRepository::class.java).updateToken(null)
        settle()
        openComments()
        tap("12")
        // The like opens the login page through FragmentLauncher.Page and records nothing.
        assertEquals(FragmentLauncher.Page::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(state.likedComments.isEmpty())

        // signed in, but with no page of comments loaded there is no channel to like with
        LoginStandIn.signIn()
        settle()
        val vm = ViewModelProvider(host.supportFragmentManager.fragments.single())[CommentsViewModel::class.java]
        // The second comment of the page the repository last loaded for the URL.
        val c2 = CommentRepository.lastPage(url)!!.commentList[1]
        // A new view model with only its URL set: it has loaded no page of its own.
        val fresh = CommentsViewModel().apply { videoUrl = url }
        fresh.onLike(c2)
        settle()
        // The toast is compared with the resource's text, and still no like is recorded.
        assertEquals(app.getString(R.string.t2), ShadowToast.getTextOfLatestToast())
        assertTrue(state.likedComments.isEmpty())
    }
}
