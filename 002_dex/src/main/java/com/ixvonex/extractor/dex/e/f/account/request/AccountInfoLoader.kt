/*
 * Describes the "accountInfo" request: its service name, how the returned JSON becomes an
 * IAccountInfo through AccountInfo.convertFromJson, which response parser is used, and that the
 * request parameters are handed to an AccountExtractor for dispatch.
 */
package com.ixvonex.extractor.dex.e.f.account.request

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IAccountInfo
import com.ixvonex.extractor.base.ytb.model.param.IRequestHomeParam
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.e.f.account.AccountExtractor
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.core.response.CommentResponseList
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.ytb.parse.bean.account.AccountInfo

class AccountInfoLoader : RequestHandler<IRequestHomeParam, IAccountInfo> {
    override val serviceName: String get() {
        return typeName
    }

    /**
     * RequestHandler is implemented here as an interface with no constructor to call, so nothing
     * can read serviceName before this initializer runs.
     */
    private val typeName = "accountInfo"

    override fun parseData(requestParam: IRequestHomeParam, json: JsonObject?): IAccountInfo? {
        return AccountInfo.convertFromJson(json)
    }

    override fun createResponse(): ResponseParser<IAccountInfo> {
        return CommentResponseList()
    }

    override fun createProcessor(params: JsonObject): RequestProvider {
        return AccountExtractor(params)
    }
}
