package com.ixvonex.extractor.dex.core.util

/** Numbers and flags from the site's text, with a default for text that is none. */
object NumberParser {
    @JvmStatic
    fun parseInt(text: String?, default: Int): Int = text?.trim()?.toIntOrNull() ?: default

    @JvmStatic
    fun toInt(text: String?, default: Int): Int = parseInt(text, default)

    @JvmStatic
    fun parseLong(text: String?, default: Long): Long = text?.trim()?.toLongOrNull() ?: default

    @JvmStatic
    fun parseBoolean(text: String?, default: Boolean): Boolean = when (text?.trim()?.lowercase()) {
        "true" -> true
        "false" -> false
        else -> default
    }

    /** The digits of [text] alone, e.g. "1,234 views" gives "1234". */
    @JvmStatic
    fun extractDigits(text: String?): String = text?.filter { it.isDigit() } ?: ""
}
