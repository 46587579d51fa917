/*
 * Turns a channel's videos page, or a continuation of it, into a success envelope. parseResponse
 * cuts the ytInitialData object out of the page script and reads the channel from the header. It
 * fills a ChannelInfo from that channel and the metadata renderer, then passes the selected tab to
 * build. parseNextPage passes only the continuation actions, with an empty ChannelInfo. build
 * gives collectItems an empty next-page object and stores that object's text under
 * params.nextPage; while the object is still empty, that text is "".
 */
package com.ixvonex.extractor.dex.e.f.channel.request

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelInfo
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONObject

/**
 * Reads a channel's /videos page (its ytInitialData): the channel header and the videos of the
 * tab. A next page (a browse continuation) carries only more videos.
 */
class ChannelVideosParser : ResponseHandler() {
    override suspend fun parseResponse(requestParam: JsonObject, response: String): JsonObject? {
        // Each missing step ends in an error envelope with the same code -130000 and the whole
        // page as its response; only msg tells them apart.
        val root = JsonPathReader.extractJson(response, "var ytInitialData = ")
            ?: return handleError(-130000, "no initial data", response)
        val header = JsonPathReader.getObject("header.c4TabbedHeaderRenderer", root)
            ?: return handleError(-130000, "no channel header", response)
        // The header's channel is read as a channel renderer, so its subscribe requests come along.
        val channel = VideoItemParser.parseChannelItem(JSONObject().put("channelRenderer", JSONObject(header.toString()).put("thumbnail", header.opt("avatar"))))
            ?: return handleError(-130000, "no channel id", response)
        // The header was copied into a fresh JSONObject before avatar was put in as its thumbnail,
        // so root itself is unchanged.
        val info = ChannelInfo().apply {
            id = channel.id
            url = JsonPathReader.getValue("metadata.channelMetadataRenderer.channelUrl", root).ifEmpty { channel.url }
            title = channel.title.ifEmpty { header.optString("title") }
            image = channel.image
            desc = JsonPathReader.getValue("metadata.channelMetadataRenderer.description", root)
            banner = VideoItemParser.parseThumbnailUrl(JsonPathReader.getArray("banner.thumbnails", header))
            subscriberCount = channel.subscriberCount
            // The path through runs takes the first run that has text. So ["1,234", " videos"]
            // yields only "1,234".
            videoCount = JsonPathReader.getValue("videosCountText.runs.text", header)
            isSubscribed = channel.isSubscribed
            subscribeUrl = channel.subscribeUrl
            subscribeParam = channel.subscribeParam
            subscribeClickParams = channel.subscribeClickParams
            unsubscribeUrl = channel.unsubscribeUrl
            unsubscribeParam = channel.unsubscribeParam
            unsubscribeClickParams = channel.unsubscribeClickParams
        }
        return build(requestParam, info, VideoItemParser.selectedTab(root))
    }

    /**
     * The continuation reply is parsed whole as plain JSON. Text that is not a JSON object makes
     * JSONObject throw here instead of producing an error envelope.
     */
    override suspend fun parseNextPage(requestParam: JsonObject, response: String): JsonObject? =
        build(requestParam, ChannelInfo(), JsonPathReader.getArray("onResponseReceivedActions", JSONObject(response)))

    private fun build(requestParam: JsonObject, info: ChannelInfo, videos: Any?): JsonObject {
        val nextPage = JsonObject()
        val items = VideoItemParser.collectItems(videos, getServiceName(requestParam), nextPage)
        val content = info.convertToJson().apply { add("videoList", items) }
        // This object already has "content", so buildSuccess uses it as data as it stands.
        return ResponseBuilder.success(JsonObject().apply {
            add("content", content)
            add("params", JsonObject().apply { addProperty("nextPage", JsonUtils.encodeParams(nextPage)) })
        })
    }

    override suspend fun handleError(code: Int, msg: String, response: String): JsonObject =
        ResponseBuilder.error(code, msg, response)
}
