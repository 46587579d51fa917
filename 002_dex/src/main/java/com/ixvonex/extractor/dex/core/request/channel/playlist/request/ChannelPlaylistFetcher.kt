/*
 * Loads a channel's playlists tab page by page. The shared tabParams text goes under "params",
 * ChannelPlaylistListExtractor runs the tab request, and a JSON array of playlists becomes
 * IChannelPlaylistInfo.
 */
package com.ixvonex.extractor.dex.core.request.channel.playlist.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.channel.tab_playlist.IChannelPlaylistInfo
import com.ixvonex.extractor.base.ytb.model.param.channel.IRequestChannelTabParam
import com.ixvonex.extractor.dex.core.request.channel.channels.request.tabParams
import com.ixvonex.extractor.dex.core.request.channel.playlist.ChannelPlaylistListExtractor
import com.ixvonex.extractor.dex.core.response.CommentResponseList
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_playlist.ChannelPlaylistInfo

/** The playlists tab of a channel, page by page. */
class ChannelPlaylistFetcher : RequestHandler<IRequestChannelTabParam, IChannelPlaylistInfo> {
    override val serviceName: String = "channel.playlistList"

    /**
     * This body has the same shape as the video and channels tabs, so only serviceName and the
     * processor tell these requests apart.
     */
    override fun buildRequestBody(requestParam: IRequestChannelTabParam): JsonObject =
        super.buildRequestBody(requestParam).apply { addProperty("params", tabParams(requestParam)) }

    override fun createProcessor(jsonObject: JsonObject): RequestProvider = ChannelPlaylistListExtractor(jsonObject)

    /**
     * An array is expected here. An object answer or a missing one is passed to convertFromJson as
     * null.
     */
    override fun parseContent(jsonElement: JsonElement?): IChannelPlaylistInfo? =
        ChannelPlaylistInfo.convertFromJson(jsonElement?.takeIf { it.isJsonArray }?.asJsonArray)

    override fun createResponse(): ResponseParser<IChannelPlaylistInfo> = CommentResponseList()
}
