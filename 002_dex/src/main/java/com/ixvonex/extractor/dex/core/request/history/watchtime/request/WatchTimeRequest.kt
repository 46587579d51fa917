package com.ixvonex.extractor.dex.core.request.history.watchtime.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.param.history.IRequestWatchTimeParam
import com.ixvonex.extractor.dex.addtohistory.AddToHistoryRequest
import com.ixvonex.extractor.dex.core.response.BooleanParser
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.request.base.RequestProvider

/**
 * Reports watch time: the same stats ping as adding to the history, to the watch-time address,
 * with the position watched as its cmt (current media time).
 */
class WatchTimeRequest : RequestHandler<IRequestWatchTimeParam, Boolean> {
    override val serviceName: String = "history.watchTime"

    override fun buildRequestBody(requestParam: IRequestWatchTimeParam): JsonObject =
        super.buildRequestBody(requestParam).apply {
            addProperty("videoStatsPlaybackUrl", requestParam.videoStatsWatchtimeUrl + "&cmt=" + requestParam.position)
            addProperty("url", requestParam.url)
        }

    override fun createProcessor(jsonObject: JsonObject): RequestProvider = AddToHistoryRequest(jsonObject)

    override fun parseContent(jsonElement: JsonElement?): Boolean = jsonElement?.asBoolean ?: false

    override fun createResponse(): ResponseParser<Boolean> = BooleanParser()
}
