package com.ixvonex.extractor.dex.core.util

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * The site's endpoints and page params travel between the plug-in's steps as JSON text; this
 * turns such text back into an object.
 */
object EndpointParser {

    /** The object [text] holds; null for empty text, or text that is not a JSON object. */
    @JvmStatic
    fun parse(text: String?): JsonObject? {
        if (text.isNullOrBlank()) return null
        return runCatching { JsonParser.parseString(text) }.getOrNull()?.takeIf { it.isJsonObject }?.asJsonObject
    }

    /** As [parse], an empty object in place of null. */
    @JvmStatic
    fun parseEndpoint(text: String?): JsonObject = parse(text) ?: JsonObject()

    @JvmStatic
    fun parseParams(text: String?): JsonObject = parseEndpoint(text)

    @JvmStatic
    fun parse2Json(text: String?): JsonObject = parseEndpoint(text)
}
