/*
 * Request handler for the "playlist.addToNewPlaylist" service. It uses CreatePlaylistConfig as its
 * processor and BooleanParser for responses, and reads the content as a boolean. It adds the title
 * and tracking params to the base request body.
 */
package com.ixvonex.extractor.dex.playlist.add

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.param.IRequestCreatePlaylistParam
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.playlist.CreatePlaylistConfig
import com.ixvonex.extractor.dex.core.response.BooleanParser
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.request.RequestHandler

class CreatePlaylistRequest : RequestHandler<IRequestCreatePlaylistParam, Boolean> {
    override val serviceName: String = "playlist.addToNewPlaylist"

    override fun createProcessor(params: JsonObject): RequestProvider =
        CreatePlaylistConfig(params)

    /**
     * A null element gives false. A non-null element is read with asBoolean.
     */
    override fun parseContent(element: JsonElement?): Boolean = element?.asBoolean ?: false

    override fun createResponse(): ResponseParser<Boolean> = BooleanParser()

    override fun buildRequestBody(param: IRequestCreatePlaylistParam): JsonObject {
        // The fields of the base body are kept, and the two properties added below replace any
        // keys of the same name.
        return super.buildRequestBody(param).apply {
            addProperty("playlistTitle", param.title)
            // param.trackingParams goes under "params". "playlistTitle" is the key that
            // CreatePlaylistHttpRequest.prepare reads for the title.
            addProperty("params", param.trackingParams)
        }
    }

}
