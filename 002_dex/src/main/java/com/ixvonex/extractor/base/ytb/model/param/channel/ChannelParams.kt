package com.ixvonex.extractor.base.ytb.model.param.channel

import com.ixvonex.extractor.base.ytb.model.param.IRequestParam

interface IRequestChannelHomeParam : IRequestParam {
    var channelUrl: String
}

/** One tab of a channel: the page it shows and the browse endpoint (JSON) that opens it. */
interface IRequestChannelTabParam : IRequestParam {
    val tabUrl: String
    val endpoint: String
}
