package com.ixvonex.extractor.dex.state.channel.tab

import com.ixvonex.extractor.dex.browse.request.BrowseChannelRequest

/** Reads one tab of a channel (its videos or its playlists) from a browse response. */
class ChannelTabParser : BrowseChannelRequest(-170000)
