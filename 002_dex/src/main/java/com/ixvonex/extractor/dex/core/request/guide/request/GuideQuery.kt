/*
 * Fetches the guide. GuideExtractor runs the guide strategy under "pc", and a JSON array answer
 * becomes IGuideInfo. Two classes are named GuideQuery, so the strategy one is imported as
 * GuideStrategy.
 */
package com.ixvonex.extractor.dex.core.request.guide.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IGuideInfo
import com.ixvonex.extractor.base.ytb.model.param.IRequestParam
import com.ixvonex.extractor.dex.core.response.CommentResponseList
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.ytb.parse.bean.guide.GuideInfo
import com.ixvonex.extractor.dex.guide.GuideQuery as GuideStrategy

/** The guide: the channels the user subscribed to. */
class GuideQuery : RequestHandler<IRequestParam, IGuideInfo> {
    override val serviceName: String = "guide"

    override fun createProcessor(jsonObject: JsonObject): RequestProvider = GuideExtractor(jsonObject)

    /**
     * A non-array answer, such as an object or nothing at all, reaches convertFromJson as null.
     */
    override fun parseContent(jsonElement: JsonElement?): IGuideInfo? =
        GuideInfo.convertFromJson(jsonElement?.takeIf { it.isJsonArray }?.asJsonArray)

    override fun createResponse(): ResponseParser<IGuideInfo> = CommentResponseList()
}

/** The guide's only strategy: the guide query. */
class GuideExtractor(params: JsonObject) : StrategyDispatcher(params) {
    /**
     * The fully qualified RequestHandler here is the request-base type the dispatcher maps to, not
     * the generic interface this file's GuideQuery implements.
     */
    override fun getHandlers() = mapOf<String, com.ixvonex.extractor.dex.request.base.RequestHandler>("pc" to GuideStrategy())
}
