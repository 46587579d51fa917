package event

import android.util.Log

/** Usage events, written to the log under the tag "Event". */
object EventLogger {
    fun logEvent(name: String, params: Array<Pair<String, String?>>) {
        Log.i("Event", name + params.joinToString(prefix = " {", postfix = "}") { "${it.first}=${it.second}" })
    }
}
