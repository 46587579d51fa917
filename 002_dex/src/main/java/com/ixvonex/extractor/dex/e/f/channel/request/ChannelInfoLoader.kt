/*
 * Defines the "channel.detailInfo" request. It extends the base request body with the channel URL
 * and turns the returned element into an IChannelInfo through ChannelInfo.convertFromJson. It also
 * hands the parameters to a ChannelExtractor for dispatch.
 */
package com.ixvonex.extractor.dex.e.f.channel.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IChannelInfo
import com.ixvonex.extractor.base.ytb.model.param.IRequestChannelParam
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.e.f.channel.ChannelExtractor
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.core.response.CommentResponseList
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelInfo

class ChannelInfoLoader : RequestHandler<IRequestChannelParam, IChannelInfo> {
    private val typeName = "channel.detailInfo"

    override val serviceName: String get() {
        return typeName
    }

    override fun buildRequestBody(requestParam: IRequestChannelParam): JsonObject {
        // The body from the base implementation is kept and only channelUrl is added, so any
        // fields the base puts there are still sent.
        val params = super.buildRequestBody(requestParam)
        params.addProperty("channelUrl", requestParam.channelUrl)
        return params
    }

    override fun parseContent(element: JsonElement?): IChannelInfo? {
        // A null element passes null to convertFromJson, while a non-null element that is not a
        // JSON object makes asJsonObject throw IllegalStateException.
        return ChannelInfo.convertFromJson(element?.asJsonObject)
    }

    override fun createResponse(): ResponseParser<IChannelInfo> {
        return CommentResponseList()
    }

    override fun createProcessor(params: JsonObject): RequestProvider {
        return ChannelExtractor(params)
    }
}
