package com.ixvonex.extractor.dex.query.search

import com.ixvonex.extractor.dex.browse.request.BrowseChannelRequest
import org.json.JSONObject

/** Reads a search results page into its videos, channels and playlists. */
class SearchQueryHandler : BrowseChannelRequest(-300000) {
    override fun firstPage(response: String): Any? = JSONObject(response).opt("contents")
}
