/*
 * Fetches the user's liked videos by running the playlist browse on the fixed playlist id "LL" and
 * reading the answer with LikedListParser.
 */
package com.ixvonex.extractor.dex.core.parse.library.liked.pc

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.liked.parse.LikedListParser
import com.ixvonex.extractor.dex.playlist.browse.PlaylistBrowseBody
import com.ixvonex.extractor.dex.request.base.BaseRequestHandler
import com.ixvonex.extractor.dex.ytb.request.Request
import com.ixvonex.extractor.dex.ytb.request.RequestBody

/** The liked videos: the browse of the "LL" playlist, read by LikedListParser. */
class LikedListHandler : BaseRequestHandler() {
    override fun getOperationType() = OperationType.QUERY

    override fun getFetcher(): Request = PlaylistBrowseBody()

    override fun getParser(): RequestBody = LikedListParser()

    override suspend fun handle(params: JsonObject): JsonObject {
        // This writes into the caller's params object itself and replaces any playlistId already
        // there, so the browse always asks for "LL".
        params.addProperty("playlistId", "LL")
        return super.handle(params)
    }
}
