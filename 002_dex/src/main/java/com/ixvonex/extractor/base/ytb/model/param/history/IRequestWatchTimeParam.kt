package com.ixvonex.extractor.base.ytb.model.param.history

import com.ixvonex.extractor.base.ytb.model.param.IRequestParam

interface IRequestWatchTimeParam : IRequestParam {
    val url: String
    /** The watch-time address the video's detail gave. */
    val videoStatsWatchtimeUrl: String
    /** The position watched, in seconds. */
    val position: Int
}
