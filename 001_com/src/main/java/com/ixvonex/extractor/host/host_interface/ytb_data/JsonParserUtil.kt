package com.ixvonex.extractor.host.host_interface.ytb_data

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

object JsonParserUtil {
    fun asJsonArray(json: String?): JsonArray? {
        // Input is rejected unless it starts with "[" and ends with "]". Text that passes but is
        // not an array makes the parse or asJsonArray throw.
        if (json.isNullOrEmpty() || !json.startsWith("[") || !json.endsWith("]")) return null
        return JsonParser().parse(json).asJsonArray
    }

    fun asJsonObject(json: String?): JsonObject? {
        if (json.isNullOrEmpty() || !json.startsWith("{") || !json.endsWith("}")) return null
        return JsonParser().parse(json).asJsonObject
    }
}
