/*
 * Asks for the watch-later list as a playlist. The base request body gets the playlist id "WL",
 * the reply's JSON goes to a playlist-detail extractor, and the parsed playlist's video list is
 * the result.
 */
package com.ixvonex.extractor.dex.core.request.watchlater.request

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IVideoItem
import com.ixvonex.extractor.base.ytb.model.param.IRequestWatchLaterListParam
import com.ixvonex.extractor.dex.core.request.playlist.detail.PlaylistDetailExtractor
import com.ixvonex.extractor.dex.core.response.CommentResponseList
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistInfo

/** The videos of the watch-later list (the playlist "WL"), page by page. */
class WatchLaterListRequest : RequestHandler<IRequestWatchLaterListParam, List<IVideoItem>> {
    override val serviceName: String = "watchLater.videoList"

    /**
     * Everything the base body holds is kept; only the playlist id is added on top.
     */
    override fun buildRequestBody(requestParam: IRequestWatchLaterListParam): JsonObject =
        super.buildRequestBody(requestParam).apply { addProperty("playlistId", "WL") }

    override fun createProcessor(jsonObject: JsonObject): RequestProvider = PlaylistDetailExtractor(jsonObject)

    /**
     * When convertFromJson gives no playlist, the result is null, not an empty list.
     */
    override fun parseData(requestParam: IRequestWatchLaterListParam, json: JsonObject?): List<IVideoItem>? =
        PlaylistInfo.convertFromJson(json)?.videoList

    /**
     * This starts with code -1 (ResponseBuilder.NO_RESULT) and no data, because
     * CommentResponseList sets no values of its own.
     */
    override fun createResponse(): ResponseParser<List<IVideoItem>> = CommentResponseList()
}
