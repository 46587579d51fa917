package tabconfig

/** The bottom-bar tab a page is. */
data class TabConfig(val tabId: String)
