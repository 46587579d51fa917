package com.ixvonex.extractor.host.common.http

import fy.w_2

/**
 * Holds the factory that newBuilder calls; a fresh builder is made on every call.
 */
object OkHttpClientProvider {

    private var builderProvider: () -> w_2.b = { w_2.b() }

    @JvmStatic
    fun newBuilder(): w_2.b = builderProvider()

    /**
     * Replaces the factory for all later newBuilder calls; builders already returned are not
     * affected.
     */
    fun setBuilderProvider(provider: () -> w_2.b) {
        builderProvider = provider
    }

}
