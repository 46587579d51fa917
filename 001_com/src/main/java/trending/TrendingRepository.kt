package trending

import com.google.gson.JsonObject
import com.ixvonex.extractor.host.host_interface.ytb_data.IYtbDataService
import free.tube.premium.mariodev.tuber.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.formatRes

/** A tab of the trending page: its title, its tag, and the params (JSON) that open it; "" for the trending page's own. */
data class TrendingItem(val title: String, val tabTag: String, val params: String)

class TrendingRepository {
    /** The trending page's tabs: its own first, then the others it offers; none when it could not be loaded. */
    suspend fun load(): List<TrendingItem> = withContext(Dispatchers.IO) {
        val page = IYtbDataService.trending.requestTrending() ?: return@withContext emptyList()
        listOf(TrendingItem(R.string.main_tab_explore.formatRes(), "trending", "")) + page.tabList.map { tab ->
            val params = JsonObject().apply {
                addProperty("url", tab.url)
                addProperty("endpoint", tab.endPoint)
                addProperty("clickTrackingParams", tab.clickTrackingParams)
            }
            TrendingItem(tab.title, tab.title, params.toString())
        }
    }
}
