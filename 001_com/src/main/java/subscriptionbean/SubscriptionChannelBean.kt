package subscriptionbean

import android.view.View
import android.widget.TextView
import com.ixvonex.extractor.dex.ytb.parse.bean.guide.GuideChannelItem
import free.tube.premium.mariodev.tuber.R
import listing.ListItem

/** A subscribed channel (item_channel): its title, and a mark while it has videos the user has not seen. */
class SubscriptionChannelBean(private val channel: GuideChannelItem) : ListItem {
    val id get() = channel.id
    val url get() = channel.url
    val title get() = channel.title
    private var unread = channel.hasNewContent

    fun isUnread() = unread

    fun markUnread(unread: Boolean) {
        this.unread = unread
    }

    override fun layoutId() = R.layout.item_channel

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.channel_title).text = title
        view.findViewById<View>(R.id.channel_unread).visibility = if (unread) View.VISIBLE else View.INVISIBLE
    }
}
