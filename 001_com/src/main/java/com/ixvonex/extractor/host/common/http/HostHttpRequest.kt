/*
 * Turns one HotFixRequest into a blocking OkHttp call on the caller's thread, then into a
 * HotFixResponse with the status code and the full body text. Every header except "tag" is copied;
 * "tag" is never sent and only names the service in a later error report. The OkHttp client is
 * built on the first request.
 */
package com.ixvonex.extractor.host.common.http

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.base.http.HotFixResponse
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixHttpRequest
import com.ixvonex.extractor.host.host_interface.ytb_data.RequestErrorRegistry
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Sends the plug-in's requests with OkHttp, to the address SiteSettings routes them to. A refused
 * sign-in (401) and a robot check (429) are told to RequestErrorRegistry; a request that could not
 * be sent answers code 10000 with the reason.
 */
object HostHttpRequest : IHotFixHttpRequest {
    private val client by lazy { OkHttpClientProvider.newBuilder().build() }

    override fun request(request: HotFixRequest): HotFixResponse = try {
        // A JSON body takes priority. Otherwise the form fields are added as already encoded, and
        // with neither the body is an empty form. A request with no requestBody leaves this null.
        val body = request.requestBody?.let { given ->
            given.bodyJson?.toRequestBody("application/json".toMediaType())
                ?: FormBody.Builder().apply { given.bodyParams?.forEach { (k, v) -> addEncoded(k, v) } }.build()
        }
        val builder = Request.Builder().url(SiteSettings.route(request.url))
        // A POST with no body sends zero bytes, because OkHttp rejects a POST without a body. Any
        // other method becomes GET and drops the body.
        if (request.requestMethod == HotFixRequestMethod.POST) builder.post(body ?: ByteArray(0).toRequestBody()) else builder.get()
        request.header?.forEach { (name, value) -> if (name != "tag") builder.header(name, value) }
        client.newCall(builder.build()).execute().use { HotFixResponse(it.code, it.body?.string() ?: "") }.also {
            val error = when (it.code) {
                401 -> "unauthorized_error"
                429 -> "recaptcha"
                else -> null
            }
            if (error != null) {
                // serviceName is JSON null when the request had no "tag" header.
                RequestErrorRegistry.onRequestError(JsonObject().apply { addProperty("serviceName", request.header?.get("tag")) }, error)
            }
        }
    } catch (e: Exception) {
        HotFixResponse(10000, e.toString())
    }
}
