/*
 * Holds one page of parsed comments, its sort options and the reply endpoint, and converts it to
 * and from Gson JsonObjects. convertFromJson reads a nested layout. Paging and reply data come
 * from the "params" object, and everything else comes from "content". Comment items are built by
 * CommentItem and sort entries by SortType. convertToJson writes a flat object with the lists, the
 * count and the flags at top level.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.comment

import android.text.TextUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IComments
import com.ixvonex.extractor.dex.core.util.EndpointParser
import com.ixvonex.extractor.dex.core.util.JsonUtils

class Comments : IComments {

    /**
     * One sort option: a title plus two endpoint values, which convertToJson nests under "params".
     */
    class SortType : IComments.ISortType {
        override var continuation: String = ""
        override var clickTrackingParams: String = ""
        override var title: String = ""

        fun convertToJson(): JsonObject {
            val root = JsonObject()
            root.addProperty("title", title)
            val params = JsonObject()
            params.addProperty("continuation", continuation)
            params.addProperty("clickTrackingParams", clickTrackingParams)
            // "params" is stored as a serialized JSON string
            root.addProperty("params", params.toString())
            return root
        }


        companion object {
            /**
             * Returns null only for null content; otherwise it always returns a SortType. The
             * title is read directly, and the other two fields come from the "params" string after
             * EndpointParser parses it.
             */
            fun convertFromJson(content: JsonObject?): SortType? {
                content?.run {
                    val params = EndpointParser.parse(JsonUtils.getString(this, "params"))
                    val commentSortType = SortType()
                    commentSortType.title = JsonUtils.getString(this, "title")
                    commentSortType.continuation = JsonUtils.getString(params, "continuation")
                    commentSortType.clickTrackingParams = JsonUtils.getString(params, "clickTrackingParams")
                    return commentSortType
                }
                return null
            }
        }
    }

    override var hasMoreComments: Boolean = false
    /**
     * Kept as text, so it holds whatever string the source supplies rather than a parsed number.
     */
    override var commentCount: String = "0"
    override var commentList: MutableList<CommentItem> = ArrayList()
    override var sortTypeList: MutableList<SortType> = ArrayList()
    override var replyUrl = ""
    override var replyParams = ""
    override var replyTrackingParams = ""
    override var hasChannel: Boolean = false

    /**
     * Writes hasMoreComments, commentCount, both lists and hasChannel. replyUrl, replyParams and
     * replyTrackingParams are not written.
     */
    fun convertToJson(): JsonObject {
        val root = JsonObject()
        root.addProperty("hasMoreComments", hasMoreComments)
        root.addProperty("commentCount", commentCount)
        val lists = JsonArray()
        commentList.forEach {
            lists.add(it.convertToJson())
        }
        root.add("commentList", lists)
        val sorts = JsonArray()
        sortTypeList.forEach {
            sorts.add(it.convertToJson())
        }
        root.add("sortTypeList", sorts)
        root.addProperty("hasChannel", hasChannel)
        return root
    }


    companion object {
        fun convertFromJson(data: JsonObject?): Comments? {
            data?.run {
                // "addComment" holds a serialized JSON object with the reply endpoint
                val addCommentWrap = EndpointParser.parse(JsonUtils.getString(JsonUtils.getJsonObject(this, "params"), "addComment"))
                // nextPage is the only paging signal read here; a missing "params" object makes
                // this null too.
                val params = JsonUtils.getJsonObject(this, "params")?.run {
                    JsonUtils.getString(this, "nextPage")
                }
                val content = JsonUtils.getJsonObject(this, "content")
                val comments = Comments()
                comments.commentCount = JsonUtils.getString(content, "commentCount")
                // True only for a non-empty nextPage. "abc" gives true, while "" or a missing
                // "params" object gives false, because TextUtils.isEmpty treats null as empty.
                comments.hasMoreComments = !TextUtils.isEmpty(params)
                // mapNotNull drops null results from CommentItem, and a missing array leaves an
                // empty list. An array element that is not an object makes asJsonObject throw.
                comments.commentList = JsonUtils.getArray(content, "commentList")
                    ?.mapNotNull { CommentItem.convertFromJson(it.asJsonObject) }
                    ?.toMutableList() ?: ArrayList()
                // Each element yields a SortType, because SortType.convertFromJson only returns
                // null for null input.
                comments.sortTypeList = JsonUtils.getArray(content, "sortTypeList")
                    ?.mapNotNull { SortType.convertFromJson(it.asJsonObject) }
                    ?.toMutableList() ?: ArrayList()
                comments.replyUrl = JsonUtils.getString(addCommentWrap, "url")
                comments.replyParams = JsonUtils.getString(addCommentWrap, "endpoint")
                comments.replyTrackingParams = JsonUtils.getString(addCommentWrap, "clickTrackingParams")
                comments.hasChannel = JsonUtils.getBoolean(content, "hasChannel")
                return comments
            }
            return null
        }
    }
}
