package com.ixvonex.extractor.dex.core.util

import android.content.Context

/** The host's application context, as the host handed it over. */
object ContextHolder {
    private var context: Context? = null

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    @JvmStatic
    fun get(): Context = context ?: throw IllegalStateException("the host has not set a context")
}
