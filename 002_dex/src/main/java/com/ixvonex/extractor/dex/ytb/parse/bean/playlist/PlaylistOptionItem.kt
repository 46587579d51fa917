/*
 * Converts one playlist choice (id, title, privacy and containment flags) between Gson JSON and
 * fields, for the IPlaylistOptionItem contract. Its ADD and REMOVE actions are held as two
 * ServiceEndpoint objects. Each action's "params" string is parsed with EndpointParser when read
 * and rebuilt as a JSON string when written. Unlike PlaylistInfo, both directions use the same
 * top-level shape, so convertToJson output can be fed straight back into convertFromJson.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.playlist

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IPlaylistOptionItem
import com.ixvonex.extractor.dex.core.util.EndpointParser
import com.ixvonex.extractor.dex.core.util.JsonUtils

class PlaylistOptionItem : IPlaylistOptionItem {

    companion object {
        /**
         * Returns null only for null input; the fields are read directly from content, with no
         * nested wrapper object.
         */
        fun convertFromJson(content: JsonObject?): PlaylistOptionItem? {
            if (content == null) return null

            // Fresh endpoints start with "" in every field, so an absent ADD or REMOVE action
            // leaves that endpoint blank. A repeated type overwrites the earlier one in array
            // order, and other types are ignored.
            var add = ServiceEndpoint()
            var remove = ServiceEndpoint()

            JsonUtils.getArray(content, "actions")?.filterIsInstance<JsonObject>()
                ?.forEach { action ->
                    val endpoint = EndpointParser.parse(
                        JsonUtils.getString(
                            action,
                            "params"
                        )
                    )
                    when (JsonUtils.getString(action, "type")) {
                        "ADD" -> {
                            // The JSON key "clickTrackingParams" maps to the property
                            // trackingParams, here and again in convertToJson.
                            add.url = JsonUtils.getString(endpoint, "url")
                            add.trackingParams = JsonUtils.getString(endpoint, "clickTrackingParams")
                            add.endpoint = JsonUtils.getString(endpoint, "endpoint")
                        }
                        "REMOVE" -> {
                            remove.url = JsonUtils.getString(endpoint, "url")
                            remove.trackingParams = JsonUtils.getString(endpoint, "clickTrackingParams")
                            remove.endpoint = JsonUtils.getString(endpoint, "endpoint")
                        }
                    }
                }

            return PlaylistOptionItem().apply {
                id = JsonUtils.getString(content, "id")
                title = JsonUtils.getString(content, "title")
                isPrivacy = JsonUtils.getBoolean(content, "isPrivacy")
                isContains = JsonUtils.getBoolean(content, "isContains")
                addServiceEndpoint = add
                removeServiceEndpoint = remove
            }
        }
    }

    /**
     * Holds the url, tracking params and endpoint of one action; every field starts as "".
     */
    class ServiceEndpoint : IPlaylistOptionItem.IServiceEndpoint {
        override var url: String = ""
        override var trackingParams: String = ""
        override var endpoint: String = ""
    }

    var id: String = ""
    var title: String = ""
    var isPrivacy: Boolean = false
    var isContains: Boolean = false
    override var addServiceEndpoint: ServiceEndpoint = ServiceEndpoint()
    override var removeServiceEndpoint: ServiceEndpoint = ServiceEndpoint()

    @Suppress("DuplicatedCode")
    fun convertToJson(): JsonObject {
        // Both actions are always written, even when blank. "params" is stored as a string
        // produced by toString(), matching what convertFromJson passes to EndpointParser.parse.
        val actions = JsonArray().apply {
            add(JsonObject().apply {
                addProperty("type", "ADD")
                addProperty("params", JsonObject().apply {
                    addProperty("clickTrackingParams", addServiceEndpoint.trackingParams)
                    addProperty("url", addServiceEndpoint.url)
                    addProperty("endpoint", addServiceEndpoint.endpoint)
                }.toString())
            })

            add(JsonObject().apply {
                addProperty("type", "REMOVE")
                addProperty("params", JsonObject().apply {
                    addProperty("clickTrackingParams", removeServiceEndpoint.trackingParams)
                    addProperty("url", removeServiceEndpoint.url)
                    addProperty("endpoint", removeServiceEndpoint.endpoint)
                }.toString())
            })
        }
        return JsonObject().apply {
            addProperty("id", id)
            addProperty("title", title)
            addProperty("isPrivacy", isPrivacy)
            addProperty("isContains", isContains)
            add("actions", actions)
        }
    }
}
