/*
 * Fetches a video's comment pages. The first request sends an "initPage" taken from the chosen
 * sort or from values the detail page left in TagCache under this url. Later requests send only
 * the url, and CommentListContinuationExtractor does the paging. The whole answer object goes to
 * Comments.convertFromJson.
 */
package com.ixvonex.extractor.dex.core.request.comment.list.request

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IComments
import com.ixvonex.extractor.base.ytb.model.param.IRequestCommentListParam
import com.ixvonex.extractor.dex.comment.list.continuation.CommentListContinuationExtractor
import com.ixvonex.extractor.dex.core.response.CommentResponseList
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.request2.TagCache
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.Comments

/**
 * The comments of a video. The first page starts from the continuation its detail page gave (or
 * from the chosen sort order's); later pages from the one the last page gave.
 */
class CommentListFetcher : RequestHandler<IRequestCommentListParam, IComments> {
    override val serviceName: String = "comment.list"

    override fun buildRequestBody(requestParam: IRequestCommentListParam): JsonObject =
        super.buildRequestBody(requestParam).apply {
            addProperty("url", requestParam.url)
            if (!requestParam.isRequestMore) {
                val cache = TagCache.getInstance()
                val sort = requestParam.sortType
                addProperty("initPage", JsonObject().apply {
                    // The value is chosen in this order: the sort's continuation, then the cached
                    // value if it is a String, then "". For example, with no sortType and a cached
                    // continuation for this url, that cached continuation is sent; if neither
                    // exists, an empty one is sent.
                    addProperty("continuation", sort?.continuation ?: cache[TagCache.detailCommentContinuation + requestParam.url] as? String ?: "")
                    // The tracking params fall back the same way but on their own, so a sort
                    // without tracking params is paired with the cached ones.
                    addProperty("clickTrackingParams", sort?.clickTrackingParams ?: cache[TagCache.detailCommentClickTrackingParams + requestParam.url] as? String ?: "")
                }.toString())
            }
        }

    override fun createProcessor(jsonObject: JsonObject): RequestProvider = CommentListContinuationExtractor(jsonObject)

    override fun parseData(requestParam: IRequestCommentListParam, json: JsonObject?): IComments? = Comments.convertFromJson(json)

    override fun createResponse(): ResponseParser<IComments> = CommentResponseList()
}
