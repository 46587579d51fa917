package com.ixvonex.extractor.base.ytb.model.channel.tab_home

import com.ixvonex.extractor.base.ytb.model.IChannelItem

/** A channel's home tab: its header and its tabs; subscribing works on it as on a channel item. */
interface IChannelHomeInfo : IChannelItem {
    val id: String
    val image: String
    val title: String
    val desc: String
    val banner: String
    val subscriberCount: String
    val videoCount: String
    val tabList: List<Any>
}
