/*
 * Adds variable content to request params by first sending a separate "variableParams" service
 * request. That request carries the caller's language, country and isRestrict, plus its
 * serviceName as fromService. From the result it sets "login" and "variableContent" on the same
 * params object it was given, and returns that object.
 */
package com.ixvonex.extractor.dex.dispatch

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.engine.service.variable.content.VariableContentRequest
import com.ixvonex.extractor.dex.core.util.JsonUtils

class VariableParamsFiller {

    suspend fun fillParams(params: JsonObject): JsonObject {
        // request service
        val parameters = JsonObject().apply {
            addProperty(
                "serviceName",
                "variableParams"
            )
            addProperty(
                "language",
                JsonUtils.getString(params, "language")
            )
            addProperty(
                "country",
                JsonUtils.getString(params, "country")
            )
            // Tells the variableParams service which service it is filling parameters for.
            addProperty(
                "fromService",
                JsonUtils.getString(params, "serviceName")
            )
            addProperty(
                "isRestrict",
                JsonUtils.getBoolean(params, "isRestrict")
            )
        }

        // fill params
        VariableContentRequest(parameters).fetchJson().also {
            // The content is read from response.data.content.
            val content = JsonUtils.getJsonObject(JsonUtils.getJsonObject(it, "data"), "content")
            // mapping and fill params
            params.addProperty(
                "login",
                if (JsonUtils.getBoolean(content, "isLogin")) "1" else "0"
            )
            params.add("variableContent", content)
        }

        return params
    }

}
