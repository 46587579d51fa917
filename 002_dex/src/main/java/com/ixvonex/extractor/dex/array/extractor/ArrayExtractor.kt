package com.ixvonex.extractor.dex.array.extractor

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.engine.dispatch.base.RequestStrategy
import com.ixvonex.extractor.dex.engine.feature.array.parser.ArrayParser
import com.ixvonex.extractor.dex.engine.response.ResponseBuilder

class ArrayExtractor(
  params: JsonObject,
) : StrategyDispatcher(params) {
  override fun getStrategyQueue(): Map<String, RequestStrategy> =
    mutableMapOf<String, RequestStrategy>(Pair("pc", ArrayParser()))

  /**
   * An empty JsonArray is the fallback, so the default result still has array shape for callers.
   */
  override fun createDefaultResponse(): JsonObject = ResponseBuilder.defaultResult(JsonArray())
}
