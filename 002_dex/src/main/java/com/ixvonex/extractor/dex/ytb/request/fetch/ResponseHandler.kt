/*
 * Turns a raw HTTP response into a result JsonObject for one service call and reports how parsing
 * went. handleResponse clears the cached continuation and click-tracking entries for the service.
 * It then routes the body to a subclass hook: handleError for a reload signal, parseNextPage when
 * a next page is requested, and parseResponse otherwise. Exceptions and null results become error
 * objects, so a JsonObject is returned tagged with serviceName.
 */
package com.ixvonex.extractor.dex.ytb.request.fetch

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixResponse
import com.ixvonex.extractor.dex.request2.ParseReporter
import com.ixvonex.extractor.dex.request2.TagCache as YoutubeParamsMap
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.ytb.request.RequestBody
import org.json.JSONException

abstract class ResponseHandler : RequestBody {

    override suspend fun handleResponse(requestParam: JsonObject, response: HotFixResponse): JsonObject {
        val serviceName = JsonUtils.getString(requestParam, "serviceName")
        // Both entries are blanked first, so a failed parse leaves no continuation or
        // click-tracking value from an earlier call of the same service.
        YoutubeParamsMap.getInstance()[YoutubeParamsMap.continuationPrefix + serviceName] = ""
        YoutubeParamsMap.getInstance()[YoutubeParamsMap.clickTrackingParamsPrefix + serviceName] = ""
        val startTime = System.currentTimeMillis()
        ParseReporter.reportBegin(requestParam)
        // The elvis after this try applies to every branch, handleError included, so a null from
        // any hook becomes a "no result" error with code -10010000.
        val responseClass = try {
            // A body containing "reload":"now" goes straight to handleError with code -10010000,
            // whatever nextPage says.
            if ("now" == JsonPathReader.substringBetween(response.getResponse(), "\"reload\":\"", "\"")) {
                handleError(-10010000, "reload now", "{\"reload\":\"now\"}")
            } else if (hasNextPage(requestParam)) {
                // The !! throws on a null body, and the catch below then passes "response is
                // empty" to handleError.
                parseNextPage(requestParam, response.getResponse()!!)
            } else {
                parseResponse(requestParam, response.getResponse()!!)
            }
        } catch (e: Throwable) {
            val responseString = response.getResponse()
            // The message joins class name and message; an IllegalStateException saying "bad"
            // gives "IllegalStateException>>bad".
            handleError(
                -10010000,
                e.javaClass.simpleName + ">>" + e.localizedMessage,
                if (TextUtils.isEmpty(responseString)) "response is empty" else responseString!!
            )
        } ?: ResponseBuilder.buildError(-10010000, "no result", response.getResponse())
        val cost = System.currentTimeMillis() - startTime
        // Failure and success are both reported with the elapsed cost.
        if (!ResponseBuilder.isSuccess(responseClass)) {
            ParseReporter.reportFailure(
                requestParam,
                JsonUtils.getInt(responseClass, "code"),
                JsonUtils.getString(responseClass, "msg"),
                cost
            )
        } else {
            ParseReporter.reportSuccess(requestParam, cost)
        }
        // The returned object carries the request's serviceName, whichever branch produced it.
        responseClass.addProperty("serviceName", JsonUtils.getString(requestParam, "serviceName"))
        return responseClass
    }

    @Throws(JSONException::class)
    abstract suspend fun parseResponse(requestParam: JsonObject, response: String): JsonObject?
    abstract suspend fun parseNextPage(requestParam: JsonObject, response: String): JsonObject?
    abstract suspend fun handleError(code: Int, msg: String, response: String): JsonObject?

    fun hasNextPage(requestParam: JsonObject): Boolean =
        !TextUtils.isEmpty(JsonUtils.getString(requestParam, "nextPage"))

    fun getServiceName(requestParam: JsonObject): String =
        JsonUtils.getString(requestParam, "serviceName")
}
