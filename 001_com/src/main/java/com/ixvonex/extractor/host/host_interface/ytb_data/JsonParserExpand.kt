/*
 * Null-tolerant readers for Gson and org.json objects. Each Gson getter returns its default, or
 * null for arrays and objects, when the receiver is null, the member is absent, or the member has
 * a different JSON kind. The emptiness checks count the elements or members.
 */
package com.ixvonex.extractor.host.host_interface.ytb_data

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.json.JSONArray
import org.json.JSONObject

/**
 * An explicit JSON null, as in {"n": null}, is a JsonNull and not a primitive, so it yields
 * defaultValue. A primitive string such as "abc" passes the check, and asInt then throws instead
 * of falling back.
 */
fun JsonObject?.getInt(memberName: String?, defaultValue: Int = 0) =
    this?.get(memberName)?.takeIf { it.isJsonPrimitive }
        ?.asInt ?: defaultValue

fun JsonObject?.getLong(memberName: String?, defaultValue: Long = 0L) =
    this?.get(memberName)?.takeIf { it.isJsonPrimitive }
        ?.asLong ?: defaultValue

fun JsonObject?.getString(memberName: String?, default: String = "") =
    this?.get(memberName)?.takeIf { it.isJsonPrimitive }
        ?.asString ?: default

fun JsonObject?.getBoolean(memberName: String?, defaultValue: Boolean = false) =
    this?.get(memberName)?.takeIf { it.isJsonPrimitive }
        ?.asBoolean ?: defaultValue

/**
 * Gives null, not an empty array, when the member is missing or is not an array, so callers must
 * handle null.
 */
fun JsonObject?.getJsonArray(memberName: String?) =
    this?.get(memberName)?.takeIf { it.isJsonArray }
        ?.asJsonArray

fun JsonObject?.getJsonObject(memberName: String?) =
    this?.get(memberName)?.takeIf { it.isJsonObject }
        ?.asJsonObject

fun JsonArray.isEmpty() = size() == 0

fun JsonArray.isNotEmpty() = !isEmpty()

fun JsonObject.isEmpty() = size() == 0

fun JsonObject.isNotEmpty() = !isEmpty()

fun JsonObject?.isNullOrEmpty() = this == null || this.isEmpty()

fun JSONObject.isEmpty() = length() == 0

fun JSONObject.isNotEmpty() = !isEmpty()

fun JSONObject?.isNullOrEmpty() = this == null || this.isEmpty()

fun JSONArray.isEmpty() = length() == 0

fun JSONArray.isNotEmpty() = !isEmpty()

fun JSONObject?.optStringValue(name: String, default: String = ""): String {
    return when {
        // This resolves to the JSONObject? isNullOrEmpty above: a null receiver or one with length
        // 0 returns the default, so the !! below cannot fail.
        isNullOrEmpty() -> default
        else -> this!!.optString(name, default)
    }
}

fun JSONObject?.optBooleanValue(name: String, defaultValue: Boolean = false): Boolean {
    return when {
        isNullOrEmpty() -> defaultValue
        else -> this!!.optBoolean(name, defaultValue)
    }
}
