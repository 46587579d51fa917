/*
 * Registers an ArrayParser under the "pc" key for the inherited dispatcher and gives it an
 * empty-array default response.
 */
package com.ixvonex.extractor.dex.array.extractor

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler as RequestStrategy
import com.ixvonex.extractor.dex.query.search.ArrayParser
import com.ixvonex.extractor.dex.core.response.ResponseBuilder

class ArrayExtractor(
  params: JsonObject,
) : StrategyDispatcher(params) {
  override fun getHandlers(): Map<String, RequestStrategy> =
    mutableMapOf<String, RequestStrategy>(Pair("pc", ArrayParser()))

  /**
   * The default wraps an empty JsonArray, not null, so it keeps an array shape.
   */
  override fun createDefaultResponse(): JsonObject = ResponseBuilder.defaultResult(JsonArray())
}
