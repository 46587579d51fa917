package leading

/** What a toolbar shows at its start. */
enum class LeadingAction { LOGO }
