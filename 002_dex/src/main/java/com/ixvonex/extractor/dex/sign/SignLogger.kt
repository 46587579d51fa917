/*
 * Sends sign events of type begin, succ or fail to the hot-fix remote log under "sign_func", with
 * every value as a string.
 */
package com.ixvonex.extractor.dex.sign

import com.ixvonex.extractor.dex.runtime.HotFixRuntime as HotFixLogProvider

object SignLogger {

    fun logBegin(scene: String) {
        sendLog(
            "begin",
            "scene" to scene
        )
    }

    fun logSuccess(time: Long, by: String, scene: String) {
        sendLog(
            "succ",
            "time" to time.toString(),
            "by" to by,
            "scene" to scene
        )
    }

    fun logFailure(time: Long, code: Int, by: String, scene: String) {
        sendLog(
            "fail",
            "time" to time.toString(),
            "code" to code.toString(),
            "by" to by,
            "scene" to scene
        )
    }

    /**
     * The type pair goes first, then the caller's pairs in order. For example, logFailure(120,
     * 403, "a", "b") sends type=fail, time=120, code=403, by=a, scene=b.
     */
    private fun sendLog(type: String, vararg args: Pair<String, String>) {
        HotFixLogProvider.RemoteConfig.getHotFixLog().log(
            "sign_func",
            "type" to type,
            *args
        )
    }
}
