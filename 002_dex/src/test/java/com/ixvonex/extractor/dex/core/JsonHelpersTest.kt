/*
 * Pins the fallbacks of the shared JSON helpers. JsonUtils getters return a default instead of
 * failing, JsonPathReader walks dotted paths through org.json trees and page text, EndpointParser
 * accepts only JSON objects, and ResponseBuilder wraps results in an envelope with a code and
 * data. Each test builds its input inline and checks only the values returned.
 */
package com.ixvonex.extractor.dex.core

import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.EndpointParser
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.google.gson.JsonPrimitive
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class JsonHelpersTest {

    @Test
    fun jsonUtilsFallsBackOnMissingNullAndWrongKind() {
        val json = JsonObject().apply {
            addProperty("n", 5)
            add("nil", JsonNull.INSTANCE)
            add("obj", JsonObject())
            addProperty("flag", true)
        }
        // A missing member, a JSON null and an object all read as the empty default, so getString
        // never hands back an object's JSON text.
        assertEquals("", JsonUtils.getString(json, "missing"))
        assertEquals("", JsonUtils.getString(json, "nil"))
        assertEquals("", JsonUtils.getString(json, "obj"))
        assertEquals("5", JsonUtils.getString(json, "n"))
        assertEquals("d", JsonUtils.getString(json, "missing", "d"))
        // A boolean member read as an int gives the caller's default, 7 here, so a member of the
        // wrong kind counts as missing.
        assertEquals(7, JsonUtils.getInt(json, "flag", 7))
        assertNull(JsonUtils.getJsonObject(null, "obj"))
    }

    @Test
    fun pathReaderWalksIntoArraysAndGivesTextOrEmpty() {
        val page = JSONObject(
            """{"tabs":[{"tabRenderer":{"title":"Home"}},{"tabRenderer":{"title":"Videos","content":{"items":[1,2]}}}]}"""
        )
        // the first element where the rest of the path is found
        assertEquals("[1,2]", JsonPathReader.getValue("tabs.tabRenderer.content.items", page))
        assertEquals("Home", JsonPathReader.getValue("tabs.tabRenderer.title", page))
        // A numeric segment picks that array index, so 1 selects the second tab and its title,
        // "Videos".
        assertEquals("Videos", JsonPathReader.getValue("tabs.1.tabRenderer.title", page))
        // A path whose leaf is missing gives an empty string, not null.
        assertEquals("", JsonPathReader.getValue("tabs.tabRenderer.missing", page))
        // JSON text is read as well
        assertEquals("Home", JsonPathReader.readPath("tabs.tabRenderer.title", page.toString()))
        val html = """<script>var ytInitialData = {"a":{"b":1}};</script>"""
        // extractJson parses the object that follows the given marker inside page text, so the
        // script around it is ignored.
        assertEquals(1, JsonPathReader.extractJson(html, "var ytInitialData = ")!!.getJSONObject("a").getInt("b"))
        // substringBetween returns the text between the first start marker and the end marker that
        // follows it.
        assertEquals("x", JsonPathReader.substringBetween("\"reload\":\"x\"", "\"reload\":\"", "\""))
    }

    @Test
    fun endpointParserTakesObjectsOnly() {
        assertNull(EndpointParser.parse(""))
        assertNull(EndpointParser.parse("not json"))
        assertNull(EndpointParser.parse("[1]"))
        assertEquals("v", EndpointParser.parse("""{"k":"v"}""")!!.get("k").asString)
        // Unlike parse, which gives null, parseEndpoint turns null input into an empty object.
        assertEquals(0, EndpointParser.parseEndpoint(null).size())
    }

    @Test
    fun responseBuilderEnvelopes() {
        // content alone is wrapped; a data object (with "content") is kept as it is
        val wrapped = ResponseBuilder.success(JsonPrimitive(true))
        assertTrue(wrapped.getAsJsonObject("data").get("content").asBoolean)
        val data = JsonObject().apply { add("content", JsonPrimitive(1)); add("params", JsonObject()) }
        assertEquals(data, ResponseBuilder.buildResponse(data).getAsJsonObject("data"))
        assertTrue(ResponseBuilder.isSuccess(wrapped))

        // An error puts its code and raw response at the top level of the envelope, and isSuccess
        // reports it as a failure.
        val error = ResponseBuilder.error(-470100, "no more", "raw", JsonPrimitive(false))
        assertFalse(ResponseBuilder.isSuccess(error))
        assertEquals(-470100, error.get("code").asInt)
        assertEquals("raw", error.get("response").asString)
        // A default result counts as a failure too, and isSuccess of null is false rather than
        // throwing.
        assertFalse(ResponseBuilder.isSuccess(ResponseBuilder.defaultResult(JsonPrimitive(0))))
        assertFalse(ResponseBuilder.isSuccess(null))
    }
}
