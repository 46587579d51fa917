/*
 * Answers the host's synchronous analysis call for one video. The JSON params are tagged with the
 * service name "analysis" and their variable values are filled in. A player request is then posted
 * for the video id found in "url", and on success PlayerResponseLoader turns the answer into an
 * AnalyseInfo. A failed or empty answer yields an AnalyseInfo that carries only an error message.
 * Either way the result goes back as JSON text.
 */
package com.ixvonex.extractor.dex.core.analysis

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.base.ytb.analysis.IAnalysisHandler
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixGetter
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixHttpRequest
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixLog
import com.ixvonex.extractor.dex.HotFixBase
import com.ixvonex.extractor.dex.adult.PlayerResponseLoader
import com.ixvonex.extractor.dex.core.analysis.model.AnalyseInfo
import com.ixvonex.extractor.dex.core.util.EndpointParser
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.core.utils.VideoIdParser
import com.ixvonex.extractor.dex.dispatch.VariableParamsFiller
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

/** Module 265: asks the site's player for one video and reads its streams from the answer. */
class AnalysisHandler(log: IHotFixLog, getter: IHotFixGetter, request: IHotFixHttpRequest) :
    HotFixBase(log, getter, request), IAnalysisHandler {

    /**
     * runBlocking holds the calling thread until the suspending request and loading finish, since
     * analyse must return a plain String.
     */
    override fun analyse(params: String): String = runBlocking {
        // Params that do not parse are replaced by an empty object, so the flow still runs and
        // produces an AnalyseInfo.
        val request = VariableParamsFiller().fillParams((EndpointParser.parse(params) ?: JsonObject()).apply {
            addProperty("serviceName", "analysis")
        })
        val videoId = VideoIdParser.extractVideoId(JsonUtils.getString(request, "url"))
        val response = PlayerRequest().execute(request)
        // Both a success status and a non-empty body are required before the body is parsed as
        // JSON.
        val info = if (response.isSuccessful && !response.response.isNullOrEmpty()) {
            PlayerResponseLoader.instance.fetchPlayer(request, JSONObject(response.response!!), videoId, "")
        } else {
            // success keeps its false default, so only the message and the HTTP code tell the
            // caller what went wrong.
            AnalyseInfo().apply { errorMessage = "player request fail, code: ${response.code}" }
        }
        info.toJson().toString()
    }

    /** The player request of one video. */
    private class PlayerRequest : RetryableRequest() {
        /**
         * Fills the request body: the page url goes into payload and the video id into rootMap.
         * The id is derived from the same "url" as in analyse.
         */
        override suspend fun prepare(requestParam: JsonObject) {
            payload["graftUrl"] = JsonUtils.getString(requestParam, "url")
            rootMap["videoId"] = VideoIdParser.extractVideoId(JsonUtils.getString(requestParam, "url"))
        }

        /**
         * The player endpoint is posted to with the inherited requestKey as its query key.
         */
        override suspend fun buildRequest(requestParam: JsonObject): HotFixRequest =
            HotFixRequest("https://www.youtube.com/youtubei/v1/player?key=$requestKey", HotFixRequestMethod.POST)
    }
}
