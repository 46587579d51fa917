/*
 * Serves "video.watchLater". buildRequestBody picks the add or the remove endpoint of the given
 * video, WatchLaterModule runs it, and parseContent turns the answer into a VideoItem. The
 * returned item carries only the watch-later state and the command fields; its other fields keep
 * the values a new VideoItem has.
 */
package com.ixvonex.extractor.dex.core.request.video.watchlater.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IBaseItem
import com.ixvonex.extractor.base.ytb.model.param.IRequestWatchLaterParam
import com.ixvonex.extractor.dex.core.response.CommentResponseList
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.core.util.EndpointParser
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.watchlater.WatchLaterModule
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem

/**
 * Adds the video to watch later, or removes it when it is there. The answer is the video's next
 * watch-later command: the one the site offers to undo this one.
 */
class WatchLaterRequest : RequestHandler<IRequestWatchLaterParam, IBaseItem> {
    override val serviceName: String = "video.watchLater"

    override fun buildRequestBody(requestParam: IRequestWatchLaterParam): JsonObject {
        val video = requestParam.videoItem
        // isWatchLater picks the triple: a video already in watch later sends its remove url,
        // tracking params and endpoint, and any other video sends its add ones.
        val params = if (video.isWatchLater) {
            listOf(video.removeWatchLaterUrl, video.removeWatchLaterTrackingParams, video.removeWatchLaterEndPoint)
        } else {
            listOf(video.watchLaterUrl, video.watchLaterTrackingParams, video.watchLaterEndPoint)
        }
        return super.buildRequestBody(requestParam).apply {
            addProperty("params", JsonObject().apply {
                // Both lists keep the same order: url, tracking params, endpoint.
                addProperty("url", params[0])
                addProperty("clickTrackingParams", params[1])
                addProperty("endpoint", params[2])
            }.toString())
        }
    }

    override fun createProcessor(jsonObject: JsonObject): RequestProvider = WatchLaterModule(jsonObject)

    /**
     * Null content, or content that is not an object, gives null.
     */
    override fun parseContent(jsonElement: JsonElement?): IBaseItem? {
        val content = jsonElement?.takeIf { it.isJsonObject }?.asJsonObject ?: return null
        // The answer's params value is a string, and EndpointParser turns it into the object read
        // below.
        val params = EndpointParser.parse(JsonUtils.getString(content, "params"))
        return VideoItem().apply {
            // Only the watchLater* command fields are filled, whatever isWatchLater is. The
            // removeWatchLater* fields keep their defaults.
            isWatchLater = JsonUtils.getBoolean(content, "isWatchLater")
            watchLaterUrl = JsonUtils.getString(params, "url")
            watchLaterTrackingParams = JsonUtils.getString(params, "clickTrackingParams")
            watchLaterEndPoint = JsonUtils.getString(params, "endpoint")
        }
    }

    override fun createResponse(): ResponseParser<IBaseItem> = CommentResponseList()
}
