package com.ixvonex.extractor.host.host_interface.ytb_data

import com.ixvonex.extractor.base.ytb.model.IVideoItem
import com.ixvonex.extractor.base.ytb.model.param.IRequestHistoryListParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestHomeParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestLibraryParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestLikedListParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestPlaylistParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestSubscriptionParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestTrendingParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestWatchLaterListParam
import com.google.gson.JsonParser
import com.ixvonex.extractor.dex.ytb.parse.bean.guide.GuideChannelItem
import com.ixvonex.extractor.dex.ytb.parse.bean.guide.GuideInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.history.History
import com.ixvonex.extractor.dex.ytb.parse.bean.liked.LikedVideoItem
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.subscription.SubscriptionList
import com.ixvonex.extractor.dex.ytb.parse.bean.trending.Trending
import com.ixvonex.extractor.host.HotFixHost
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.history.BusinessHistoryVideoItem
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.history.IBusinessHistoryVideoItem
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.library.BusinessLibrary
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.library.IBusinessLibrary
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.BusinessListVideoWrap
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.BusinessVideo
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessListVideoWrap
import java.util.Locale

/**
 * What the app asks of the extractor, in the app's own types: each call runs a job of module 258
 * (HotFixHost, blocking) and adapts its answer; null when the job failed.
 */
interface IYtbDataService {
    val featured: IFeaturedService
    val library: ILibraryService
    val trending: ITrendingService
    val subscription: ISubscriptionService

    interface IFeaturedService {
        fun requestFeaturedList(): IBusinessListVideoWrap?
    }

    interface ILibraryService {
        fun requestLibrary(): IBusinessLibrary?
        fun requestHistoryList(): List<IBusinessHistoryVideoItem>?
        fun requestWatchLaterList(): IBusinessListVideoWrap?
        fun requestLikedList(): IBusinessListVideoWrap?
        fun requestPlaylist(playlistId: String): IBusinessListVideoWrap?
    }

    interface ITrendingService {
        /** The trending page: its videos and its other tabs. */
        fun requestTrending(): Trending?

        /** A trending tab's videos: the trending page's own when [params] is empty, else the tab its params (JSON) open. */
        fun requestTrendingTab(cache: LoadCache, tabTag: String, params: String): IBusinessListVideoWrap?
    }

    interface ISubscriptionService {
        /** The subscription feed; [refresh] asks the site again instead of reusing the last answer. */
        fun requestSubscriptionList(refresh: Boolean): IBusinessListVideoWrap?

        /** The subscribed channels, as the guide lists them. */
        fun requestSubscriptionChannels(): List<GuideChannelItem>?
    }

    companion object : IYtbDataService {
        override val featured = object : IFeaturedService {
            override fun requestFeaturedList() =
                videos("featured", handler.requestFeaturedList(FeaturedParam).data?.filterIsInstance<IVideoItem>())
        }

        override val library = object : ILibraryService {
            override fun requestLibrary() = handler.requestLibrary(LibraryParam).data?.let { BusinessLibrary(it) }

            override fun requestHistoryList() =
                (handler.requestHistoryList(HistoryParam).data as? History)?.videoList?.map { BusinessHistoryVideoItem(it) }

            override fun requestWatchLaterList() = videos("watchLater", handler.requestWatchLaterList(WatchLaterParam).data)

            override fun requestLikedList() = videos("liked", handler.requestLikedList(LikedParam).data?.map { (it as LikedVideoItem).video })

            override fun requestPlaylist(playlistId: String) = videos(
                "playlist", (handler.requestPlaylistInfo(PlaylistParam(playlistId)).data as? PlaylistInfo)?.videoList
            )
        }

        override val trending = object : ITrendingService {
            override fun requestTrending() = handler.requestTrending(TrendingParam("trending")).data as? Trending

            override fun requestTrendingTab(cache: LoadCache, tabTag: String, params: String) = cache.load {
                if (params.isEmpty()) {
                    videos(tabTag, requestTrending()?.itemList)
                } else {
                    val tab = JsonParser.parseString(params).asJsonObject
                    fun field(name: String) = tab.get(name)?.asString ?: ""
                    val param = TrendingParam(tabTag, field("url"), field("endpoint"), field("clickTrackingParams"))
                    videos(tabTag, handler.requestTrendingTab(param).data?.filterIsInstance<IVideoItem>())
                }
            }
        }

        override val subscription = object : ISubscriptionService {
            override fun requestSubscriptionList(refresh: Boolean) = LoadCache("subscription", !refresh).load {
                videos("subscription", (handler.requestSubscriptionList(SubscriptionParam).data as? SubscriptionList)?.videoList)
            }

            override fun requestSubscriptionChannels() = (handler.requestGuide(SubscriptionParam).data as? GuideInfo)?.channelList
        }

        private val handler get() = HotFixHost.requestHandler

        private fun videos(refer: String, list: List<IVideoItem>?) = list?.let { BusinessListVideoWrap(it.map { v -> BusinessVideo(v) }, refer) }
    }

    /** A request as the app makes it: the device's language and country, signed-in cookies sent by the plug-in. */
    open class HostParam(override val tabTag: String) : IRequestParam {
        override val language: String = Locale.getDefault().language
        override val country: String = Locale.getDefault().country
        override val cookie = ""
        override val extra: Any? = null
        override val isRequestMore = false
        override val isMobilePage = false
        override val isRestrictedMode = false
    }

    private object FeaturedParam : HostParam("featured"), IRequestHomeParam
    private object LibraryParam : HostParam("library"), IRequestLibraryParam
    private object HistoryParam : HostParam("history"), IRequestHistoryListParam
    private object WatchLaterParam : HostParam("watchLater"), IRequestWatchLaterListParam
    private object LikedParam : HostParam("liked"), IRequestLikedListParam
    private object SubscriptionParam : HostParam("subscription"), IRequestSubscriptionParam
    private class TrendingParam(
        tabTag: String, override val url: String = "", override val endpoint: String = "", override val clickTrackingParams: String = ""
    ) : HostParam(tabTag), IRequestTrendingParam
    private class PlaylistParam(override val playlistId: String) : HostParam("playlist"), IRequestPlaylistParam
}
