/*
 * Holds a playlist's six display fields as plain strings. The secondary constructor copies them
 * one by one from the extractor's IPlaylistItem, so the result keeps no reference to that item.
 */
package com.ixvonex.extractor.host.host_interface.ytb_data.business_type.playlist

import com.ixvonex.extractor.base.ytb.model.IPlaylistItem
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.IBusinessYtbData

/** A playlist in a list of the app. */
interface IBusinessPlaylist : IBusinessYtbData {
    val id: String
    val url: String
    val title: String
    val image: String
    /**
     * This is the extractor's text, not a number.
     */
    val videoCount: String
    val channelName: String
}

data class BusinessPlaylist(
    override val id: String,
    override val url: String,
    override val title: String,
    override val image: String,
    override val videoCount: String,
    override val channelName: String
) : IBusinessPlaylist {
    constructor(item: IPlaylistItem) : this(item.id, item.url, item.title, item.image, item.videoCount, item.channelName)
}
