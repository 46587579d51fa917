package com.ixvonex.extractor.dex.request.page.home

import com.google.gson.JsonObject

/**
 * What the site's home page sets up for the requests that follow: the key of its API, the client
 * version, and the headers every request, a video page, a login and a logged-in request carry.
 */
object HomePageHelper {
    @Volatile
    var apiKey: String = ""

    @Volatile
    var clientVersion: String = ""

    @Volatile
    var commonHeader = JsonObject()

    @Volatile
    var videoDetailHeader = JsonObject()

    @Volatile
    var loginHeader = JsonObject()

    @Volatile
    var loggedInHeader = JsonObject()
}
