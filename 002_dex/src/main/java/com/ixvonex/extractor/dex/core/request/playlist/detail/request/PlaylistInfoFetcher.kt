/*
 * Serves "playlist.detailInfo". The body adds the playlist id, PlaylistDetailExtractor runs the
 * browse query for it, and PlaylistInfo.convertFromJson builds the result.
 */
package com.ixvonex.extractor.dex.core.request.playlist.detail.request

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IPlaylistInfo
import com.ixvonex.extractor.base.ytb.model.param.IRequestPlaylistParam
import com.ixvonex.extractor.dex.core.request.playlist.detail.PlaylistDetailExtractor
import com.ixvonex.extractor.dex.core.response.CommentResponseList
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistInfo

/** A playlist: its header and its videos, page by page. */
class PlaylistInfoFetcher : RequestHandler<IRequestPlaylistParam, IPlaylistInfo> {
    override val serviceName: String = "playlist.detailInfo"

    /**
     * playlistId is the only field added to the base body, and the extractor passes it on to
     * PlaylistBrowseQuery.
     */
    override fun buildRequestBody(requestParam: IRequestPlaylistParam): JsonObject =
        super.buildRequestBody(requestParam).apply { addProperty("playlistId", requestParam.playlistId) }

    override fun createProcessor(jsonObject: JsonObject): RequestProvider = PlaylistDetailExtractor(jsonObject)

    /** PlaylistInfo reads the whole data object, not only its content. */
    override fun parseData(requestParam: IRequestPlaylistParam, json: JsonObject?): IPlaylistInfo? =
        PlaylistInfo.convertFromJson(json)

    override fun createResponse(): ResponseParser<IPlaylistInfo> = CommentResponseList()
}
