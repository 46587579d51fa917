package com.ixvonex.extractor.dex.adult

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.runtime.HotFixRuntime as RemoteConfig
import java.util.IdentityHashMap

/**
 * 成人视频解析过程的打点统计（adult_analyse）
 * 1.1、启动分析 logStart
 * 1.2、分析成功 logSuccess
 * 1.3、分析失败 logFailure
 */
object AdultAnalytics {
    /**
     * Each analysis's start, kept under its own request parameters, so that the "time" in its
     * success or failure event counts from its own logStart even when analyses overlap.
     */
    private val startTimes = IdentityHashMap<JsonObject, Long>()

    /**
     * 启动分析
     */
    @Synchronized
    fun logStart(requestParam: JsonObject, reason: String) {
        // Later "time" fields for these parameters measure from this start. @Synchronized orders
        // this write with the reads in logSuccess and logFailure.
        startTimes[requestParam] = System.currentTimeMillis()
        // requestParam must contain "isRestrict". A missing key gives null, and asBoolean then
        // throws before anything is logged.
        RemoteConfig.hotFixLog().log(
            "adult_analyse",
            "type" to "begin",
            "source" to JsonUtils.getString(requestParam, "url"),
            "login" to JsonUtils.getString(requestParam, "login"),
            "restricted" to (if (requestParam["isRestrict"].asBoolean) "1" else "0"),
            "reason" to reason,
        )
    }

    /**
     * 分析成功
     */
    @Synchronized
    fun logSuccess(requestParam: JsonObject, reason: String) {
        RemoteConfig.hotFixLog().log(
            "adult_analyse",
            "type" to "succ",
            "source" to JsonUtils.getString(requestParam, "url"),
            "time" to (System.currentTimeMillis() - startTimes.remove(requestParam)!!).toString(),
            "login" to JsonUtils.getString(requestParam, "login"),
            "restricted" to (if (requestParam["isRestrict"].asBoolean) "1" else "0"),
            "reason" to reason,
        )
    }

    /**
     * 分析失败
     */
    @Synchronized
    fun logFailure(requestParam: JsonObject, status: String?, msg: String?, reason: String, videoId: String) {
        // A null msg or status is sent as "", so every failure event carries the same keys.
        RemoteConfig.hotFixLog().log(
            "adult_analyse",
            "type" to "fail",
            "source" to JsonUtils.getString(requestParam, "url"),
            "time" to (System.currentTimeMillis() - startTimes.remove(requestParam)!!).toString(),
            "login" to JsonUtils.getString(requestParam, "login"),
            "msg" to (msg ?: ""),
            "status" to (status ?: ""),
            "restricted" to (if (requestParam["isRestrict"].asBoolean) "1" else "0"),
            "reason" to reason,
            "videoId" to videoId,
        )
    }
}
