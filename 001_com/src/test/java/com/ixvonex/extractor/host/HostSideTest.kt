/*
 * Runs against the SiteServer that SiteTest starts. It checks how outgoing URLs are routed to the
 * address in SiteSettings.PROPERTY and how a refused request reaches RequestErrorRegistry. It also
 * checks the fixed behaviour of the JSON helpers, notification options, service endpoints and the
 * OkHttp builder factory. Global settings changed here are put back in finally blocks.
 */
package com.ixvonex.extractor.host

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixvonex.extractor.base.ytb.model.IPlaylistOptionItem
import com.ixvonex.extractor.base.ytb.model.param.IRequestLibraryParam
import com.ixvonex.extractor.host.common.http.OkHttpClientProvider
import com.ixvonex.extractor.host.common.http.SiteSettings
import com.ixvonex.extractor.host.host_interface.ytb_data.JsonParserUtil
import com.ixvonex.extractor.host.host_interface.ytb_data.RequestErrorRegistry
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.notifacation.BusinessNotificationItemOption
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.playlist.BusinessServiceEndpoint
import com.ixvonex.extractor.host.host_interface.ytb_data.getInt
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.TimeUnit

/** What the host side decides: where requests go, who hears of a refusal, and its helpers' rules. */
class HostSideTest : SiteTest() {

    @Test
    fun everyRequestGoesToTheSettingsAddressWithPathAndQuery() {
        // Any host is replaced by the server's address while the path and query stay, so the
        // suggest host ends up at the same address as the API host.
        assertEquals("${site.url}/youtubei/v1/browse?key=k", SiteSettings.route("https://www.youtube.com/youtubei/v1/browse?key=k"))
        assertEquals("${site.url}/complete/search?q=a", SiteSettings.route("https://clients1.google.com/complete/search?q=a"))
        System.clearProperty(SiteSettings.PROPERTY)
        // With the property cleared, the URL passes through unchanged.
        assertEquals("https://www.youtube.com/", SiteSettings.route("https://www.youtube.com/"))
    }

    @Test
    fun theLoginCookieSignsInAndWithoutItTheRefusalReachesTheRegistry() {
        // SiteTest has already set the account's cookie, so this first call succeeds.
        assertEquals(200, handler.requestLibrary(RequestParams.of<IRequestLibraryParam>()).code)

        val heard = mutableListOf<Pair<String, String>>()
        val callback: (JsonObject, String) -> Unit = { params, type -> heard.add(params.get("serviceName").asString to type) }
        // The registry is process-wide, so the callback is removed in finally to keep it from
        // hearing later tests.
        RequestErrorRegistry.registerCallback(callback)
        HotFixHost.loginCookie.setLoginCookie(null)
        try {
            // Without the cookie the library job is refused. The callback's first report must pair
            // the job's serviceName, library, with unauthorized_error.
            assertTrue(handler.requestLibrary(RequestParams.of<IRequestLibraryParam>()).code != 200)
        } finally {
            RequestErrorRegistry.unregisterCallback(callback)
        }
        assertEquals("library" to "unauthorized_error", heard.first())
    }

    @Test
    fun helpersAndAdaptersKeepTheirRules() {
        // JSON helpers: text that neither starts nor ends like an array is refused, a non-primitive reads as the default
        assertNull(JsonParserUtil.asJsonArray("abc"))
        assertEquals(2, JsonParserUtil.asJsonArray("[1,2]")!!.size())
        // getInt finds an object, not a primitive, under n, so it returns the default 7.
        assertEquals(7, JsonParser.parseString("""{"n":{"x":1}}""").asJsonObject.getInt("n", 7))

        // a hide option names its request serializedInteractionsRequest, the others the record variant
        fun option(type: String) = BusinessNotificationItemOption.convertFromJson(JsonObject().apply {
            addProperty("type", type)
            addProperty("params", """{"url":"/u","endpoint":"{\"serializedOptOut\":\"o\",\"serializedInteractionsRequest\":\"hide\",\"serializedRecordInteractionsRequest\":\"record\"}"}""")
        })
        // The same params give different endpoints by type. VISIBILITY_OFF reads
        // serializedInteractionsRequest, and NOTIFICATIONS_OFF puts
        // serializedRecordInteractionsRequest on its nested option.
        assertEquals("hide", option("VISIBILITY_OFF").endpoint)
        assertEquals("record", option("NOTIFICATIONS_OFF").notificationItemOption.endpoint)

        // an endpoint made from the plug-in's keeps that object, one made from values mirrors them
        val given = object : IPlaylistOptionItem.IServiceEndpoint {
            override var url = "/e"; override var trackingParams = "t"; override var endpoint = "{}"
        }
        assertSame(given, BusinessServiceEndpoint(given).serviceEndpoint)
        // The three-string constructor takes trackingParams, url and endpoint in that order, so
        // "/e" must come back as the url.
        assertEquals("/e", BusinessServiceEndpoint("t", "/e", "{}").serviceEndpoint.url)

        // each OkHttp builder comes fresh from the factory set last
        OkHttpClientProvider.setBuilderProvider { OkHttpClient.Builder().callTimeout(3, TimeUnit.SECONDS) }
        try {
            // A 3-second callTimeout reads back as 3000 ms, which shows the builder came from the
            // factory just set.
            assertEquals(3000, OkHttpClientProvider.newBuilder().build().callTimeoutMillis)
        } finally {
            // The factory is global, so a plain builder factory is put back for the tests that
            // follow.
            OkHttpClientProvider.setBuilderProvider { OkHttpClient.Builder() }
        }
    }
}
