/*
 * Loads one trending tab through pager, which uses request. request fetches videos from a search
 * or from the trending service and turns them into feed items tagged with one shared transmit and
 * page config.
 */
package com.ixvonex.module.trending_impl.trending.child

import android.view.View
import io.github.prototypez.appjoint.AppJoint
import bean.VideoBean
import buriedpoint.IBuriedPointTransmitManager
import com.ixvonex.base_impl.mvvm.PageViewModel
import com.ixvonex.extractor.host.host_interface.ytb_data.IYtbDataService
import com.ixvonex.extractor.host.host_interface.ytb_data.LoadCache
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideo
import features.isFeatureEnabled
import feed.FeedItem
import androidx.lifecycle.viewModelScope
import listener.VideoClickElement
import page.PageConfig
import page.PageSource
import pagelist.toPageItems
import paging.ListPager
import searchdata.SearchDataSource
import trendingconfig.TrendingConfig
import videoitem.VideoItemFactory

class TrendingViewModel : PageViewModel() {

    /**
     * Bundle values are read lazily; !! throws NullPointerException if the bundle is null or a
     * string key is absent.
     */
    val params by lazy {
        bundle.value?.getString("params")!!
    }

    val tabTag by lazy {
        bundle.value?.getString("tabTag")!!
    }

    val cacheKey by lazy {
        bundle.value?.getString("cacheKey")!!
    }

    /**
     * getInt gives 0 for a missing key, so only a null bundle throws here.
     */
    val position by lazy {
        bundle.value?.getInt("position")!!
    }

    val transmit by lazy {
        AppJoint.service(IBuriedPointTransmitManager::class.java).createTransmit(LinkedHashMap()).apply {
            setRefer("trending")
            setFrom(tabTag)
        }
    }

    val pager =
        ListPager<FeedItem>(
            viewModelScope,
            ::request,
            null
        )

    val resultFlag = isFeatureEnabled()

    /**
     * Lazy, so position and tabTag are read at the first request, not at construction.
     */
    private val pageConfig = lazy {
        PageConfig(
            1,
            "trending",
            "trending",
            position,
            tabTag,
            tabTag
        )
    }

    val category = "game"


    suspend fun request(): List<FeedItem>? {
        // Only the "trending#first" tab can use search, and only when TrendingConfig allows it.
        val trendingItems = if(cacheKey=="trending#first"
            && TrendingConfig.useSearchForFirstTab()
        ){
            // Results that are not IBusinessVideo are dropped.
            SearchDataSource.loadResult(category)?.results?.filterIsInstance<IBusinessVideo>()?.toMutableList()
        }else{
            IYtbDataService.trending.requestTrendingTab(
                LoadCache(cacheKey, true),
                tabTag,
                params
            )?.videoList
        }
        // A null from either source stays null; otherwise each video becomes a VideoBean, then an
        // item, then a page item.
        return trendingItems?.map {
            VideoBean(it)
        }?.map {
            VideoItemFactory.create(it, transmit, resultFlag, ::videoEvent, true)
        }?.toPageItems(PageSource.Trending, false, transmit, pageConfig.value)
    }

    private fun videoEvent(element: VideoClickElement, view: View, bean: VideoBean, position: Int): Boolean {
        return false
    }

    override fun refresh() {
        pager.reload(true)
    }

}
