/*
 * Request handler for changing a playlist's like state from a flat parameter object. The hooks and
 * execution go through RequestHandlerDefaults. buildRequestBody chooses the like or remove-like
 * target and serializes it into a "params" string. createProcessor passes that body to a
 * PlaylistLikeChangeExtractor, and the result is parsed as a Boolean.
 */
package com.ixvonex.extractor.dex.playlist.likechange.handler

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IBaseResponse
import com.ixvonex.extractor.base.ytb.model.param.IRequestPlaylistLikeChangeParam
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.playlist.likechange.PlaylistLikeChangeExtractor
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.core.response.BooleanParser
import com.ixvonex.extractor.dex.core.response.ResponseParser

class PlaylistLikeChangeRequest : RequestHandler<IRequestPlaylistLikeChangeParam, Boolean> {

    /**
     * Never reassigned in this class, so requests always target "playlist.updatePlaylist".
     */
    private var updateEndpoint = "playlist.updatePlaylist"

    override val serviceName: String get() {
        return updateEndpoint
    }


    override fun execute(requestParam: IRequestPlaylistLikeChangeParam): IBaseResponse<Boolean> {
        return RequestHandler.RequestHandlerDefaults.requestData(
            this,
            requestParam
        )
    }

    override fun parseData(
        requestParam: IRequestPlaylistLikeChangeParam,
        response: JsonObject?
    ): Boolean? {
        return RequestHandler.RequestHandlerDefaults.parseEmpty(
            this,
            requestParam,
            response
        )
    }

    override fun onPageFinished(
        requestParam: IRequestPlaylistLikeChangeParam,
        response: JsonObject?
    ) {
        RequestHandler.RequestHandlerDefaults.saveContinuation(
            this,
            requestParam,
            response
        )
    }

    override fun onPostParse(requestParam: IRequestPlaylistLikeChangeParam, response: JsonObject?) {
        RequestHandler.RequestHandlerDefaults.handleNextPage(
            this,
            requestParam,
            response
        )
    }

    override fun onRequestFinished(requestParam: IRequestPlaylistLikeChangeParam, response: JsonObject?) {
        RequestHandler.RequestHandlerDefaults.onParsed(
            this,
            requestParam,
            response
        )
    }

    /**
     * The fields are read straight from requestParam rather than from a nested playlist object.
     * Apart from that, selection works as in PlaylistLikeRequest: isLike true sends the
     * remove-like trio, and false sends the like trio.
     */
    override fun buildRequestBody(requestParam: IRequestPlaylistLikeChangeParam): JsonObject {
        val json = RequestHandler.RequestHandlerDefaults.buildRequestJson(this, requestParam)
        json.addProperty("playlistUrl", requestParam.playlistUrl)

        var url = requestParam.likeUrl
        var endpoint = requestParam.likeEndpoint
        var clickTrackingParams = requestParam.likeTrackingParams

        // The three values are replaced as a set, so url, endpoint and tracking params always
        // describe the same action.
        if (requestParam.isLike) {
            url = requestParam.removeLikeUrl
            endpoint = requestParam.removeLikeEndpoint
            clickTrackingParams = requestParam.removeLikeTrackingParams
        }

        // The target is assembled in its own object so it can be sent as a single nested value.
        val jsonItem = JsonObject()
        jsonItem.addProperty("url", url)
        jsonItem.addProperty("endpoint", endpoint)
        jsonItem.addProperty("clickTrackingParams", clickTrackingParams)


        // toString turns the object into JSON text. The body therefore carries "params" as a
        // string, for example "{\"url\":...,\"endpoint\":...}", not as a JSON object, and the
        // receiver must parse it again.
        val params = jsonItem.toString()
        json.addProperty("params", params)

        return json
    }

    override fun createProcessor(params: JsonObject): RequestProvider {
        return PlaylistLikeChangeExtractor(params)
    }

    /**
     * Unlike PlaylistLikeRequest, the return type is non-null, and a missing element maps to
     * false.
     */
    override fun parseContent(element: JsonElement?): Boolean {
        return element?.asBoolean ?: false
    }

    override fun createResponse(): ResponseParser<Boolean> {
        return BooleanParser()
    }

}
