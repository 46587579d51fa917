package com.ixvonex.extractor.dex.core.util

import com.ixvonex.extractor.dex.request.headers.BrowserInfo
import kotlin.random.Random

/** User agents for the sign requests. */
object UserAgentUtil {
    /** The browser the plug-in's requests present themselves as. */
    @JvmStatic
    fun getUserAgent(): String = BrowserInfo.userAgent()

    /** A desktop Chrome of a random recent version, so one install keeps one of its own. */
    @JvmStatic
    fun generateUserAgent(): String =
        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) " +
            "Chrome/${Random.nextInt(110, 125)}.0.0.0 Safari/537.36"
}
