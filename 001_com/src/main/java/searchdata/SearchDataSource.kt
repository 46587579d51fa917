package searchdata

import com.ixvonex.extractor.base.ytb.model.IVideoItem
import com.ixvonex.extractor.base.ytb.model.param.IRequestSearchParam
import com.ixvonex.extractor.host.HotFixHost
import com.ixvonex.extractor.host.host_interface.ytb_data.IYtbDataService
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.BusinessVideo

/** Search results: videos as the app's videos (IBusinessVideo), channels and playlists as the plug-in gives them. */
class SearchResult(val results: List<Any>)

/** Searches the site. */
object SearchDataSource {
    /** The results for [query]; null when the search failed. Runs off the main thread. */
    fun loadResult(query: String): SearchResult? =
        HotFixHost.requestHandler.requestSearch(SearchParam(query)).data?.let { items ->
            SearchResult(items.map { if (it is IVideoItem) BusinessVideo(it) else it })
        }

    private class SearchParam(override val keyword: String) : IYtbDataService.HostParam("search"), IRequestSearchParam {
        override val type = ""
    }
}
