package com.ixvonex.extractor.dex.adult

import org.json.JSONObject

/**
 * Player Response 数据源
 */
interface PlayerResponseSource {
    /**
     * 获取 Player Response，失败时可返回 errorResponse 生成的结果
     */
    suspend fun fetchPlayerResponse(): JSONObject

    /**
     * 错误返回，将 msg 写入 playabilityStatus.reason
     */
    fun errorResponse(msg: String): JSONObject {
        // Only playabilityStatus.reason is filled, so callers read this failure from the same
        // field as a reason sent by the server.
        return JSONObject().apply {
            put("playabilityStatus", JSONObject().apply {
                put("reason", msg)
            })
        }
    }
}
