/*
 * CommentItem holds one parsed comment and, for each action on it, the request data (url, click
 * tracking params, endpoint). It converts itself to and from a Gson JsonObject. convertToJson
 * writes each action as an "actions" entry with a "type" and a "params" string of serialized JSON.
 * convertFromJson reverses this: it parses each params string with EndpointParser.parseParams and
 * picks the target fields by type. Both directions recurse through replyComments. On reading, the
 * reply-list continuation is not kept on the item but put into the shared TagCache singleton,
 * under keys that end with the comment id.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.comment

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.ICommentItem
import com.ixvonex.extractor.dex.core.util.EndpointParser
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.request2.TagCache as YoutubeParamsMap

class CommentItem : ICommentItem {
    override var videoUrl = ""
    override var isMyComment = false
    override var channelId = ""
    override var channelUrl = ""
    override var channelImage = ""
    override var channelName = ""
    override var publishAt = ""
    override var isLiked = false
    /**
     * Each CommentAction carries two request sets plus isToggled: the default set is written as
     * the LIKE (or DISLIKE) action and the toggled set as REMOVE_LIKE (or REMOVE_DISLIKE).
     */
    override var likeAction = CommentAction()
    override var dislikeAction = CommentAction()
    /**
     * Counts are kept as strings and copied as-is in both directions, so no number parsing happens
     * here.
     */
    override var likeCount = ""
    override var replyCount = ""
    /**
     * Nested replies; convertToJson and convertFromJson both recurse into this list, and no depth
     * limit is applied by this code.
     */
    override var replyComments = mutableListOf<CommentItem>()
    override var commentMsgList = mutableListOf<CommentMsg>()

    //reply
    override var replyUrl = ""
    override var replyTrackingParams = ""
    /**
     * Serialized under the "endpoint" key of the REPLY action, the same slot the other actions use
     * for their endpoint.
     */
    override var replyReplyParams = ""

    //update
    override var updateUrl = ""
    override var updateTrackingParams = ""
    override var updateParams = ""

    //delete
    override var deleteUrl = ""
    override var deleteTrackingParams = ""
    override var deleteParams = ""

    //get more reply
    var replyCommentsParam = JsonObject()

    /**
     * Besides being serialized, the id is appended to the TagCache keys that convertFromJson
     * writes for REPLY_COMMENT_LIST, so two comments with the same id share those cache entries.
     */
    override var id = ""
    override var url = ""
    override var image = ""
    override var title = ""
    override var desc = ""
    /**
     * convertFromJson sets this back to "commentItem" whatever the input holds.
     */
    override var contentType: String = "commentItem"


    /**
     * Writes all eight action entries in a fixed order on every call, even when their fields are
     * still empty strings. A reader therefore cannot tell an unavailable action from an available
     * one by its presence alone.
     */
    fun convertToJson(): JsonObject {
        val actionsJsonArray = JsonArray()

        val likeObj = JsonObject().apply {
            addProperty("type", "LIKE")
            val paramsObjLike = JsonObject().apply {
                addProperty("url", likeAction.defaultUrl)
                addProperty("clickTrackingParams", likeAction.defaultTrackingParams)
                addProperty("endpoint", likeAction.defaultAction)
            }
            // Params is stored as a JSON string rather than a nested object, so readers must parse
            // it again. With empty fields it is {"url":"","clickTrackingParams":"","endpoint":""}.
            addProperty("params", paramsObjLike.toString())
        }
        actionsJsonArray.add(likeObj)

        val removeLikeObj = JsonObject().apply {
            addProperty("type", "REMOVE_LIKE")
            val paramsObjLike = JsonObject().apply {
                addProperty("url", likeAction.toggledUrl)
                addProperty("clickTrackingParams", likeAction.toggledTrackingParams)
                addProperty("endpoint", likeAction.toggledAction)
            }
            addProperty("params", paramsObjLike.toString())
        }
        actionsJsonArray.add(removeLikeObj)

        val dislikeObj = JsonObject().apply {
            addProperty("type", "DISLIKE")
            val paramsObjLike = JsonObject().apply {
                addProperty("url", dislikeAction.defaultUrl)
                addProperty("clickTrackingParams", dislikeAction.defaultTrackingParams)
                addProperty("endpoint", dislikeAction.defaultAction)
            }
            addProperty("params", paramsObjLike.toString())
        }
        actionsJsonArray.add(dislikeObj)

        val removeDislikeObj = JsonObject().apply {
            addProperty("type", "REMOVE_DISLIKE")
            val paramsObjLike = JsonObject().apply {
                addProperty("url", dislikeAction.toggledUrl)
                addProperty("clickTrackingParams", dislikeAction.toggledTrackingParams)
                addProperty("endpoint", dislikeAction.toggledAction)
            }
            addProperty("params", paramsObjLike.toString())
        }
        actionsJsonArray.add(removeDislikeObj)

        val replyObj = JsonObject().apply {
            addProperty("type", "REPLY")
            val paramsObjLike = JsonObject().apply {
                addProperty("url", replyUrl)
                addProperty("clickTrackingParams", replyTrackingParams)
                addProperty("endpoint", replyReplyParams)
            }
            addProperty("params", paramsObjLike.toString())
        }
        actionsJsonArray.add(replyObj)

        val updateObj = JsonObject().apply {
            addProperty("type", "UPDATE")
            val paramsObjLike = JsonObject().apply {
                addProperty("url", updateUrl)
                addProperty("clickTrackingParams", updateTrackingParams)
                addProperty("endpoint", updateParams)
            }
            addProperty("params", paramsObjLike.toString())
        }
        actionsJsonArray.add(updateObj)

        val deleteObj = JsonObject().apply {
            addProperty("type", "DELETE")
            val paramsObjLike = JsonObject().apply {
                addProperty("url", deleteUrl)
                addProperty("clickTrackingParams", deleteTrackingParams)
                addProperty("endpoint", deleteParams)
            }
            addProperty("params", paramsObjLike.toString())
        }
        actionsJsonArray.add(deleteObj)

        val repliesObj = JsonObject().apply {
            addProperty("type", "REPLY_COMMENT_LIST")
            // Unlike the other actions, params here is the whole replyCommentsParam object.
            // convertFromJson reads only its "endpoint" and "clickTrackingParams" keys, so those
            // keys must be present for the continuation to be carried through.
            addProperty("params", this@CommentItem.replyCommentsParam.toString())
        }
        actionsJsonArray.add(repliesObj)


        val obj = JsonObject().apply {
            addProperty("videoUrl", this@CommentItem.videoUrl)
            addProperty("isMyComment", this@CommentItem.isMyComment)

            addProperty("channelId", this@CommentItem.channelId)
            addProperty("channelUrl", this@CommentItem.channelUrl)
            addProperty("channelImage", this@CommentItem.channelImage)
            addProperty("channelName", this@CommentItem.channelName)
            addProperty("publishAt", this@CommentItem.publishAt)

            addProperty("isLiked", this@CommentItem.isLiked)
            // There is no isDisliked field; the flag comes from dislikeAction.isToggled, while
            // isLiked comes from the plain field rather than likeAction.isToggled.
            addProperty("isDisliked", this@CommentItem.dislikeAction.isToggled)
            addProperty("likeCount", this@CommentItem.likeCount)
            addProperty("replyCount", this@CommentItem.replyCount)
            add("actions", actionsJsonArray)

            // Each reply is serialized with the same method, so nested replies keep their own
            // actions and messages.
            val replys = JsonArray().apply {
                replyComments.forEach {
                    add(it.convertToJson())
                }
            }
            add("replyComments", replys)


            addProperty("id", id)
            addProperty("url", this@CommentItem.url)
            addProperty("image", this@CommentItem.image)
            addProperty("title", this@CommentItem.title)
            addProperty("desc", this@CommentItem.desc)
            addProperty("contentType", contentType)

            val commentMsgArray = JsonArray().apply {
                commentMsgList.forEach {
                    add(it.convertToJson())
                }
            }
            add("commentMsgList", commentMsgArray)
        }
        return obj
    }


    companion object {
        /**
         * Returns null only for a null argument; any other object yields a CommentItem, with
         * absent keys left to JsonUtils to handle.
         */
        fun convertFromJson(obj: JsonObject?): CommentItem? {
            obj ?: return null
            val id = JsonUtils.getString(obj, "id")
            // Both flags are read before the action loop because the LIKE and DISLIKE branches
            // copy them into isToggled.
            val isLiked = JsonUtils.getBoolean(obj, "isLiked")
            val isDisliked = JsonUtils.getBoolean(obj, "isDisliked")
            val commentItem = CommentItem()
            // asJsonObject is Gson's cast, which throws if an array element is not a JSON object.
            JsonUtils.getJsonArray(obj, "actions")?.forEach { actionItem ->
                val params = EndpointParser.parseParams(JsonUtils.getString(actionItem.asJsonObject, "params"))

                // Entries whose params parse to empty are skipped, and unknown types fall through
                // the when. In either case the matching fields keep their empty-string defaults.
                if (!JsonUtils.isNullOrEmpty(params)) {
                    val type = JsonUtils.getString(actionItem.asJsonObject, "type")
                    val url = JsonUtils.getString(params, "url")
                    val clickTrackingParams = JsonUtils.getString(params, "clickTrackingParams")
                    val endpoint = JsonUtils.getString(params, "endpoint")

                    when (type) {
                        "LIKE" -> {
                            // isToggled is set only when a LIKE entry with non-empty params
                            // exists. Otherwise likeAction.isToggled keeps its default, while the
                            // isLiked field is still set further down.
                            commentItem.likeAction.isToggled = isLiked
                            commentItem.likeAction.defaultUrl = url
                            commentItem.likeAction.defaultTrackingParams = clickTrackingParams
                            commentItem.likeAction.defaultAction = endpoint
                        }
                        "REMOVE_LIKE" -> {
                            commentItem.likeAction.toggledUrl = url
                            commentItem.likeAction.toggledTrackingParams = clickTrackingParams
                            commentItem.likeAction.toggledAction = endpoint
                        }
                        "DISLIKE" -> {
                            commentItem.dislikeAction.isToggled = isDisliked
                            commentItem.dislikeAction.defaultUrl = url
                            commentItem.dislikeAction.defaultTrackingParams = clickTrackingParams
                            commentItem.dislikeAction.defaultAction = endpoint
                        }
                        "REMOVE_DISLIKE" -> {
                            commentItem.dislikeAction.toggledUrl = url
                            commentItem.dislikeAction.toggledTrackingParams = clickTrackingParams
                            commentItem.dislikeAction.toggledAction = endpoint
                        }
                        "REPLY" -> {
                            commentItem.replyUrl = url
                            commentItem.replyTrackingParams = clickTrackingParams
                            commentItem.replyReplyParams = endpoint
                        }
                        "UPDATE" -> {
                            commentItem.updateUrl = url
                            commentItem.updateTrackingParams = clickTrackingParams
                            commentItem.updateParams = endpoint
                        }
                        "DELETE" -> {
                            commentItem.deleteUrl = url
                            commentItem.deleteTrackingParams = clickTrackingParams
                            commentItem.deleteParams = endpoint
                        }
                        "REPLY_COMMENT_LIST" -> {
                            // Uses the local id because commentItem.id is not assigned until
                            // later. For id "abc" the key is detailCommentReplyContinuation
                            // followed by "abc". The item's own replyCommentsParam stays an empty
                            // object, so a later convertToJson writes "{}" for this action.
                            YoutubeParamsMap.getInstance()[YoutubeParamsMap.detailCommentReplyContinuation + id] = endpoint
                            YoutubeParamsMap.getInstance()[YoutubeParamsMap.detailCommentReplyClickTrackingParams + id] = clickTrackingParams
                        }
                    }
                }
            }

            // Message entries for which CommentMsg.convertFromJson returns null are dropped, and a
            // missing array gives an empty list.
            val commentMsgList = JsonUtils.getJsonArray(obj, "commentMsgList")
                    ?.mapNotNull { CommentMsg.convertFromJson(it.asJsonObject) }?.toMutableList()
                    ?: mutableListOf()

            // Title is the plain concatenation of every message's text with no separator. For
            // example, messages "Hi " and "there" give "Hi there", and no messages give an empty
            // title.
            val title = StringBuilder().apply {
                commentMsgList.forEach {
                    append(it.text)
                }
            }.toString()


            commentItem.videoUrl = JsonUtils.getString(obj, "videoUrl")
            commentItem.isMyComment = JsonUtils.getBoolean(obj, "isMyComment")

            commentItem.channelId = JsonUtils.getString(obj, "channelId")
            commentItem.channelUrl = JsonUtils.getString(obj, "channelUrl")
            commentItem.channelImage = JsonUtils.getString(obj, "channelImage")
            commentItem.channelName = JsonUtils.getString(obj, "channelName")
            commentItem.publishAt = JsonUtils.getString(obj, "publishAt")

            // Read again from the same key as the local isLiked above, so the field and the LIKE
            // branch agree when that branch runs.
            commentItem.isLiked = JsonUtils.getBoolean(obj, "isLiked")
            commentItem.likeCount = JsonUtils.getString(obj, "likeCount")
            commentItem.replyCount = JsonUtils.getString(obj, "replyCount")

            // Each nested reply goes through this same method, so replies' REPLY_COMMENT_LIST
            // entries also write to TagCache under their own ids.
            val replys = JsonUtils.getJsonArray(obj, "replyComments")
                    ?.mapNotNull { CommentItem.convertFromJson(it.asJsonObject) }?.toMutableList()
                    ?: mutableListOf()

            commentItem.replyComments = replys

            commentItem.id = id
            // url and image are always reset to empty, and title and desc both take the joined
            // message text. Any "url", "image", "title" or "desc" values in the input are ignored.
            commentItem.url = ""
            commentItem.image = ""
            commentItem.title = title
            commentItem.desc = title
            commentItem.contentType = "commentItem"

            // The list built above is assigned directly, so later changes to it are seen through
            // commentMsgList.
            commentItem.commentMsgList = commentMsgList

            return commentItem
        }
    }

}
