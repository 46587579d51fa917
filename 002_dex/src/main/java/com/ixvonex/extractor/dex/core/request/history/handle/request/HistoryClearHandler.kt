/*
 * Carries out a history option and returns the option as the answer describes it. buildRequestBody
 * stores the option's type in a field and packs its feedback token and tracking params into
 * "params". createProcessor then picks the dispatcher from that stored type, so the body must be
 * built first. parseData reads the answer's "content" and fills any gaps from the request's own
 * option.
 */
package com.ixvonex.extractor.dex.core.request.history.handle.request

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IHistoryOption
import com.ixvonex.extractor.base.ytb.model.param.IRequestHandleHistoryParam
import com.ixvonex.extractor.dex.core.response.CommentResponseList
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.core.util.EndpointParser
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.engine.feature.history.clear.HistoryBindings
import com.ixvonex.extractor.dex.historyrequest.ProviderRequest
import com.ixvonex.extractor.dex.mutation.historyremove.HistoryRemoveMutationRequest
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.ytb.parse.bean.history.HistoryOption

/**
 * What a history option does: DELETE clears the history, REMOVE takes one entry out of it, the
 * play/pause toggles resume or pause it. Each sends the option's feedback token.
 */
class HistoryClearHandler : RequestHandler<IRequestHandleHistoryParam, IHistoryOption> {
    /**
     * This is empty until a body is built, which sends createProcessor to ProviderRequest.
     * Afterwards it keeps the type of the last option built.
     */
    private var type = ""

    override val serviceName: String
        get() = "history.handle"

    override fun buildRequestBody(requestParam: IRequestHandleHistoryParam): JsonObject {
        type = requestParam.option.type
        val token = requestParam.option.feedbackToken
        // The toggles' option holds the whole feedback endpoint as text, a removal the token alone.
        val endpoint = EndpointParser.parse(token) ?: JsonObject().apply { addProperty("feedbackToken", token) }
        return super.buildRequestBody(requestParam).apply {
            addProperty("type", type)
            // params is text that itself holds the endpoint as text, for example
            // {"clickTrackingParams":"…","endpoint":"{\"feedbackToken\":\"…\"}"}.
            addProperty("params", JsonObject().apply {
                addProperty("clickTrackingParams", requestParam.option.trackingParams)
                addProperty("endpoint", endpoint.toString())
            }.toString())
        }
    }

    /**
     * Any type other than "DELETE" or "REMOVE", including the play and pause toggles, goes to
     * ProviderRequest.
     */
    override fun createProcessor(jsonObject: JsonObject): RequestProvider = when (type) {
        "DELETE" -> HistoryBindings(jsonObject)
        "REMOVE" -> HistoryRemoveHandlers(jsonObject)
        else -> ProviderRequest(jsonObject)
    }

    override fun parseData(requestParam: IRequestHandleHistoryParam, json: JsonObject?): IHistoryOption? {
        val content = JsonUtils.getJsonObject(json, "content") ?: return null
        return HistoryOption().apply {
            // Inside apply, type refers to the HistoryOption's own property, not this handler's
            // field. Each empty value falls back to the request option's value, except url, which
            // has no fallback and stays empty.
            type = JsonUtils.getString(content, "type").ifEmpty { requestParam.option.type }
            url = JsonUtils.getString(content, "url")
            trackingParams = JsonUtils.getString(content, "clickTrackingParams").ifEmpty { requestParam.option.trackingParams }
            feedbackToken = JsonUtils.getString(content, "feedbackToken").ifEmpty { requestParam.option.feedbackToken }
        }
    }

    override fun createResponse(): ResponseParser<IHistoryOption> = CommentResponseList()
}

/** Removing one history entry: its only strategy. */
class HistoryRemoveHandlers(params: JsonObject) : StrategyDispatcher(params) {
    override fun getHandlers() = mapOf<String, com.ixvonex.extractor.dex.request.base.RequestHandler>("pc" to HistoryRemoveMutationRequest())
}
