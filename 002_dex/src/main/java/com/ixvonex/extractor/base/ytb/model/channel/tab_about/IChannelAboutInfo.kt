/*
 * A channel's about tab: description, join date, view count, untyped platform list.
 */
package com.ixvonex.extractor.base.ytb.model.channel.tab_about

interface IChannelAboutInfo {
    val desc: String
    val joinedDate: String
    val viewCount: String
    val platformList: List<Any>
}
