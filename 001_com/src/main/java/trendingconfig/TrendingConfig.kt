package trendingconfig

import switches.isFlagOn

/** The trending page's remote configuration. */
object TrendingConfig {
    /** Whether the first trending tab shows search results instead (the switch "trending_search"; off when unset). */
    fun useSearchForFirstTab(): Boolean = isFlagOn("trending_search")
}
