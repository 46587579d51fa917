/*
 * Dispatcher configuration for playlist creation: the "pc" key maps to a PlaylistAddMutation
 * strategy, and the default result holds false.
 */
package com.ixvonex.extractor.dex.playlist

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler as RequestStrategy
import com.ixvonex.extractor.dex.playlist.add.PlaylistAddMutation
import com.ixvonex.extractor.dex.core.response.ResponseBuilder

class CreatePlaylistConfig(
    params: JsonObject
) : StrategyDispatcher(params) {
    /**
     * Only "pc" is registered, and a new map is built per call.
     */
    public override fun getHandlers(): Map<String, RequestStrategy> =
        mutableMapOf(
            "pc" to PlaylistAddMutation()
        )

    override fun createDefaultResponse(): JsonObject = ResponseBuilder.defaultResult(JsonPrimitive(false))

}
