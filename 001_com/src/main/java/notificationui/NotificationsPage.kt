/*
 * Opens the notifications page, lists the account's notifications under a title with the unseen
 * count, and sends a tapped one to its comments or its video. NotificationsFragment owns the views
 * and observes NotificationsViewModel's LiveData. Each NotificationRow calls back into that same
 * view model to hide or stop a notification. A tap first records the notification through the
 * service off the main thread, then posts an Event that the fragment turns into navigation. A
 * removal changes the list only after the service reports success.
 */
package notificationui

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvonex.buried_point_interface.transmit.IBuriedPointTransmit
import com.ixvonex.extractor.base.ytb.model.notification.INotificationItem
import com.ixvonex.extractor.host.host_interface.ytb_data.IYtbDataService
import commentpage.CommentsPage
import commentpages.CommentPages
import event.Event
import event.ObserverWrapper
import free.tube.premium.mariodev.tuber.R
import free.tube.premium.mariodev.tuber.ptoapp.player.MainPlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import launcher.FragmentLauncher
import listing.ListItem
import listing.ListItemAdapter
import notificationcount.NotificationCounter
import org.schabi.newpipe.comment.notification.NotificationCommentsFragment
import player.PlayerManager

/** The notifications module: its page, opened from the toolbars' bell. */
class NotificationUiComponent : INotificationUiComponent {
    override fun openNotificationPage(transmit: IBuriedPointTransmit) = FragmentLauncher.launch(NotificationsFragment())
}

/** The notifications and how many were unseen; a tap records one, its menu hides it or stops such ones. */
class NotificationsViewModel : ViewModel() {
    /**
     * A getter, so each use reads IYtbDataService.notification again rather than keeping one
     * instance.
     */
    private val service get() = IYtbDataService.notification
    val items = MutableLiveData<List<INotificationItem>>()
    val unread = MutableLiveData<Int>()
    val loading = MutableLiveData(false)

    /** The notification to open, once it is recorded as read. */
    val opened = MutableLiveData<Event<INotificationItem>>()

    /**
     * Runs in viewModelScope on the main thread; only the requests move to IO, so the LiveData can
     * be set with value.
     */
    fun load() = viewModelScope.launch {
        loading.value = true
        // the unseen count first: listing the notifications marks them seen
        val count = NotificationCounter.refresh()
        // A null count, when the site does not answer, shows as 0, and the fragment then shows the
        // plain title.
        unread.value = count ?: 0
        // A null list becomes empty, which makes the fragment show list_empty.
        items.value = withContext(Dispatchers.IO) { service.requestNotifications() }.orEmpty()
        loading.value = false
    }

    fun open(item: INotificationItem) = viewModelScope.launch {
        // The record call's result is not checked; opened is posted once the call returns.
        withContext(Dispatchers.IO) { service.requestRecord(item) }
        opened.value = Event(item)
    }

    /** Hides the notification ([stop]: stops notifications like it) and takes it off the list once the site agrees. */
    fun remove(item: INotificationItem, stop: Boolean) = viewModelScope.launch {
        // Picks the menu option whose iconType matches the action: for example, stop = true looks
        // for NOTIFICATIONS_OFF. With no such option, nothing is sent.
        val option = item.optionList.firstOrNull { it.iconType == if (stop) "NOTIFICATIONS_OFF" else "VISIBILITY_OFF" } ?: return@launch
        val done = withContext(Dispatchers.IO) { if (stop) service.requestStop(option) else service.requestHide(option) }
        // Takes the item out of the current list (empty if none is set yet) and posts a new list,
        // so the observers redraw.
        if (done) items.value = items.value.orEmpty() - item
    }
}

/** A notification as a row (item_notification): unread ones in bold, with its menu's entries. */
private class NotificationRow(val item: INotificationItem, private val vm: NotificationsViewModel) : ListItem {
    override fun layoutId() = R.layout.item_notification

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.notification_text).apply {
            text = item.desc
            // Unread rows are bold and read ones normal.
            setTypeface(null, if (item.isRead) Typeface.NORMAL else Typeface.BOLD)
        }
        view.findViewById<TextView>(R.id.notification_time).text = item.sentTime
        fun option(id: Int, type: String, stop: Boolean) = view.findViewById<View>(id).apply {
            // Each menu entry shows only when the notification offers the option with the same
            // iconType that remove() looks up.
            visibility = if (item.optionList.any { it.iconType == type }) View.VISIBLE else View.GONE
            setOnClickListener { vm.remove(item, stop) }
        }
        option(R.id.notification_hide, "VISIBILITY_OFF", false)
        option(R.id.notification_stop, "NOTIFICATIONS_OFF", true)
    }
}

/** The notifications page: the unseen count over the list; a comment notification opens its comments, another its video. */
class NotificationsFragment : Fragment(R.layout.fragment_notifications) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val vm = ViewModelProvider(this)[NotificationsViewModel::class.java]
        // The adapter holds only NotificationRow items, so the cast holds. A tap goes through
        // open(), not straight to navigation.
        val adapter = ListItemAdapter { _, row -> vm.open((row as NotificationRow).item) }
        view.findViewById<RecyclerView>(R.id.notifications_list).apply {
            layoutManager = LinearLayoutManager(view.context)
            this.adapter = adapter
        }
        vm.unread.observe(viewLifecycleOwner) {
            // With 3 unseen, the title is notifications_unread formatted with 3; with 0, it is the
            // plain notifications string.
            view.findViewById<TextView>(R.id.notifications_title).text =
                if (it > 0) getString(R.string.notifications_unread, it) else getString(R.string.notifications)
        }
        vm.items.observe(viewLifecycleOwner) { items ->
            adapter.show(items.map { NotificationRow(it, vm) }, append = false)
            view.findViewById<View>(R.id.list_empty).visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        }
        vm.loading.observe(viewLifecycleOwner) { view.findViewById<View>(R.id.list_loading).visibility = if (it) View.VISIBLE else View.GONE }
        vm.opened.observe(viewLifecycleOwner, ObserverWrapper { event ->
            val item = event.data
            // An empty linked comment id marks a video notification, which plays in the VIDEO
            // player; otherwise its comment page opens over this one.
            if (item.linkedCommentId.isEmpty()) {
                PlayerManager.start(requireContext(), MainPlayer.PlayerKind.VIDEO, item.videoUrl)
            } else {
                CommentPages.openOver(this, NotificationCommentsFragment.newInstance(CommentsPage.Params(
                    item.videoUrl, item.videoId, item.linkedCommentId, item.linkedCommentUrl, item.linkedCommentTrackingParams
                )))
            }
        })
        // The view model outlives the view, so a recreated view reuses items already loaded
        // instead of loading them again.
        if (vm.items.value == null) vm.load()
    }
}
