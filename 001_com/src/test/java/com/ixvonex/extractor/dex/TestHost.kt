package com.ixvonex.extractor.dex

import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixResponse
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixHttpRequest
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixLog
import com.ixvonex.extractor.dex.runtime.HotFixRuntime

/** The host's part in tests: answers each request with [answer] and keeps what was sent and logged. */
class TestHost(private val answer: (HotFixRequest) -> HotFixResponse) : IHotFixHttpRequest, IHotFixLog {
    val requests = mutableListOf<HotFixRequest>()
    val events = mutableListOf<Pair<String, Map<String, String>>>()

    override fun request(request: HotFixRequest): HotFixResponse {
        requests.add(request)
        return answer(request)
    }

    override fun log(event: String, vararg params: Pair<String, String>) {
        events.add(event to params.toMap())
    }

    fun install(): TestHost = apply { HotFixRuntime.init(this, null, this, null) }
}
