package com.ixvonex.extractor.dex.core.util

import com.google.gson.Gson

object JsonParseUtil {
    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    /** The object [json] describes; null for empty or malformed text. */
    @JvmStatic
    fun <T> fromJson(json: String?, cls: Class<T>): T? =
        if (json.isNullOrEmpty()) null else runCatching { gson.fromJson(json, cls) }.getOrNull()
}
