/*
 * Sends a subscribe or unsubscribe request for a channel and writes the outcome back onto that
 * channel item. buildRequestBody picks the action from the item's current isSubscribed flag and
 * packs the matching url, tracking params and endpoint. parseData later reads the returned
 * "content" boolean into the same item.
 */
package com.ixvonex.extractor.dex.channel.subscribe

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IChannelItem
import com.ixvonex.extractor.base.ytb.model.param.IRequestSubscribeParam
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.e.f.u.channel.ChannelExtractor
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.core.response.CommentResponseList
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelItem
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_home.ChannelHomeInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.guide.GuideChannelItem

class ChannelSubscribeRequest2 : RequestHandler<IRequestSubscribeParam, IChannelItem> {

    /**
     * Overwritten on every buildRequestBody call, so it holds the action of the latest request
     * built by this instance.
     */
    override var serviceName: String = ""

    override fun parseData(requestParam: IRequestSubscribeParam, json: JsonObject?): IChannelItem?{
        // A null json or a missing "content" member counts as not subscribed.
        val isSubscribed = json?.get("content")?.asBoolean ?: false
        val channelItem = requestParam.channelItem
        // Only these four concrete types get the new flag; any other IChannelItem is returned
        // unchanged.
        when (channelItem){
            is ChannelItem -> {
                channelItem.isSubscribed = isSubscribed
            }
            is ChannelHomeInfo -> {
                channelItem.isSubscribed = isSubscribed
            }
            is ChannelInfo -> {
                channelItem.isSubscribed = isSubscribed
            }
            is GuideChannelItem -> {
                channelItem.isSubscribed = isSubscribed
            }
        }
        return channelItem
    }

    override fun createProcessor(params: JsonObject): RequestProvider {
        return ChannelExtractor(params)
    }

    override fun createResponse(): ResponseParser<IChannelItem> {
        return CommentResponseList()
    }

    override fun buildRequestBody(requestParam: IRequestSubscribeParam): JsonObject {
        // 已订阅:点击取消订阅  未订阅:点击订阅

        serviceName =
            if (requestParam.channelItem.isSubscribed) "channel.unsubscribe" else "channel.subscribe"
        val params: JsonObject = super.buildRequestBody(requestParam)

        // 包含频道地址
        params.addProperty("channelUrl", requestParam.channelItem.url)

        // 订阅与取消订阅携带url/endpoint的参数不同
        var url = requestParam.channelItem.subscribeUrl
        // The subscribe values are the defaults; an empty subscribeUrl falls back to the fixed
        // subscribe path.
        if(url.isEmpty()){
            url = "/youtubei/v1/subscription/subscribe"
        }
        var clickTrackingParam = requestParam.channelItem.subscribeClickParams
        var endPoint = requestParam.channelItem.subscribeParam

        // For an already subscribed item, all three values are swapped for the unsubscribe ones;
        // for example, an empty unsubscribeUrl yields "/youtubei/v1/subscription/unsubscribe".
        if (requestParam.channelItem.isSubscribed) {
            url = requestParam.channelItem.unsubscribeUrl
            if(url.isEmpty()){
                url = "/youtubei/v1/subscription/unsubscribe"
            }
            clickTrackingParam = requestParam.channelItem.unsubscribeClickParams
            endPoint = requestParam.channelItem.unsubscribeParam
        }

        val paramJson = JsonObject()
        paramJson.addProperty("url", url)
        paramJson.addProperty("clickTrackingParams", clickTrackingParam)
        paramJson.addProperty("endpoint", endPoint)

        // The url, tracking params and endpoint are sent as one JSON string under "params", not as
        // a nested object.
        params.addProperty("params", paramJson.toString())
        return params
    }

}
