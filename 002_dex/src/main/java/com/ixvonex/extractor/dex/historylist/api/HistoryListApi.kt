/*
 * Defines the "history.list" service. Params go to HistoryListRequest, and the reply is parsed by
 * CommentResponseList. Each JSON object becomes an IHistory through History.convertFromJson. The
 * request body is the base body without changes.
 */
package com.ixvonex.extractor.dex.historylist.api

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IHistory
import com.ixvonex.extractor.base.ytb.model.param.IRequestHistoryListParam
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.historylist.HistoryListRequest
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.core.response.CommentResponseList
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.ytb.parse.bean.history.History

class HistoryListApi : RequestHandler<IRequestHistoryListParam, IHistory> {

    override val serviceName: String get() = "history.list"

    override fun createProcessor(params: JsonObject): RequestProvider {
        return HistoryListRequest(params)
    }

    /**
     * CommentResponseList is used here as a ResponseParser<IHistory>, so it produces history items
     * for this service.
     */
    override fun createResponse(): ResponseParser<IHistory> {
        return CommentResponseList()
    }

    /**
     * The input param is not read here. A null or unconvertible object is passed straight to
     * History.convertFromJson, which decides the result.
     */
    override fun parseData(
        inputParam: IRequestHistoryListParam,
        jsonObject: JsonObject?
    ): IHistory? {
        return History.convertFromJson(jsonObject)
    }

    override fun buildRequestBody(inputParam: IRequestHistoryListParam): JsonObject {
        return super.buildRequestBody(inputParam)
    }
}
