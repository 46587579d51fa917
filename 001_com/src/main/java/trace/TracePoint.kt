package trace

/** Where a click came from, reported with what it opens. */
class TracePoint(val kind: String, val page: String, val extra: String?, val level: Int) {
    companion object {
        /** A click on an entry of a list. */
        const val entry = "entry"

        fun create(kind: String, page: String, extra: String?, level: Int) = TracePoint(kind, page, extra, level)
    }
}
