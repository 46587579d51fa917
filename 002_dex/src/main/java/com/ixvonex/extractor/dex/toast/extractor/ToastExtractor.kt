/*
 * Registers a ToastParser under the "pc" key for the inherited dispatcher, with false as the
 * default response.
 */
package com.ixvonex.extractor.dex.toast.extractor

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler as RequestStrategy
import com.ixvonex.extractor.dex.toast.parser.ToastParser
import com.ixvonex.extractor.dex.core.response.ResponseBuilder

class ToastExtractor(
  params: JsonObject,
) : StrategyDispatcher(params) {
  override fun getHandlers(): Map<String, RequestStrategy> =
    mutableMapOf<String, RequestStrategy>(Pair("pc", ToastParser()))

  /**
   * The default wraps false in a JsonPrimitive, so it keeps a Boolean shape, just as the array
   * extractor keeps an array shape.
   */
  override fun createDefaultResponse(): JsonObject = ResponseBuilder.defaultResult(JsonPrimitive(false))
}
