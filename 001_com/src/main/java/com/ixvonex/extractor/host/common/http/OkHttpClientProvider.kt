/*
 * Hands out OkHttpClient builders from a replaceable factory: newBuilder calls whichever lambda
 * setBuilderProvider last installed, which by default is a fresh OkHttpClient.Builder.
 */
package com.ixvonex.extractor.host.common.http

import okhttp3.OkHttpClient

object OkHttpClientProvider {

    private var builderProvider: () -> OkHttpClient.Builder = { OkHttpClient.Builder() }

    @JvmStatic
    fun newBuilder(): OkHttpClient.Builder = builderProvider()

    fun setBuilderProvider(provider: () -> OkHttpClient.Builder) {
        builderProvider = provider
    }

}
