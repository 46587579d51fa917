/*
 * A channel's videos tab: the videos it lists, as video items.
 */
package com.ixvonex.extractor.base.ytb.model.channel.tab_video

import com.ixvonex.extractor.base.ytb.model.IVideoItem

interface IChannelVideoInfo {
    val videoList: List<IVideoItem>
}
