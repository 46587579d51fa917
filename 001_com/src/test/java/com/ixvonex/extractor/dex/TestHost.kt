/*
 * Gives the hot-fix runtime a fake network and log in Robolectric tests. TestHost answers every
 * HTTP request through the lambda it is given and records each request and log event. TestGetter
 * supplies the context, config and itag lookups. install() registers both with HotFixRuntime, so a
 * test calls it before running any action that sends requests.
 */
package com.ixvonex.extractor.dex

import android.content.Context
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixResponse
import com.ixvonex.extractor.base.ytb.analysis.ITag
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixGetter
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixHttpRequest
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixLog
import com.ixvonex.extractor.dex.runtime.HotFixRuntime
import com.ixvonex.extractor.dex.script.bridge.JsRunner
import org.robolectric.RuntimeEnvironment

/** The host's part in tests: answers each request with [answer] and keeps what was sent and logged. */
class TestHost(private val answer: (HotFixRequest) -> HotFixResponse) : IHotFixHttpRequest, IHotFixLog {
    /**
     * Each list is written under its own monitor, so concurrent calls cannot corrupt it; tests
     * read and clear it between steps.
     */
    val requests = mutableListOf<HotFixRequest>()
    val events = mutableListOf<Pair<String, Map<String, String>>>()

    override fun request(request: HotFixRequest): HotFixResponse {
        synchronized(requests) { requests.add(request) }
        return answer(request)
    }

    override fun log(event: String, vararg params: Pair<String, String>) {
        // Duplicate parameter keys collapse in toMap, with the last value winning.
        synchronized(events) { events.add(event to params.toMap()) }
    }

    /**
     * This instance serves as both the request host and the log host, with TestGetter as the
     * getter.
     */
    fun install(): TestHost = apply { HotFixRuntime.init(this, TestGetter, this, null) }
}

/** The host's getter in tests: a sign script runs in Rhino; itag 18 is a video, 140 an audio stream. */
object TestGetter : IHotFixGetter {
    override fun getContext(): Context = RuntimeEnvironment.getApplication()
    override fun isEnvDebug() = false
    override fun getMainHost() = "https://host.test/"
    override fun getConfig(group: String, key: String): String? = null
    /**
     * Runs the whole script through JsRunner and calls the last function declared in it. For
     * "function a(x){} function b(y){}" the name is b; a script with no declaration makes last()
     * throw NoSuchElementException.
     */
    override fun callJsFunction(function: String, param: String): String? =
        JsRunner.instance.runScript(function, Regex("function (\\w+)\\(").findAll(function).last().groupValues[1], param)

    /**
     * Any itag other than these two returns null, and the setters ignore what they are given.
     */
    override fun getItag(itag: String): ITag? = if (itag != "18" && itag != "140") null else object : ITag {
        override fun isAudio() = itag == "140"
        override fun isVideo() = itag == "18"
        override fun setCodec(codec: String) = Unit
        override fun setWidth(width: Int) = Unit
        override fun setHeight(height: Int) = Unit
        override fun setFps(fps: Int) = Unit
    }
}
