package com.ixvonex.extractor.base.ytb.hostimpl

/** The host's event log. */
interface IHotFixLog {
    fun log(event: String, vararg params: Pair<String, String>)

    /** The same event with its parameters as a map; [level] ranks the event for the host. */
    fun log(event: String, level: Int, params: Map<String, *>) =
        log(event, *params.map { it.key to it.value.toString() }.toTypedArray())
}
