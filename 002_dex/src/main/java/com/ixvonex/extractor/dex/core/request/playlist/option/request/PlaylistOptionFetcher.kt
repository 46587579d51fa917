/*
 * Serves "playlist.option". The body adds the video id, an inline StrategyDispatcher sends it to
 * PlaylistOptionQuery as its "pc" strategy, and PlaylistOption.convertFromJson reads the JSON
 * array that comes back.
 */
package com.ixvonex.extractor.dex.core.request.playlist.option.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IPlaylistOption
import com.ixvonex.extractor.base.ytb.model.param.IRequestPlaylistOptionParam
import com.ixvonex.extractor.dex.core.request.playlist.option.PlaylistOptionQuery
import com.ixvonex.extractor.dex.core.response.CommentResponseList
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistOption

/** The playlists a video can be saved to, and whether it is in each. */
class PlaylistOptionFetcher : RequestHandler<IRequestPlaylistOptionParam, IPlaylistOption> {
    override val serviceName: String = "playlist.option"

    override fun buildRequestBody(requestParam: IRequestPlaylistOptionParam): JsonObject =
        super.buildRequestBody(requestParam).apply { addProperty("videoId", requestParam.videoId) }

    override fun createProcessor(jsonObject: JsonObject): RequestProvider = object : StrategyDispatcher(jsonObject) {
        // The handler type is written in full because the RequestHandler imported in this file is
        // a different type.
        override fun getHandlers() = mapOf<String, com.ixvonex.extractor.dex.request.base.RequestHandler>("pc" to PlaylistOptionQuery())
    }

    /**
     * The content must be a JSON array, as PlaylistOptionParser builds it; anything else is passed
     * on as null.
     */
    override fun parseContent(jsonElement: JsonElement?): IPlaylistOption? =
        PlaylistOption.convertFromJson(jsonElement?.takeIf { it.isJsonArray }?.asJsonArray)

    override fun createResponse(): ResponseParser<IPlaylistOption> = CommentResponseList()
}
