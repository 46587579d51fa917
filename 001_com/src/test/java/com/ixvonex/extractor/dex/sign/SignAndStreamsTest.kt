/*
 * Checks the signing path from start to end. A TestHost serves a watch page that names the player
 * script, and then serves that script. The sign parser pulls the signature function out of the
 * script and reports it through its callback. The SignManager is handed that function before the
 * stream parser runs. That order matters, because the stream parser signs ciphered formats with
 * whatever the manager holds.
 */
package com.ixvonex.extractor.dex.sign

import com.ixvonex.extractor.base.http.HotFixResponse
import com.ixvonex.extractor.dex.TestGetter
import com.ixvonex.extractor.dex.TestHost
import com.ixvonex.extractor.dex.adult.StreamInfoParser
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The sign parser finds the signature function in the player script; the stream parser signs with it. */
@RunWith(RobolectricTestRunner::class)
class SignAndStreamsTest {
    /**
     * Ab splits its input into characters, reverses them through Xy.cd and drops the first one
     * through Xy.ab, so "abcdef" becomes "fedcba" and then "edcba".
     */
    private val playerScript = "var Xy={ab:function(a,b){a.splice(0,b)},cd:function(a){a.reverse()}};\n;\n" +
        "Ab=function(a){a=a.split(\"\");Xy.cd(a,0);Xy.ab(a,1);return a.join(\"\")};\n" +
        "q.set(\"alr\",\"yes\");c&&(c=Ab(decodeURIComponent(c)),q.set(b,c));}"

    @Test
    fun signFunctionComesFromThePlayerScriptAndSignsCipheredStreams() {
        val host = TestHost {
            when {
                it.url.contains("/watch?v=") -> HotFixResponse(200, """<script>ytcfg.set({"jsUrl":"/s/player/p1/base.js"});</script>""")
                it.url == "https://www.youtube.com/s/player/p1/base.js" -> HotFixResponse(200, playerScript)
                else -> HotFixResponse(404, "")
            }
        }.install()
        var sign = ""
        YtbSignParser(object : SignCallback {
            override fun onSuccess(found: String, tag: String, id: String) { sign = found }
            override fun onNetworkError(apiId: Int, tag: String, id: String) = Unit
            override fun onParseError(code: Int, tag: String, id: String) = Unit
        }).parse(host, "", host, "test")
        // what the sign module keeps is what the stream parser signs with
        SignManager.getInstance().onSuccess(sign, "test", "test")
        assertEquals("edcba", TestGetter.callJsFunction(sign, "abcdef"))

        // Only itag 18 carries a plain URL, with clen=100. Itag 140 is ciphered with s=abcdef, and
        // itag 999 has no mimeType. The test expects itag 999 in neither list, and expects 140's
        // decoded URL to gain sig=edcba under the sp name.
        val player = JSONObject(
            """{"streamingData":{"formats":[{"itag":18,"url":"https://r.test/v?itag=18&clen=100&sig=ok",
            "mimeType":"video/mp4; codecs=\"avc1\"","width":640,"height":360}],
            "adaptiveFormats":[{"itag":140,"signatureCipher":"s=abcdef&sp=sig&url=https%3A%2F%2Fr.test%2Fa%3Fitag%3D140%26clen%3D50",
            "mimeType":"audio/mp4; codecs=\"mp4a\"","initRange":{"start":"0","end":"9"}},{"itag":999,"url":"https://r.test/x"}]}}"""
        )
        val info = StreamInfoParser().parseVideo(player, "vid")
        assertTrue(info.isSuccess)
        assertEquals(listOf(100L), info.videoStreams.map { it.size })
        assertEquals("https://r.test/a?itag=140&clen=50&sig=edcba", info.audioStreams.single().url)
    }
}
