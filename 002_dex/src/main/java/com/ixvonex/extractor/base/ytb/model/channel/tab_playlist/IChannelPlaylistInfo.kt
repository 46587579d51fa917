/*
 * A channel's playlists tab, held as generic list items of any kind.
 */
package com.ixvonex.extractor.base.ytb.model.channel.tab_playlist

import com.ixvonex.extractor.base.ytb.model.IBaseItem

interface IChannelPlaylistInfo {
    val playlistList: List<IBaseItem>
}
