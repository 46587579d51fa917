/*
 * These are extension forms of the JsonUtils reads, callable on a nullable JsonObject, often under
 * several names for the same read. Each passes its default through, so a caller can pick its own
 * fallback.
 */
package com.ixvonex.extractor.dex.core.util

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

// Null-safe member reads, as JsonUtils does them: a missing member, JSON null or a value of the
// wrong kind gives the default.

fun JsonObject?.getString(key: String, default: String = ""): String = JsonUtils.getString(this, key, default)

fun JsonObject?.getStringOrEmpty(key: String): String = getString(key)

fun JsonObject?.optString(key: String, default: String = ""): String = getString(key, default)

fun JsonObject?.getInt(key: String, default: Int = 0): Int = JsonUtils.getInt(this, key, default)

fun JsonObject?.optInt(key: String, default: Int = 0): Int = getInt(key, default)

/**
 * There is no JsonUtils counterpart for this, so the check is done here. A JSON null gives the
 * default, and so does a primitive asLong cannot read, such as "abc", instead of throwing.
 */
fun JsonObject?.getLong(key: String, default: Long = 0L): Long =
    this?.get(key)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asLong }.getOrNull() } ?: default

fun JsonObject?.getBoolean(key: String, default: Boolean = false): Boolean = JsonUtils.getBoolean(this, key, default)

fun JsonObject?.getBooleanOrFalse(key: String): Boolean = getBoolean(key)

fun JsonObject?.getJsonObject(key: String): JsonObject? = JsonUtils.getJsonObject(this, key)

fun JsonObject?.getObject(key: String): JsonObject? = getJsonObject(key)

fun JsonObject?.getJsonArray(key: String): JsonArray? = JsonUtils.getJsonArray(this, key)

fun JsonObject?.getArray(key: String): JsonArray? = getJsonArray(key)

/**
 * This is a new list of the array's elements. A missing or non-array member gives null, not an
 * empty list.
 */
fun JsonObject?.getArrayList(key: String): List<JsonElement>? = getJsonArray(key)?.toList()

/**
 * Only members are counted, so an object whose members are all JSON null is not empty.
 */
fun JsonObject?.isEmptyJson(): Boolean = this == null || size() == 0
