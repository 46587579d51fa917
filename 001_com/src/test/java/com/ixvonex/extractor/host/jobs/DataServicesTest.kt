/*
 * Calls handler.requestData directly with a JSON object that names a service in serviceName,
 * carries language en and country US, and adds any extra values. data blocks on the call with
 * runBlocking. content digs data.content out of the answer, and ids reads each item's id from an
 * array. One check sends a name no service has and expects an empty object back.
 */
package com.ixvonex.extractor.host.jobs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.host.SiteTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** requestData and its services, by serviceName. */
class DataServicesTest : SiteTest() {
    /**
     * Each value is added as a string through toString, so numbers and booleans arrive as text.
     * Only a JsonArray stays an array, which is what playlist.createQueue needs for videoIds.
     */
    private fun data(service: String, vararg values: Pair<String, Any>) = runBlocking {
        handler.requestData(JsonObject().apply {
            addProperty("serviceName", service)
            addProperty("language", "en")
            addProperty("country", "US")
            values.forEach { (k, v) -> if (v is JsonArray) add(k, v) else addProperty(k, v.toString()) }
        })
    }

    /**
     * If the answer has no data object, getAsJsonObject gives null and the next call throws,
     * failing the test here.
     */
    private fun content(service: String, vararg values: Pair<String, Any>) = data(service, *values).getAsJsonObject("data").get("content")

    private fun ids(items: com.google.gson.JsonElement) = items.asJsonArray.map { it.asJsonObject.get("id").asString }

    /**
     * Builds the params of a tab of UCtravel. The endpoint is JSON nested as a string, and the tab
     * name serves as both the path end and the params value.
     */
    private fun tab(name: String) = JsonObject().apply {
        addProperty("tabUrl", "https://www.youtube.com/@travelnotes/$name")
        addProperty("endpoint", """{"browseId":"UCtravel","params":"$name"}""")
    }.toString()

    @Test
    fun eachServiceAnswersFromItsPage() {
        assertEquals("US", content("couLan").asJsonObject.get("country").asString)
        assertEquals(listOf("v1", "v2", "v3", "v4", "v5", "v6", "v7"), ids(content("featured")))
        // The endpoint's params name UCtravel, and the answer matches the channel.videoList answer
        // for UCtravel below: v3 and v6.
        assertEquals(listOf("v3", "v6"), ids(content("featuredTab", "params" to JsonObject().apply {
            addProperty("tabUrl", "https://www.youtube.com/")
            addProperty("endpoint", """{"browseId":"FEwhat_to_watch","params":"UCtravel"}""")
        }.toString())))
        assertEquals(listOf("v3", "v6"), ids(content("channel.videoList", "params" to tab("videos"))))
        assertEquals(listOf("PLtrips"), ids(content("channel.playlistList", "params" to tab("playlists"))))
        assertEquals("Trips", content("playlist.detailInfo", "playlistId" to "PLtrips").asJsonObject.get("title").asString)
        assertEquals(listOf("v3"), ids(content("search.list", "keyword" to "porto")))
        assertEquals(3, content("notification.list").asJsonArray.size())
        assertTrue(content("notification.commentList", "videoId" to "v3", "params" to """{"url":"/youtubei/v1/next","endpoint":"c4r1"}""")
            .asJsonObject.get("headerText").asString.contains("Porto"))

        // The createQueue answer names a playlistId; the state's playlist under that id must hold
        // v1 and v4 in the order they were sent.
        val queue = content("playlist.createQueue", "videoIds" to JsonArray().apply { add("v1"); add("v4") })
        assertEquals(listOf("v1", "v4"), state.playlist(queue.asJsonObject.get("playlistId").asString)!!.videos)

        // a service the plug-in does not offer answers an empty object
        assertEquals(0, data("no.such.service").size())
    }
}
