/*
 * Binds the subscription channel-list request to its service name, processor and response parser,
 * and maps the returned JSON array to channel items. ChannelParams supplies the processor, and its
 * empty-array default keeps the payload in the array shape that parseContent reads.
 */
package com.ixvonex.extractor.dex.channel.browse2

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IChannelItem
import com.ixvonex.extractor.base.ytb.model.param.IRequestSubscriptionParam
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.channel.ChannelParams
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.core.response.CommentResponseList as DefaultResponseParser
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelItem

/**
 * 频道信息
 */
internal class SubscriptionChannelExtractor : RequestHandler<IRequestSubscriptionParam, List<IChannelItem>> {
    private var typeName = "subscription.channelList"
    override val serviceName: String get() {
        return typeName
    }

    /**
     * Null array entries are filtered out and each remaining object goes through
     * ChannelItem.convertFromJson; a null element yields an empty list.
     */
    override fun parseContent(jsonElement: JsonElement?): List<IChannelItem> {
        jsonElement?.asJsonArray?.run {
            return this.filterNotNull().map {
                return@map ChannelItem.convertFromJson(it.asJsonObject)!!
            }.toList()
        }
        return listOf()
    }

    override fun createProcessor(params: JsonObject): RequestProvider {
        return ChannelParams(params)
    }

    override fun createResponse(): ResponseParser<List<IChannelItem>> {
        return DefaultResponseParser()
    }

}
