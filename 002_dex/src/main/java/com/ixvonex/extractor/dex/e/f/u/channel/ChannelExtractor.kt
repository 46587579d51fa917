package com.ixvonex.extractor.dex.e.f.u.channel

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.core.dispatch.base.RequestStrategy
import com.ixvonex.extractor.dex.channel.subscribe.ChannelSubscribeMutation

/**
 * Only the "pc" strategy is registered, for a channel subscribe mutation.
 */
class ChannelExtractor(params: JsonObject) : StrategyDispatcher(params) {

    override val handlers: MutableMap<String, RequestStrategy>
        get() = mutableMapOf<String, RequestStrategy>().apply {
            put("pc", ChannelSubscribeMutation())
        }
}
