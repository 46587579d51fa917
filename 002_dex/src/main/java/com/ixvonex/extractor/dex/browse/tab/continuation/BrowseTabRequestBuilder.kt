package com.ixvonex.extractor.dex.browse.tab.continuation

import com.ixvonex.extractor.dex.browse.request.BrowseChannelRequest

/** Reads a browse tab page into its items. */
class BrowseTabRequestBuilder : BrowseChannelRequest(-350000)
