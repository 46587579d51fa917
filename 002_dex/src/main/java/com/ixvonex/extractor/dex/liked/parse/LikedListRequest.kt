/*
 * Binds the liked-list request: it reports the service name "liked.videoList", builds a
 * LikedListConfig from the parameters, supplies LikedResponseParser as the response parser, and
 * maps a content array back to LikedVideoItem objects.
 */
package com.ixvonex.extractor.dex.liked.parse

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.ILikedVideoItem
import com.ixvonex.extractor.base.ytb.model.param.IRequestLikedListParam
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.liked.LikedListConfig
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.core.response.LikedResponseParser
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.ytb.parse.bean.liked.LikedVideoItem

class LikedListRequest : RequestHandler<IRequestLikedListParam, List<ILikedVideoItem>> {
    private val videoListKey = "liked.videoList"

    override fun parseContent(jsContent: JsonElement?): List<ILikedVideoItem> {
        // A null element gives an empty list, and entries for which convertFromJson returns null
        // are skipped; an element that is not an array makes asJsonArray throw.
        return if (jsContent != null) jsContent.asJsonArray?.mapNotNull { LikedVideoItem.convertFromJson(it.asJsonObject) }?.toList()
            ?: listOf() else listOf()
    }

    override fun createProcessor(params: JsonObject): RequestProvider {
        return LikedListConfig(params)
    }

    override val serviceName: String get() {
        return videoListKey
    }

    override fun createResponse(): ResponseParser<List<ILikedVideoItem>> {
        return LikedResponseParser()
    }
}
