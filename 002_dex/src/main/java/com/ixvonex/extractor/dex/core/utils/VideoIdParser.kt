package com.ixvonex.extractor.dex.core.utils

import android.net.Uri

/** The id of a video from its address (watch, short, embed or share link). */
object VideoIdParser {
    private val PATH = Regex("/(?:shorts|embed|live|v)/([\\w-]{6,})")

    @JvmStatic
    fun extractVideoId(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        val uri = Uri.parse(url)
        uri.getQueryParameter("v")?.takeIf { it.isNotEmpty() }?.let { return it }
        if (uri.host?.endsWith("youtu.be") == true) return uri.pathSegments.firstOrNull() ?: ""
        return PATH.find(url)?.groupValues?.get(1) ?: ""
    }
}
