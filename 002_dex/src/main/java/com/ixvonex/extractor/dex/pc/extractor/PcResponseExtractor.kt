/*
 * Plugs a PlaylistQueueMutation handler into the inherited dispatcher under the "pc" key, and
 * overrides no default response, unlike the array and toast extractors.
 */
package com.ixvonex.extractor.dex.pc.extractor

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler as RequestStrategy
import com.ixvonex.extractor.dex.pc.parser.PlaylistQueueMutation

class PcResponseExtractor(
    params: JsonObject
) : StrategyDispatcher(params) {
    override fun getHandlers(): Map<String, RequestStrategy> =
        mutableMapOf<String, RequestStrategy>(Pair("pc", PlaylistQueueMutation()))
}
