package feed

import android.view.View
import listing.ListItem
import page.PageConfig
import page.PageSource
import util.trackEvent
import videoitem.IVideoItem
import videoitem.VideoItem

/** A video of a feed, at [position] of the list that [config] places, from [source]. */
class FeedItem(val item: IVideoItem, val position: Int, val source: PageSource, val config: PageConfig) : ListItem by item {

    /** Reports the tap, then hands it to the video row. */
    fun onClick(view: View) {
        trackEvent("video_click", "source" to source.name, "page" to config.page, "tab" to config.tab, "position" to position.toString())
        (item as? VideoItem)?.onClick(view, position)
    }
}
