/*
 * Converts the extractor's library (ILibrary) into the app's type. The secondary constructor maps
 * each history entry to BusinessHistoryVideoItem and each playlist to BusinessPlaylist, and passes
 * the two counts through unchanged. As a data class it gets value equality over its four fields.
 */
package com.ixvonex.extractor.host.host_interface.ytb_data.business_type.library

import com.ixvonex.extractor.base.ytb.model.ILibrary
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.IBusinessYtbData
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.history.BusinessHistoryVideoItem
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.history.IBusinessHistoryVideoItem
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.playlist.BusinessPlaylist
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.playlist.IBusinessPlaylist

/** The user's library as the Library tab shows it: recent history, the counts, the playlists. */
interface IBusinessLibrary : IBusinessYtbData {
    /**
     * Kept in the extractor's order, since map preserves it.
     */
    val historyList: List<IBusinessHistoryVideoItem>
    /**
     * Counts stay as the extractor's text and are never parsed here.
     */
    val watchLaterTotalCount: String
    val likeTotalCount: String
    val playlistList: List<IBusinessPlaylist>
}

data class BusinessLibrary(
    override val historyList: List<IBusinessHistoryVideoItem>,
    override val watchLaterTotalCount: String,
    override val likeTotalCount: String,
    override val playlistList: List<IBusinessPlaylist>
) : IBusinessLibrary {
    /**
     * The lists are converted once, when this object is built. Each is a new list, so later
     * changes to the source's lists are not seen here.
     */
    constructor(library: ILibrary) : this(
        library.historyList.map { BusinessHistoryVideoItem(it) },
        library.watchLaterTotalCount,
        library.likeTotalCount,
        library.playlistList.map { BusinessPlaylist(it) }
    )
}
