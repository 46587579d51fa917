/*
 * Maps one run of comment text, with its link target, to and from a JsonObject under "text" and
 * "url".
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.comment

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.ICommentItem
import com.ixvonex.extractor.dex.core.util.JsonUtils

/** A run of a comment's text; a link or a mention carries where it points. */
class CommentMsg : ICommentItem.ICommentMsg {
    override var text: String = ""
    /**
     * It is not an override, so ICommentMsg does not declare it, and only this class exposes it.
     */
    var url: String = ""

    fun convertToJson(): JsonObject = JsonObject().apply {
        addProperty("text", text)
        addProperty("url", url)
    }

    companion object {
        fun convertFromJson(content: JsonObject?): CommentMsg? {
            content ?: return null
            return CommentMsg().apply {
                text = JsonUtils.getString(content, "text")
                url = JsonUtils.getString(content, "url")
            }
        }
    }
}
