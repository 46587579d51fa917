/*
 * Sends a "playlist.updatePlaylistVideo" request whose body is the base body plus the endpoint's
 * tracking params, url and endpoint, and reads the reply as a Boolean. Response processing goes to
 * a StatusExtractor built from the given params.
 */
package com.ixvonex.extractor.dex.status.parser

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.param.IRequestVideoPlaylistParam
import com.ixvonex.extractor.dex.request.base.RequestProvider as ResponseProcessor
import com.ixvonex.extractor.dex.status.extractor.StatusExtractor
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.core.response.BooleanParser
import com.ixvonex.extractor.dex.core.response.ResponseParser

class PlaylistVideoUpdater : RequestHandler<IRequestVideoPlaylistParam, Boolean> {
  override fun createResponse(): ResponseParser<Boolean> = BooleanParser()

  /**
   * A null element gives false instead of throwing.
   */
  override fun parseContent(element: JsonElement?): Boolean = element?.asBoolean ?: false

  /**
   * Declared as var, so the service name can be reassigned after construction.
   */
  override var serviceName = "playlist.updatePlaylistVideo"

  // Adds the service endpoint details to the request body as a serialized "params" string.
  override fun buildRequestBody(requestParam: IRequestVideoPlaylistParam): JsonObject =
    super.buildRequestBody(requestParam).apply {
      addProperty(
        "params",
        JsonObject().apply {
          addProperty("clickTrackingParams", requestParam.serviceEndpoint.trackingParams)
          addProperty("url", requestParam.serviceEndpoint.url)
          addProperty("endpoint", requestParam.serviceEndpoint.endpoint)
        }.toString(),
      )
    }

  override fun createProcessor(params: JsonObject): ResponseProcessor = StatusExtractor(params)
}
