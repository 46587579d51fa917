/*
 * Loads a channel's channels tab. tabParams packs the tab into "params", an inline dispatcher
 * sends it through ChannelPlaylistRequest, and a JSON object answer becomes IChannelChannelInfo.
 */
package com.ixvonex.extractor.dex.core.request.channel.channels.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.channel.tab_channel.IChannelChannelInfo
import com.ixvonex.extractor.base.ytb.model.param.channel.IRequestChannelTabParam
import com.ixvonex.extractor.dex.channel.browse.ChannelPlaylistRequest
import com.ixvonex.extractor.dex.core.response.CommentResponseList
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_channel.ChannelChannelInfo

/** The channels tab of a channel: the channels it features, or its shelves of them. */
class ChannelChannelFetcher : RequestHandler<IRequestChannelTabParam, IChannelChannelInfo> {
    override val serviceName: String = "channel.channels"

    override fun buildRequestBody(requestParam: IRequestChannelTabParam): JsonObject =
        super.buildRequestBody(requestParam).apply { addProperty("params", tabParams(requestParam)) }

    /**
     * The dispatcher is declared in place with one strategy, keyed "pc". The fully qualified type
     * in the map is the request-base RequestHandler, which is a different type from the generic
     * one this class implements.
     */
    override fun createProcessor(jsonObject: JsonObject): RequestProvider = object : StrategyDispatcher(jsonObject) {
        override fun getHandlers() = mapOf<String, com.ixvonex.extractor.dex.request.base.RequestHandler>("pc" to ChannelPlaylistRequest())
    }

    /**
     * Only a JSON object is passed on, and any other answer reaches convertFromJson as null. The
     * playlist and video tabs expect an array instead.
     */
    override fun parseContent(jsonElement: JsonElement?): IChannelChannelInfo? =
        ChannelChannelInfo.convertFromJson(jsonElement?.takeIf { it.isJsonObject }?.asJsonObject)

    override fun createResponse(): ResponseParser<IChannelChannelInfo> = CommentResponseList()
}

/** The tab a channel-tab request opens, as the fetchers read it from "params". */
fun tabParams(requestParam: IRequestChannelTabParam): String = JsonObject().apply {
    // The playlist and video fetchers also use tabParams. It returns JSON text, for example
    // {"tabUrl":"…","endpoint":"…"}, which is sent as a string field rather than as a nested
    // object.
    addProperty("tabUrl", requestParam.tabUrl)
    addProperty("endpoint", requestParam.endpoint)
}.toString()
