package trailing

/** What a toolbar shows at its end. */
enum class TrailingAction { SEARCH_AND_NOTIFICATIONS }
