package pagelist

import com.ixvonex.buried_point_interface.transmit.IBuriedPointTransmit
import feed.FeedItem
import page.PageConfig
import page.PageSource
import videoitem.IVideoItem

/**
 * The videos as a feed's items, from [source] at the place [config] gives. [withHeader] and
 * [transmit] are for a feed with a header row and the items' own events; the rows here have neither.
 */
fun List<IVideoItem>.toPageItems(source: PageSource, withHeader: Boolean, transmit: IBuriedPointTransmit, config: PageConfig): List<FeedItem> =
    mapIndexed { position, item -> FeedItem(item, position, source, config) }
