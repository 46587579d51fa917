package com.ixvonex.extractor.base.ytb.model.channel.tab_playlist

interface IChannelPlaylistInfo
