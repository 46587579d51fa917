/*
 * Checks that the sign function fetched from the config server deciphers signatures, and that a
 * video's analysis returns signed stream URLs, including for an age-restricted video.
 * awaitSignFunction polls until HotFixHost.signManager's function turns SignService's cipher of a
 * signature back into that signature, because the function may not be ready yet. audioUrl then
 * runs the analysis and returns its single audio stream URL. The age-restricted test also runs
 * both fetchers on an unknown video and reads their failure reasons.
 */
package com.ixvonex.extractor.host.jobs

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixvonex.extractor.dex.adult.AgeVerifiedPlayerFetcher
import com.ixvonex.extractor.dex.adult.EmbedPlayerFetcher
import com.ixvonex.extractor.dex.dispatch.VariableParamsFiller
import com.ixvonex.extractor.host.HostGetter
import com.ixvonex.extractor.host.HotFixHost
import com.ixvonex.extractor.host.SiteTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.site.SignService

/** The sign function from the config server, then a video's streams with deciphered URLs. */
class SignAndAnalysisJobsTest : SiteTest() {

    /**
     * Tries up to 200 times, 50 ms apart (about 10 s), and stops calling once the result matches.
     * A function that never arrives, or deciphers wrongly, fails the final assertEquals.
     */
    private fun awaitSignFunction(videoId: String) {
        val signature = SignService.signature(videoId, 140)
        var deciphered: String? = null
        repeat(200) {
            if (deciphered != signature) {
                Thread.sleep(50)
                // Runs the current sign function on the ciphered signature; before a function is
                // loaded, the result simply fails to match.
                deciphered = HostGetter.callJsFunction(HotFixHost.signManager.signFun, SignService.cipher(signature))
            }
        }
        assertEquals(signature, deciphered)
    }

    /**
     * Analysis parameters for a watch address, with isRestrict false.
     */
    private fun params(videoId: String) = JsonObject().apply {
        addProperty("url", "https://www.youtube.com/watch?v=$videoId")
        addProperty("language", "en")
        addProperty("country", "US")
        addProperty("isRestrict", false)
    }

    /** The signed audio stream of the video's analysis. */
    private fun audioUrl(videoId: String): String {
        // analyse takes and returns JSON text.
        val analysis = JsonParser.parseString(HotFixHost.analysis.analyse(params(videoId).toString())).asJsonObject
        // The whole answer is the failure message, so a failed analysis shows its content.
        assertTrue(analysis.toString(), analysis.get("success").asBoolean)
        // Exactly one video stream is expected, and single below demands exactly one audio stream.
        assertEquals(1, analysis.getAsJsonArray("videoStreams").size())
        return analysis.getAsJsonArray("audioStreams").single().asJsonObject.get("url").asString
    }

    @Test
    fun signFunctionDeciphersAndTheStreamsComeSigned() {
        awaitSignFunction("v4")
        assertTrue(audioUrl("v4").endsWith("&sig=${SignService.signature("v4", 140)}"))
    }

    @Test
    fun anAgeRestrictedVideoPlaysAfterTheAgeCheckOrThroughTheEmbeddedPlayer() {
        awaitSignFunction("v7")
        val signed = "&sig=${SignService.signature("v7", 140)}"
        assertTrue(audioUrl("v7").endsWith(signed))
        // With the login cookie cleared, the restricted video must still be analysed and come back
        // with the same signature.
        HotFixHost.loginCookie.setLoginCookie(null)
        assertTrue(audioUrl("v7").endsWith(signed))

        // a video the site does not have: each route answers the reason its fetcher gives
        runBlocking {
            // nope is a video id the site does not have; the embed fetcher answers with a reason
            // instead of throwing.
            val embed = EmbedPlayerFetcher(VariableParamsFiller().fillParams(params("nope"))).fetchPlayerResponse()
            assertEquals("adult video player response is null", embed.getJSONObject("playabilityStatus").getString("reason"))
            // The account's cookie is set again before the age-check fetcher runs; that fetcher is
            // built with an empty second argument.
            HotFixHost.loginCookie.setLoginCookie(state.account.cookie)
            val check = AgeVerifiedPlayerFetcher(VariableParamsFiller().fillParams(params("nope")), "").fetchPlayerResponse()
            assertTrue(check.getJSONObject("playabilityStatus").getString("reason").startsWith("check request create fail"))
        }
    }
}
