package com.ixvonex.extractor.dex.core.util

import java.net.URLEncoder

/** Form parameters, their values URL-encoded as a form body sends them. */
object ParamUtil {
    @JvmStatic
    fun encode(params: Map<String, String>): MutableMap<String, String> =
        params.mapValuesTo(LinkedHashMap()) { URLEncoder.encode(it.value, "UTF-8") }
}
