package on

/** The pages the bottom bar can hold. */
enum class MainTab {
    Home, Music, Trending, Subscription, Download, Search, Library, Me, Club, Shorts;

    /** The tab's id: its name in lower case. */
    fun tabId(): String = name.lowercase()
}
