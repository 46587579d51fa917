package emptystate

/** What a page shows when it has nothing: a text. */
data class EmptyState(val textRes: Int)
