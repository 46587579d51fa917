/*
 * Holds one watch-history action and maps it to and from a JsonObject. trackingParams is stored
 * under "clickTrackingParams", so the JSON key differs from the property name, and both methods
 * must keep that pairing.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.history

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IHistoryOption
import com.ixvonex.extractor.dex.core.util.JsonUtils

/** What removes an entry from the watch history, or pauses or clears it. */
class HistoryOption : IHistoryOption {
    override var type: String = ""
    /**
     * It is not an override, so IHistoryOption does not declare it; only this class exposes it.
     */
    var url: String = ""
    override var trackingParams: String = ""
    override var feedbackToken: String = ""

    fun convertToJson(): JsonObject = JsonObject().apply {
        addProperty("type", type)
        addProperty("url", url)
        // convertFromJson reads this key back into trackingParams.
        addProperty("clickTrackingParams", trackingParams)
        addProperty("feedbackToken", feedbackToken)
    }

    companion object {
        /** The option convertToJson wrote; null for no object. */
        fun convertFromJson(json: JsonObject?): HistoryOption? = json?.let {
            HistoryOption().apply {
                type = JsonUtils.getString(it, "type")
                url = JsonUtils.getString(it, "url")
                trackingParams = JsonUtils.getString(it, "clickTrackingParams")
                feedbackToken = JsonUtils.getString(it, "feedbackToken")
            }
        }
    }
}
