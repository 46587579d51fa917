package com.ixvonex.extractor.dex.core.util

object StringHelper {
    /** The text between the first [start] and the next [end]; "" when either is missing. */
    @JvmStatic
    fun substringBetween(text: String?, start: String, end: String): String =
        JsonPathReader.substringBetween(text, start, end)

    /** The text that ends at the first [end] and starts after the last [start] before it. */
    @JvmStatic
    fun findBetween(text: String?, start: String, end: String): String {
        val to = text?.indexOf(end) ?: -1
        if (to < 0) return ""
        val from = text!!.lastIndexOf(start, to)
        return if (from < 0) "" else text.substring(from + start.length, to)
    }

    /** At most the first [length] characters. */
    @JvmStatic
    fun truncate(text: String?, length: Int): String = text?.take(length) ?: ""
}
