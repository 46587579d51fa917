package com.ixvonex.extractor.dex.request.headers

import com.ixvonex.extractor.dex.core.util.EndpointParser
import com.ixvonex.extractor.dex.runtime.HotFixRuntime

/** The cookies a logged-out request carries, from the settings (group "dex_request"). */
internal object CookieConfig {
    /** "page_cookie": the cookie of every page request; none by default. */
    fun defaultPageCookie(): String = HotFixRuntime.getConfig("dex_request", "page_cookie") ?: ""

    /** "service_cookie": `{"serviceName": "cookie"}`, the cookie of a service's next pages. */
    fun serviceCookieMap(): Map<String, String> =
        EndpointParser.parseEndpoint(HotFixRuntime.getConfig("dex_request", "service_cookie"))
            .entrySet().filter { it.value.isJsonPrimitive }.associate { it.key to it.value.asString }
}
