/*
 * A channel's channels tab: the sort choice, an untyped filter list, and the channels shown as
 * channel items.
 */
package com.ixvonex.extractor.base.ytb.model.channel.tab_channel

import com.ixvonex.extractor.base.ytb.model.IChannelItem
import com.ixvonex.extractor.base.ytb.model.channel.IChannelSortInfo

interface IChannelChannelInfo {
    val sort: IChannelSortInfo
    val filter: List<Any>
    val itemList: List<IChannelItem>
}
