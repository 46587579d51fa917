/*
 * Loads a channel's about tab and turns it into IChannelAboutInfo. The body carries the tab url,
 * ChannelTabsParams builds the page request, and parseContent keeps only the "about" member of the
 * answer.
 */
package com.ixvonex.extractor.dex.core.request.channel.about.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.channel.tab_about.IChannelAboutInfo
import com.ixvonex.extractor.base.ytb.model.param.channel.IRequestChannelTabParam
import com.ixvonex.extractor.dex.channel.tabs.ChannelTabsParams
import com.ixvonex.extractor.dex.core.response.CommentResponseList
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_abuout.ChannelAboutInfo

/** The about tab of a channel: its page is loaded as the home tab is, and its details are read. */
class ChannelAboutFetcher : RequestHandler<IRequestChannelTabParam, IChannelAboutInfo> {
    override val serviceName: String = "channel.about"

    /**
     * The other channel-tab fetchers pack the tab into "params", but this one puts the tab url
     * alone under "channelUrl".
     */
    override fun buildRequestBody(requestParam: IRequestChannelTabParam): JsonObject =
        super.buildRequestBody(requestParam).apply { addProperty("channelUrl", requestParam.tabUrl) }

    override fun createProcessor(jsonObject: JsonObject): RequestProvider = ChannelTabsParams(jsonObject)

    /**
     * An answer that is not a JSON object reaches getJsonObject as null, and everything outside
     * "about" is ignored.
     */
    override fun parseContent(jsonElement: JsonElement?): IChannelAboutInfo? =
        ChannelAboutInfo.convertFromJson(JsonUtils.getJsonObject(jsonElement?.takeIf { it.isJsonObject }?.asJsonObject, "about"))

    override fun createResponse(): ResponseParser<IChannelAboutInfo> = CommentResponseList()
}
