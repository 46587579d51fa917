package com.ixvonex.extractor.dex.engine.util

/** Text with its \uXXXX escapes turned into the characters they stand for. */
object UnicodeUtil {
    private val ESCAPE = Regex("\\\\u([0-9a-fA-F]{4})")

    @JvmStatic
    fun decodeUnicode(text: String?): String =
        text?.let { ESCAPE.replace(it) { m -> m.groupValues[1].toInt(16).toChar().toString() } } ?: ""
}
