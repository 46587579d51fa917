package com.ixvonex.extractor.dex.core.util

import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Reads a value from the site's page JSON by a dotted path such as "a.b.c". The source may be a
 * JSONObject, a JSONArray or JSON text. Where the path meets an array, a numeric segment picks
 * that element; any other segment goes on in the first element where the rest of the path is
 * found. The string forms give "" for a path that leads nowhere, and the text of an object or
 * array found there.
 */
object JsonPathReader {

    private fun source(source: Any?): Any? = when (source) {
        is String -> source.trim().takeIf { it.startsWith("{") || it.startsWith("[") }
            ?.let { runCatching { JSONTokener(it).nextValue() }.getOrNull() }
        is com.google.gson.JsonElement -> source(source.toString())
        else -> source
    }

    private fun find(node: Any?, segments: List<String>): Any? {
        if (node == null || node == JSONObject.NULL) return null
        if (segments.isEmpty()) return node
        val head = segments[0]
        return when (node) {
            is JSONObject -> find(node.opt(head), segments.subList(1, segments.size))
            is JSONArray -> head.toIntOrNull()?.let { find(node.opt(it), segments.subList(1, segments.size)) }
                ?: (0 until node.length()).asSequence().mapNotNull { find(node.opt(it), segments) }.firstOrNull()
            else -> null
        }
    }

    /** The value at [path], or null. */
    @JvmStatic
    fun find(path: String, source: Any?): Any? =
        find(source(source), if (path.isEmpty()) emptyList() else path.split('.'))

    @JvmStatic
    fun getValue(path: String, source: Any?): String = when (val value = find(path, source)) {
        null -> ""
        else -> value.toString()
    }

    @JvmStatic
    fun readPath(path: String, source: Any?): String = getValue(path, source)

    @JvmStatic
    fun readString(path: String, source: Any?): String = getValue(path, source)

    @JvmStatic
    fun getString(path: String, source: Any?): String = getValue(path, source)

    @JvmStatic
    fun getVal(path: String, source: Any?): String = getValue(path, source)

    @JvmStatic
    fun read(path: String, source: Any?): String = getValue(path, source)

    @JvmStatic
    fun getObject(path: String, source: Any?): JSONObject? = find(path, source) as? JSONObject

    @JvmStatic
    fun getArray(path: String, source: Any?): JSONArray? = find(path, source) as? JSONArray

    /** The object at [path], an empty one when there is none. */
    @JvmStatic
    fun readObject(path: String, source: Any?): JSONObject = getObject(path, source) ?: JSONObject()

    /** Text that is there and not blank. */
    @JvmStatic
    fun isValid(text: String?): Boolean = !text.isNullOrBlank()

    /** The text between the first [start] and the next [end] after it; "" when either is missing. */
    @JvmStatic
    fun substringBetween(text: String?, start: String, end: String): String {
        if (text == null) return ""
        val from = text.indexOf(start)
        if (from < 0) return ""
        val to = text.indexOf(end, from + start.length)
        return if (to < 0) "" else text.substring(from + start.length, to)
    }

    /** The JSON object that follows [prefix] in a page's script, e.g. `var x = {...};`. */
    @JvmStatic
    fun extractJson(text: String?, prefix: String): JSONObject? {
        val from = text?.indexOf(prefix) ?: -1
        if (from < 0) return null
        return runCatching { JSONTokener(text!!.substring(from + prefix.length)).nextValue() as? JSONObject }.getOrNull()
    }
}
