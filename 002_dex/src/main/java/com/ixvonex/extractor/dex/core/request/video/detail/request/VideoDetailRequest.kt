package com.ixvonex.extractor.dex.core.request.video.detail.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IVideoDetail
import com.ixvonex.extractor.base.ytb.model.param.IRequestDetailParam
import com.ixvonex.extractor.dex.core.response.CommentResponseList
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.form.request.FormUrlEncodedRequest
import com.ixvonex.extractor.dex.form.request.VideoDetailParser
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.request.base.BaseRequestHandler
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.request.headers.UrlBuilder
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoDetail
import com.ixvonex.extractor.dex.ytb.request.Request
import com.ixvonex.extractor.dex.ytb.request.RequestBody

/** A video's detail: its watch page read with the player, the related videos and the comment entry. */
class VideoDetailRequest : RequestHandler<IRequestDetailParam, IVideoDetail> {
    override val serviceName: String = "video.detail"

    override fun buildRequestBody(requestParam: IRequestDetailParam): JsonObject =
        super.buildRequestBody(requestParam).apply {
            // a short or mobile link, as the comment list takes it, to the plain watch URL
            addProperty("url", UrlBuilder.normalizeYoutubeUrl(requestParam.url, requestParam.tabTag))
        }

    override fun createProcessor(jsonObject: JsonObject): RequestProvider = object : StrategyDispatcher(jsonObject) {
        override fun getHandlers() = mapOf<String, com.ixvonex.extractor.dex.request.base.RequestHandler>("pc" to VideoDetailQuery())
    }

    override fun parseContent(jsonElement: JsonElement?): IVideoDetail? =
        VideoDetail.convertFromJson(jsonElement?.takeIf { it.isJsonObject }?.asJsonObject)

    override fun createResponse(): ResponseParser<IVideoDetail> = CommentResponseList()
}

/** The watch page, fetched as a browser does and read by VideoDetailParser. */
class VideoDetailQuery : BaseRequestHandler() {
    override fun getOperationType() = OperationType.QUERY

    override fun getFetcher(): Request = FormUrlEncodedRequest()

    override fun getParser(): RequestBody = VideoDetailParser()
}
