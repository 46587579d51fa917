package com.ixvonex.extractor.dex.core.feature.config

import com.ixvonex.extractor.dex.request2.TagCache

/** Values the site's page config gave this session. */
object ConfigManager {
    /** The page (delegated session) id of the signed-in account; "" before the home page gave one. */
    val pageId: String
        get() = TagCache.getInstance()[TagCache.pageId] as? String ?: ""
}
