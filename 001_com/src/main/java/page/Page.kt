package page

/** The app's pages, as its events name them. */
enum class PageType {
    Trending;

    fun pageName(): String = name.lowercase()
}

/** Where a list's items come from. */
enum class PageSource { Trending }

/**
 * Where a list stands, for its events: its kind, its page, the page it was opened from, its
 * position among its page's tabs, its tab and where it came from.
 */
data class PageConfig(val kind: Int, val page: String, val refer: String, val position: Int, val tab: String, val from: String)
