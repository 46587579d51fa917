/*
 * Lets the strategy dispatcher send a reply deletion opened from a notification to
 * ActionGraftMutation. The default response wraps JSON false.
 */
package com.ixvonex.extractor.dex.core.extract.request.notification.comment.delete

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.comment.notification.ActionGraftMutation
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler

/** Deleting a comment reply opened from a notification: the "pc" strategy, false by default. */
class DeleteCommentReplyParams(params: JsonObject) : StrategyDispatcher(params) {
    /**
     * Only "pc" is mapped, and a new map is built on each call.
     */
    override fun getHandlers(): Map<String, RequestHandler> = mapOf("pc" to ActionGraftMutation())

    /**
     * The fallback result is a plain false wrapped by ResponseBuilder.
     */
    override fun createDefaultResponse(): JsonObject = ResponseBuilder.buildDefault(JsonPrimitive(false))
}
