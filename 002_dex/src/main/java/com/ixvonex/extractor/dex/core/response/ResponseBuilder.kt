package com.ixvonex.extractor.dex.core.response

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * The envelope every step of the plug-in answers with:
 * `{"code": 200, "msg": "...", "data": {"content": ..., "params": {...}}, "response": "..."}`.
 * Code 200 is success; a parser's own failures are negative codes.
 * The success forms take either the data object itself (one that has "content") or the content
 * alone; the error forms take the raw response and the content a typed caller falls back to.
 */
object ResponseBuilder {
    const val SUCCESS = 200
    /** No strategy gave an answer. */
    const val NO_RESULT = -1

    @JvmStatic
    fun isSuccess(json: JsonObject?): Boolean =
        json?.get("code")?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asInt }.getOrNull() } == SUCCESS

    @JvmStatic
    fun buildSuccess(body: JsonElement?): JsonObject = JsonObject().apply {
        addProperty("code", SUCCESS)
        addProperty("msg", "success")
        add("data", if (body is JsonObject && body.has("content")) body else JsonObject().apply { add("content", body) })
    }

    @JvmStatic
    @JvmOverloads
    fun buildError(code: Int, msg: String?, response: String? = null, content: JsonElement? = null): JsonObject =
        JsonObject().apply {
            addProperty("code", code)
            addProperty("msg", msg ?: "")
            response?.let { addProperty("response", it) }
            content?.let { add("data", JsonObject().apply { add("content", it) }) }
        }

    /** What a dispatcher answers when none of its strategies did: [content] as the fallback. */
    @JvmStatic
    @JvmOverloads
    fun buildDefault(content: JsonElement? = null): JsonObject = buildError(NO_RESULT, "no result", null, content)

    // The same three, under the names their callers use.
    @JvmStatic fun success(body: JsonElement?) = buildSuccess(body)
    @JvmStatic fun successResponse(body: JsonElement?) = buildSuccess(body)
    @JvmStatic fun createSuccess(body: JsonElement?) = buildSuccess(body)
    @JvmStatic fun wrapSuccess(body: JsonElement?) = buildSuccess(body)
    @JvmStatic fun buildResponse(body: JsonElement?) = buildSuccess(body)
    @JvmStatic fun buildResult(body: JsonElement?) = buildSuccess(body)
    @JvmStatic fun build(body: JsonElement?) = buildSuccess(body)
    @JvmStatic fun ofJson(body: JsonElement?) = buildSuccess(body)
    @JvmStatic fun ofElement(body: JsonElement?) = buildSuccess(body)
    @JvmStatic fun fromContent(body: JsonElement?) = buildSuccess(body)
    @JvmStatic fun fromArray(body: JsonElement?) = buildSuccess(body)

    @JvmStatic @JvmOverloads
    fun error(code: Int, msg: String?, response: String? = null, content: JsonElement? = null) = buildError(code, msg, response, content)
    @JvmStatic @JvmOverloads
    fun createError(code: Int, msg: String?, response: String? = null, content: JsonElement? = null) = buildError(code, msg, response, content)
    @JvmStatic @JvmOverloads
    fun buildErrorResponse(code: Int, msg: String?, response: String? = null, content: JsonElement? = null) = buildError(code, msg, response, content)
    @JvmStatic @JvmOverloads
    fun errorResponse(code: Int, msg: String?, response: String? = null, content: JsonElement? = null) = buildError(code, msg, response, content)
    @JvmStatic
    fun failure(code: Int, msg: String?, response: String?, content: JsonElement?) = buildError(code, msg, response, content)
    @JvmStatic
    fun create(code: Int, msg: String?, response: String?, content: JsonElement?) = buildError(code, msg, response, content)

    @JvmStatic fun failure(content: JsonElement?) = buildDefault(content)
    @JvmStatic @JvmOverloads fun create(content: JsonElement? = null) = buildDefault(content)
    @JvmStatic fun defaultResult(content: JsonElement?) = buildDefault(content)
    @JvmStatic fun defaultResponse(content: JsonElement?) = buildDefault(content)
    @JvmStatic fun buildDefaultResponse(content: JsonElement?) = buildDefault(content)
    @JvmStatic fun buildArrayResponse(content: JsonElement?) = buildDefault(content)
    @JvmStatic fun empty(content: JsonElement?) = buildDefault(content)
    @JvmStatic fun wrapResult(content: JsonElement?) = buildDefault(content)
}
