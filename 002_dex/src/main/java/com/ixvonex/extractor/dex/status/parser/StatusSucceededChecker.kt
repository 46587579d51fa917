/*
 * Turns raw content into a success result that holds true only when the top-level "status" equals
 * STATUS_SUCCEEDED, ignoring case. Next-page requests and errors both give a failure that carries
 * false.
 */
package com.ixvonex.extractor.dex.status.parser

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONObject

class StatusSucceededChecker : ResponseHandler() {
  override suspend fun parseResponse(
    json: JsonObject,
    content: String,
  ): JsonObject {
    // The content string is parsed with org.json, not the Gson json argument, and malformed
    // content makes JSONObject throw JSONException.
    val status = JsonPathReader.readString("status", JSONObject(content))
    return ResponseBuilder.success(
      JsonPrimitive("STATUS_SUCCEEDED".equals(status, true)),
    )
  }

  override suspend fun parseNextPage(
    json: JsonObject,
    content: String,
  ): JsonObject = handleError(-540100, "no more", "")

  override suspend fun handleError(
    code: Int,
    message: String,
    detailed: String,
  ): JsonObject = ResponseBuilder.failure(
    code,
    message,
    detailed,
    JsonPrimitive(false),
  )
}
