package com.ixvonex.extractor.dex.core.utils

import java.net.URLDecoder

/** Reads values out of a page's text. */
object PageScraper {
    /** The first group of [regex] in [text]; throws when it does not match. */
    @JvmStatic
    fun matchGroup(regex: String, text: String): String? =
        Regex(regex).find(text)?.groupValues?.get(1) ?: throw IllegalStateException("no match for $regex")

    /** The whole first match of [regex] in [text], null when it does not match. */
    @JvmStatic
    fun findGroup(regex: String, text: String): String? = Regex(regex).find(text)?.value

    /** A query string as a map, its values URL-decoded. */
    @JvmStatic
    fun parseVideoInfo(text: String): Map<String, String> = text.split("&").mapNotNull {
        val eq = it.indexOf('=')
        if (eq <= 0) null else it.substring(0, eq) to URLDecoder.decode(it.substring(eq + 1), "UTF-8")
    }.toMap()
}
