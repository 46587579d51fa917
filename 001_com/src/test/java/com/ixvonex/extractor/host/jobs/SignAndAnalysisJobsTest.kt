package com.ixvonex.extractor.host.jobs

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixvonex.extractor.host.HostGetter
import com.ixvonex.extractor.host.HotFixHost
import com.ixvonex.extractor.host.SiteTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.site.SignService

/** The sign function from the config server (D56), then a video's streams with deciphered URLs (D55). */
class SignAndAnalysisJobsTest : SiteTest() {

    @Test
    fun signFunctionDeciphersAndTheStreamsComeSigned() {
        val signature = SignService.signature("v4", 140)
        var deciphered: String? = null
        repeat(200) {
            if (deciphered != signature) {
                Thread.sleep(50)
                deciphered = HostGetter.callJsFunction(HotFixHost.signManager.signFun, SignService.cipher(signature))
            }
        }
        assertEquals(signature, deciphered)

        val analysis = JsonParser.parseString(HotFixHost.analysis.analyse(JsonObject().apply {
            addProperty("url", "https://www.youtube.com/watch?v=v4")
            addProperty("language", "en")
            addProperty("country", "US")
            addProperty("isRestrict", false)
        }.toString())).asJsonObject
        assertTrue(analysis.toString(), analysis.get("success").asBoolean)
        val audio = analysis.getAsJsonArray("audioStreams").single().asJsonObject
        assertTrue(audio.get("url").asString.endsWith("&sig=$signature"))
        assertEquals(1, analysis.getAsJsonArray("videoStreams").size())
    }
}
