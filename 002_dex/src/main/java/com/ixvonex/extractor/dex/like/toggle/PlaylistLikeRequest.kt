/*
 * Request handler for toggling a like on a playlist. Execution, parsing and the page hooks are
 * delegated to RequestHandlerDefaults, with this instance passed in. buildRequestBody picks either
 * the like or the remove-like target from the playlist object. createProcessor hands the built
 * parameters to a PlaylistLikeExtractor, and the returned content is read as a Boolean through
 * BooleanParser.
 */
package com.ixvonex.extractor.dex.like.toggle

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IBaseResponse
import com.ixvonex.extractor.base.ytb.model.param.IRequestPlaylistLikeParam
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.playlist.like.PlaylistLikeExtractor
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.core.response.BooleanParser
import com.ixvonex.extractor.dex.core.response.ResponseParser

class PlaylistLikeRequest : RequestHandler<IRequestPlaylistLikeParam, Boolean> {

    /**
     * Nothing shown reassigns this value, so serviceName always reports "playlist.updatePlaylist".
     */
    private var updateEndpoint = "playlist.updatePlaylist"

    override val serviceName: String get() {
        return updateEndpoint
    }

    /**
     * requestData receives this handler, so the overrides below (body, processor, parser and
     * hooks) are what it works with.
     */
    override fun execute(requestParam: IRequestPlaylistLikeParam): IBaseResponse<Boolean> {
        return RequestHandler.RequestHandlerDefaults.requestData(
            this,
            requestParam
        )
    }

    override fun parseData(
        requestParam: IRequestPlaylistLikeParam,
        response: JsonObject?
    ): Boolean? {
        return RequestHandler.RequestHandlerDefaults.parseEmpty(
            this,
            requestParam,
            response
        )
    }

    override fun onPageFinished(requestParam: IRequestPlaylistLikeParam, response: JsonObject?) {
        RequestHandler.RequestHandlerDefaults.saveContinuation(
            this,
            requestParam,
            response
        )
    }

    override fun onPostParse(requestParam: IRequestPlaylistLikeParam, response: JsonObject?) {
        RequestHandler.RequestHandlerDefaults.handleNextPage(
            this,
            requestParam,
            response
        )
    }

    override fun onRequestFinished(requestParam: IRequestPlaylistLikeParam, response: JsonObject?) {
        RequestHandler.RequestHandlerDefaults.onParsed(
            this,
            requestParam,
            response
        )
    }

    /**
     * The current like state picks the action. If playlist.isLike is true, the remove-like url,
     * endpoint and tracking params are sent to undo the like. Otherwise the like fields are sent.
     * The shared defaults JSON is built first and the properties below are added on top of it.
     */
    override fun buildRequestBody(requestParam: IRequestPlaylistLikeParam): JsonObject {
        val json = RequestHandler.RequestHandlerDefaults.buildRequestJson(this, requestParam)
        // The playlist URL goes at the top level of the body, next to the fields added by
        // buildRequestJson.
        json.addProperty("playlistUrl", requestParam.playlist.url)

        var url = requestParam.playlist.likeUrl
        var endpoint = requestParam.playlist.likeEndpoint
        var clickTrackingParams = requestParam.playlist.likeTrackingParams

        // All three values switch together, so a request never mixes the like url with the
        // remove-like endpoint or tracking params.
        if (requestParam.playlist.isLike) {
            url = requestParam.playlist.removeLikeUrl
            endpoint = requestParam.playlist.removeLikeEndpoint
            clickTrackingParams = requestParam.playlist.removeLikeTrackingParams
        }

        // These go in as flat top-level properties, whereas PlaylistLikeChangeRequest nests the
        // same three fields in a serialized "params" string.
        json.addProperty("url", url)
        json.addProperty("endpoint", endpoint)
        json.addProperty("clickTrackingParams", clickTrackingParams)

        return json
    }

    override fun createProcessor(params: JsonObject): RequestProvider {
        return PlaylistLikeExtractor(params)
    }

    /**
     * A null element gives false rather than null, so a missing payload reads as "not liked".
     */
    override fun parseContent(element: JsonElement?): Boolean? {
        return element?.asBoolean ?: false
    }

    override fun createResponse(): ResponseParser<Boolean> {
        return BooleanParser()
    }

}
