/*
 * Defines the "channel.home" request: it adds the channel URL to the base request body, routes
 * processing through ChannelTabsParams, and converts the returned JSON into a ChannelHomeInfo.
 */
package com.ixvonex.extractor.dex.channel.home

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.channel.tab_home.IChannelHomeInfo
import com.ixvonex.extractor.base.ytb.model.param.channel.IRequestChannelHomeParam
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.channel.tabs.ChannelTabsParams
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.core.response.CommentResponseList
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_home.ChannelHomeInfo

class ChannelHomeFetcher : RequestHandler<IRequestChannelHomeParam, IChannelHomeInfo> {
    /**
     * Held in a var but never reassigned here, so serviceName always reports "channel.home".
     */
    private var type = "channel.home"

    override val serviceName: String
        get() = type

    override fun buildRequestBody(requestParam: IRequestChannelHomeParam): JsonObject {
        val request = super.buildRequestBody(requestParam)
        request.addProperty("channelUrl", requestParam.channelUrl)
        return request
    }

    override fun parseContent(obj: JsonElement?): IChannelHomeInfo? {
        // A null element reaches convertFromJson as null; Gson's asJsonObject throws
        // IllegalStateException when the element is not an object.
        return ChannelHomeInfo.convertFromJson(obj?.asJsonObject)
    }

    override fun createProcessor(processParams: JsonObject): RequestProvider {
        return ChannelTabsParams(processParams)
    }

    override fun createResponse(): ResponseParser<IChannelHomeInfo> {
        return CommentResponseList()
    }
}
