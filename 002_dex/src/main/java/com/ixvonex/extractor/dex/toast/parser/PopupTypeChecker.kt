/*
 * Reads actions.openPopupAction.popupType from the content and gives success with true only for an
 * exact "TOAST" match. Next-page requests always fail with code -490100, and errors give a failure
 * that carries false.
 */
package com.ixvonex.extractor.dex.toast.parser

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONObject

class PopupTypeChecker: ResponseHandler() {
  override suspend fun parseResponse(
    json: JsonObject,
    content: String,
  ): JsonObject {
    // The comparison is case-sensitive, so a popupType of "toast" gives false.
    val type = JsonPathReader.readString("actions.openPopupAction.popupType", JSONObject(content))
    return ResponseBuilder.success(
      JsonPrimitive("TOAST" == type),
    )
  }

  override suspend fun parseNextPage(
    json: JsonObject,
    content: String,
  ): JsonObject = handleError(-490100, "no more", "")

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
