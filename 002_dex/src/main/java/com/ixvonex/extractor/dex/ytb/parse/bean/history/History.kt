package com.ixvonex.extractor.dex.ytb.parse.bean.history

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IHistory
import com.ixvonex.extractor.dex.core.util.EndpointParser
import com.ixvonex.extractor.dex.core.util.JsonUtils

/** A page of the watch history, with what removes or pauses the whole history. */
class History : IHistory {
    var videoList: List<HistoryVideoItem> = emptyList()
    var options: List<HistoryOption> = emptyList()

    companion object {
        /**
         * Reads a history page's data: the entries under "content", the history's own options
         * under params.actions (each with its option as JSON text in "params").
         */
        fun convertFromJson(data: JsonObject?): History? {
            data ?: return null
            return History().apply {
                videoList = JsonUtils.getJsonArray(data, "content")
                    ?.mapNotNull { if (it.isJsonObject) HistoryVideoItem.convertFromJson(it.asJsonObject) else null }
                    ?: emptyList()
                options = JsonUtils.getJsonArray(JsonUtils.getJsonObject(data, "params"), "actions")
                    ?.mapNotNull { action ->
                        HistoryOption.convertFromJson(EndpointParser.parse(JsonUtils.getString(action.asJsonObject, "params")))
                    } ?: emptyList()
            }
        }
    }
}
