package com.ixvonex.extractor.dex.adult

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.analysis.model.AnalyseInfo
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.error.PlayerResponseErrorException
import org.json.JSONObject

/**
 * Turns a video's player response into its streams. An age-restricted video gets its player
 * response another way first: through the age check when logged in, through the embed page when
 * not. A video that cannot play comes back unsuccessful with the site's status and reason.
 */
class PlayerResponseLoader {
    suspend fun fetchPlayer(params: JsonObject, playerResponse: JSONObject, videoId: String, xsrfToken: String): AnalyseInfo =
        try {
            when (val status = checkPlayable(playerResponse, true)) {
                "OK" -> analyse(playerResponse, videoId)
                else -> loadRestricted(params, status, videoId, xsrfToken)
            }
        } catch (e: PlayerResponseErrorException) {
            AnalyseInfo().apply {
                isSuccess = false
                errorMessage = e.msg
                status = e.status
                msg = e.msg
                subReason = e.subReason
            }
        }

    private suspend fun loadRestricted(params: JsonObject, reason: String, videoId: String, xsrfToken: String): AnalyseInfo {
        AdultAnalytics.logStart(params, reason)
        val source = if (JsonUtils.getString(params, "login") == "1") {
            AgeVerifiedPlayerFetcher(params, xsrfToken)
        } else {
            EmbedPlayerFetcher(params)
        }
        val response = source.fetchPlayerResponse()
        try {
            checkPlayable(response, false)
        } catch (e: PlayerResponseErrorException) {
            AdultAnalytics.logFailure(params, e.status, e.msg, reason, videoId)
            throw e
        }
        return analyse(response, videoId).also {
            if (it.isSuccess) {
                AdultAnalytics.logSuccess(params, reason)
            } else {
                AdultAnalytics.logFailure(params, it.status, it.errorMessage, reason, videoId)
            }
        }
    }

    /**
     * The response's status when it plays ("OK"), or, with [allowRestricted], when only the age
     * check stops it; any other status throws.
     */
    private fun checkPlayable(response: JSONObject, allowRestricted: Boolean): String {
        val status = JsonPathReader.getValue("playabilityStatus.status", response)
        if (status == "OK" || allowRestricted && status in RESTRICTED) return status
        throw PlayerResponseErrorException(
            status,
            JsonPathReader.getValue("playabilityStatus.reason", response),
            JsonPathReader.getValue("playabilityStatus.errorScreen.playerErrorMessageRenderer.subreason.simpleText", response)
        )
    }

    private fun analyse(response: JSONObject, videoId: String): AnalyseInfo =
        StreamInfoParser().parseVideo(response, videoId).apply {
            status = JsonPathReader.getValue("playabilityStatus.status", response)
            msg = errorMessage ?: ""
        }

    companion object {
        private val RESTRICTED = setOf("LOGIN_REQUIRED", "AGE_CHECK_REQUIRED", "AGE_VERIFICATION_REQUIRED", "CONTENT_CHECK_REQUIRED")

        @JvmStatic
        val instance by lazy { PlayerResponseLoader() }
    }
}
