/*
 * Builds a player response from two GET requests that share one header map. The first fetches the
 * video's embed page and pulls a player script URL and an sts value from it. The second calls
 * get_video_info with that sts, and its player_response entry becomes the result. When the embed
 * page fails, loadDecryptionCode returns null and the URL leaves out sts. A missing
 * player_response or a failed request gives an errorResponse, and an IOException from the embed
 * request is rethrown as a RuntimeException.
 */
package com.ixvonex.extractor.dex.adult

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.core.player.model.DecryptionCode
import com.ixvonex.extractor.dex.request.headers.HeaderUtils
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.core.utils.PageScraper
import com.ixvonex.extractor.dex.core.utils.VideoIdParser
import com.ixvonex.extractor.dex.runtime.HotFixRuntime as RemoteConfig
import java.io.IOException
import org.json.JSONObject

/**
 * 先请求 embed 页获取 sts 等解码信息，再请求 get_video_info 接口获取 player response。
 */
class EmbedPlayerFetcher(private val requestParam: JsonObject) : PlayerResponseSource {

    override suspend fun fetchPlayerResponse(): JSONObject {
        // 请求 embed 页面获取解码信息
        val videoId = VideoIdParser.extractVideoId(JsonUtils.getString(requestParam, "url"))
        val headers = HeaderUtils.getBaseHeaders(requestParam)
        // Only sts is used from the result below; a null result leads to a URL without sts.
        val decryptionCode = loadDecryptionCode(requestParam, videoId, headers)
        val formatInfoUrl = buildVideoInfoUrl(requestParam, videoId, decryptionCode?.sts)
        // 执行请求，并获取 PlayerResponse
        val httpRes = RemoteConfig.httpRequest().request(
            HotFixRequest(formatInfoUrl, HotFixRequestMethod.GET).apply {
                setHeader(headers)
            }
        )
        if (httpRes.isSuccessful && !TextUtils.isEmpty(httpRes.response)) {
            val videoInfo = PageScraper.parseVideoInfo(httpRes.response!!)
            // parseVideoInfo yields a map of fields, and player_response holds the response as a
            // JSON string that is parsed just below.
            val playerResponse = videoInfo["player_response"]
            if (playerResponse.isNullOrEmpty()) {
                return errorResponse("adult video player response is null")
            } else {
                return JSONObject(playerResponse)
            }
        } else {
            return errorResponse("adult video get video info error, code: ${httpRes.code}, res: ${httpRes.response}")
        }
    }

    /**
     * 获取 embed 页，而后提取其中的解码信息 DecryptionCode
     */
    private fun loadDecryptionCode(
        requestParam: JsonObject,
        videoId: String,
        headers: MutableMap<String, String>
    ): DecryptionCode? {
        // Only IOException is caught and wrapped; other exceptions pass through unchanged.
        try {
            val res = RemoteConfig.httpRequest().request(
                HotFixRequest("https://www.youtube.com/embed/${videoId}", HotFixRequestMethod.GET).apply {
                    setHeader(headers)
                }
            )
            if (!res.isSuccessful || TextUtils.isEmpty(res.response)) {
                return null
            }

            // 尝试获取解码函数所在位置
            var jsUrl: String?
            try {
                // The value is stripped of backslashes and quotes, so "\/s\/player\/base.js"
                // becomes /s/player/base.js; the fallbacks run only if matchGroup throws, not when
                // it returns null.
                jsUrl = PageScraper.matchGroup(
                    "\"assets\":.+?\"js\":\\s*(\"[^\"]+\")",
                    res.response!!
                )?.replace("\\", "")?.replace("\"", "")
            } catch (e: Exception) {
                jsUrl = PageScraper.findGroup(
                    "\"jsUrl\":\\s*(\"[^\"]+base.js\")",
                    res.response!!
                )
                if (jsUrl.isNullOrEmpty()) {
                    jsUrl = PageScraper.findGroup(
                        "src=\"*(\"[^\"]+base.js\")",
                        res.response!!
                    )
                    if (!jsUrl.isNullOrEmpty()) {
                        // Quotes are removed and the text after the first "=" is kept.
                        jsUrl = jsUrl.replace("\"", "").split("=")[1]
                    }
                } else {
                    jsUrl = jsUrl.replace("\"", "").split(":")[1]
                }
            }

            // A URL starting with "//" gets "https:" so it is absolute.
            if (jsUrl?.startsWith("//") == true) {
                jsUrl = "https:$jsUrl"
            }
            // A script URL that was not found becomes an empty string before it goes into
            // DecryptionCode.
            if (jsUrl == null) {
                jsUrl = ""
            }

            // 尝试提取 sts 参数
            return try {
                // sts must be digits; no match or an exception gives an empty sts.
                val sts = PageScraper.matchGroup("\"sts\"\\s*:\\s*(\\d+)", res.response!!)
                DecryptionCode(jsUrl, sts ?: "")
            } catch (e: Exception) {
                DecryptionCode(jsUrl, "")
            }

        } catch (e: IOException) {
            throw RuntimeException(
                "Could load decryption code form restricted video for the Youtube service.",
                e
            )
        }
    }

    /**
     * 拼接 get_video_info 请求地址，sts 为空时去掉 sts 参数
     */
    private fun buildVideoInfoUrl(requestParam: JsonObject, videoId: String, sts: String?): String {
        // country and language from the request become the gl and hl parameters.
        val formatInfoUrl = "https://www.youtube.com/get_video_info?video_id=$videoId" +
                "&eurl=https://youtube.googleapis.com/v/$videoId" +
                "&sts=${sts ?: ""}" +
                "&ps=default" +
                "&gl=${JsonUtils.getString(requestParam, "country")}" +
                "&hl=${JsonUtils.getString(requestParam, "language")}"

        // With an empty sts only the text "&sts=" is removed, so "…&sts=&ps=default" becomes
        // "…&ps=default".
        return if (TextUtils.isEmpty(sts)) formatInfoUrl.replace("&sts=", "") else formatInfoUrl
    }

}
