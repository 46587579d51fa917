package com.ixvonex.extractor.dex.core.util

object StringHelper {
    /** The text between the first [start] and the next [end]; "" when either is missing. */
    @JvmStatic
    fun substringBetween(text: String?, start: String, end: String): String =
        JsonPathReader.substringBetween(text, start, end)

    /** The text after the first [start] up to the next [end]; "" when either is missing. */
    @JvmStatic
    fun findBetween(text: String?, start: String, end: String): String = substringBetween(text, start, end)

    /** At most the first [length] characters. */
    @JvmStatic
    fun truncate(text: String?, length: Int): String = text?.take(length) ?: ""
}
