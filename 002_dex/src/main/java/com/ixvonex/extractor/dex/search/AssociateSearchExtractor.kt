/*
 * Binds the "search.associate" request to AssociateParams and a list response parser. It adds the
 * keyword and type to the request body and reads the suggestions back as plain strings.
 */
package com.ixvonex.extractor.dex.search

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.param.IRequestSearchParam
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.core.response.CommentResponseList as DefaultResponseParser
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.core.util.JsonUtils

/**
 * 联想词获取
 */
class AssociateSearchExtractor : RequestHandler<IRequestSearchParam, List<String>> {
    private var typeName = "search.associate"
    override val serviceName: String get() {
        return typeName
    }

    /**
     * Reads the associateList array, the same key SuggestionParser writes. A null element or a
     * missing array gives an empty list, and an empty array gives an empty mutable list.
     */
    override fun parseContent(jsonElement: JsonElement?): List<String> {
        jsonElement?.asJsonObject?.run {
            JsonUtils.getArray(this, "associateList")?.run {
                val associateList = mutableListOf<String>()
                forEach {
                    it.asString?.let { item ->
                        associateList.add(item)
                    }
                }
                return associateList
            }
        }
        return listOf()
    }


    override fun createResponse(): ResponseParser<List<String>> {
        return DefaultResponseParser<List<String>>()
    }


    override fun createProcessor(params: JsonObject): RequestProvider {
        return AssociateParams(params)
    }

    override fun buildRequestBody(requestParam: IRequestSearchParam): JsonObject {
        // The base body is built first, then keyword and type are added on top of it.
        return super.buildRequestBody(requestParam).apply {
            addProperty("keyword", requestParam.keyword)
            addProperty("type", requestParam.type)
        }
    }
}
