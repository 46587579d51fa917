/*
 * Loads a channel's videos tab page by page. The shared tabParams text goes under "params",
 * ChannelVideoListExtractor runs the tab request, and a JSON array of videos becomes
 * IChannelVideoInfo.
 */
package com.ixvonex.extractor.dex.core.request.channel.video.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.channel.tab_video.IChannelVideoInfo
import com.ixvonex.extractor.base.ytb.model.param.channel.IRequestChannelTabParam
import com.ixvonex.extractor.dex.core.request.channel.channels.request.tabParams
import com.ixvonex.extractor.dex.core.request.channel.video.ChannelVideoListExtractor
import com.ixvonex.extractor.dex.core.response.CommentResponseList
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_video.ChannelVideoInfo

/** The videos tab of a channel, page by page. */
class ChannelVideoFetcher : RequestHandler<IRequestChannelTabParam, IChannelVideoInfo> {
    override val serviceName: String = "channel.videoList"

    /**
     * The tab url and endpoint travel as JSON text inside "params", exactly as the playlists and
     * channels tabs send them.
     */
    override fun buildRequestBody(requestParam: IRequestChannelTabParam): JsonObject =
        super.buildRequestBody(requestParam).apply { addProperty("params", tabParams(requestParam)) }

    override fun createProcessor(jsonObject: JsonObject): RequestProvider = ChannelVideoListExtractor(jsonObject)

    /**
     * Any answer other than a JSON array, including an object, reaches convertFromJson as null.
     */
    override fun parseContent(jsonElement: JsonElement?): IChannelVideoInfo? =
        ChannelVideoInfo.convertFromJson(jsonElement?.takeIf { it.isJsonArray }?.asJsonArray)

    override fun createResponse(): ResponseParser<IChannelVideoInfo> = CommentResponseList()
}
