package com.ixvonex.extractor.dex.core.util

import android.content.Context

/** What the plug-in keeps between runs, in its own preferences file of the host. */
object SpUtil {
    private fun prefs() = ContextHolder.get().getSharedPreferences("hotfix_dex", Context.MODE_PRIVATE)

    @JvmStatic
    fun getString(key: String): String = prefs().getString(key, "") ?: ""

    @JvmStatic
    fun putString(key: String, value: String?) {
        prefs().edit().putString(key, value).apply()
    }

    @JvmStatic
    fun put(key: String, value: String?) = putString(key, value)
}
