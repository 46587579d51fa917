package com.ixvonex.extractor.dex.ytb.parse.bean.account.channel

import com.ixvonex.extractor.dex.core.util.JsonParseUtil
import com.ixvonex.extractor.dex.core.util.SpUtil

/**
 * Whether the logged-in account has a channel of its own, and if not, what creates one. The account
 * menu stores it (as JSON, under [KEY]) and comment writes check it.
 */
class ChannelInfo {
    var hasChannel: Boolean = false
    var url: String = ""
    var creationToken: String = ""
    var creationSource: String = ""
    var creationClickTrackingParams: String = ""
    var createToken: String = ""
    var createClickTrackingParams: String = ""

    companion object {
        const val KEY = "channel_info_ua_key"

        /** What the account menu last stored: no channel when nothing was stored. */
        @JvmStatic
        fun hasChannel(): Boolean =
            JsonParseUtil.fromJson(SpUtil.getString(KEY), ChannelInfo::class.java)?.hasChannel ?: false
    }
}
