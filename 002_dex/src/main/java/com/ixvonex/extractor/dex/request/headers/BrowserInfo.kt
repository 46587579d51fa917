package com.ixvonex.extractor.dex.request.headers

import com.ixvonex.extractor.dex.runtime.HotFixRuntime

/** The desktop browser the plug-in's requests present themselves as. */
internal object BrowserInfo {
    private const val DEFAULT =
        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"

    /** The user agent from the settings ("dex_request"/"user_agent"), else a Chrome on Windows. */
    fun userAgent(): String =
        HotFixRuntime.getConfig("dex_request", "user_agent")?.takeIf { it.contains("Chrome/") } ?: DEFAULT
}
