/*
 * Decides which main tabs exist and in what order, then turns each into a MainBottomTabEntity with
 * its text, icon and selected icon. buildTabList asks each feature module's entrance provider for
 * a fragment class and keeps only the tabs that get one. toTabEntities maps that pair list in the
 * same order and does no filtering of its own.
 */
package main.bottomtab

import androidx.fragment.app.Fragment

import com.ixvonex.extractor.host.nongp.R
import com.ixvonex.module.download_interface.IDownloadComponent
import com.ixvonex.module.featured_interface.IFeaturedEntranceClassProvider
import com.ixvonex.module.me_interface.IMeComponent
import com.ixvonex.module.music_interface.IMusicComponent
import com.ixvonex.module.search_interface.ISearchEntranceClassProvider
import com.ixvonex.module.subscription_interface.ISubscriptionComponent
import com.ixvonex.module.trending_interface.ITrendingEntranceClassProvider
import com.ixvonex.module.user_assets_interface.IUserAssetsComponent

import config.BuildConfig

import on.MainTab

import shorts.ShortsEntranceClassProvider

class MainTabFactory {
    // 返回 MainTab 到 fragmentClass 的列表
    fun buildTabList(): List<Pair<MainTab, Class<out Fragment>>> {
        val list = arrayListOf<Pair<MainTab, Class<out Fragment>>>()

        // Home is added unconditionally and first; the order of the adds below is the order of the
        // returned list.
        list.add(MainTab.Home to IFeaturedEntranceClassProvider.featuredClass)
        // A provider that yields null drops its tab, so a null musicEntranceClass leaves no Music
        // entry at all.
        IMusicComponent.musicEntranceClass?.let {
            list.add(MainTab.Music to it)
        }
        ShortsEntranceClassProvider.shortsEntranceClass()?.let {
            list.add(MainTab.Shorts to it)
        }
        ITrendingEntranceClassProvider.trendingEntranceClass?.let {
            list.add(MainTab.Trending to it)
        }
        ISubscriptionComponent.subscriptionClass?.let {
            list.add(MainTab.Subscription to it)
        }
        IDownloadComponent.downloadClass?.let {
            list.add(MainTab.Download to it)
        }
        ISearchEntranceClassProvider.searchEntranceClass?.let {
            list.add(MainTab.Search to it)
        }

        // Library
        IUserAssetsComponent.getUserAssetsEntranceClass().let {
            // Library's entrance class is non-null, so it is always added, after any Search tab
            // and before any Me tab.
            list.add(MainTab.Library to it)
        }

        // Me
        IMeComponent.meTabClass?.let {
            list.add(MainTab.Me to it)
        }
        // Club is never added here, though toTabEntities still maps it.
        return list
    }

    fun toTabEntities(list: List<Pair<MainTab, Class<out Fragment>>>): List<MainBottomTabEntity> {
        // Each when below is an exhaustive expression over MainTab, so a new MainTab value needs a
        // branch in all three.
        return list.map { (page, fragmentClass) ->
            val text = when (page) {
                MainTab.Home -> free.tube.premium.mariodev.tuber.R.string.main_tab_home
                MainTab.Music -> free.tube.premium.mariodev.tuber.R.string.main_tab_music
                MainTab.Trending -> free.tube.premium.mariodev.tuber.R.string.main_tab_explore
                MainTab.Subscription -> free.tube.premium.mariodev.tuber.R.string.main_tab_subscription
                MainTab.Download -> free.tube.premium.mariodev.tuber.R.string.main_tab_download
                MainTab.Search -> free.tube.premium.mariodev.tuber.R.string.main_tab_search
                MainTab.Library -> {
                    // The build flag picks between two Library labels; every other tab has one
                    // fixed string.
                    if (BuildConfig.IS_PRIMA) {
                        free.tube.premium.mariodev.tuber.R.string.main_tab_library_prima
                    } else {
                        free.tube.premium.mariodev.tuber.R.string.main_tab_library
                    }
                }
                MainTab.Me -> free.tube.premium.mariodev.tuber.R.string.main_tab_me
                MainTab.Club -> free.tube.premium.mariodev.tuber.R.string.main_tab_club
                MainTab.Shorts -> free.tube.premium.mariodev.tuber.R.string.main_tab_shorts
            }

            val icon = when (page) {
                // Icons are theme attribute ids, not drawable ids, so whoever draws the tab must
                // resolve them through the current theme.
                MainTab.Home -> R.attr.ic_home_bottom_home
                MainTab.Music -> R.attr.ic_home_bottom_music
                MainTab.Trending -> R.attr.ic_home_bottom_explore
                MainTab.Subscription -> R.attr.ic_home_bottom_subscription
                MainTab.Download -> R.attr.ic_home_bottom_download
                MainTab.Search -> R.attr.ic_home_bottom_search
                MainTab.Library -> R.attr.ic_home_bottom_library
                MainTab.Me -> R.attr.ic_home_bottom_me
                MainTab.Club -> R.attr.ic_home_bottom_club
                MainTab.Shorts -> R.attr.ic_home_bottom_shorts
            }

            val iconHover = when (page) {
                // The hover set mirrors the icon set one to one; getIconRes returns it instead of
                // the plain icon when its argument is true.
                MainTab.Home -> R.attr.ic_home_bottom_home_hover
                MainTab.Music -> R.attr.ic_home_bottom_music_hover
                MainTab.Trending -> R.attr.ic_home_bottom_explore_hover
                MainTab.Subscription -> R.attr.ic_home_bottom_subscription_hover
                MainTab.Download -> R.attr.ic_home_bottom_download_hover
                MainTab.Search -> R.attr.ic_home_bottom_search_hover
                MainTab.Library -> R.attr.ic_home_bottom_library_hover
                MainTab.Me -> R.attr.ic_home_bottom_me_hover
                MainTab.Club -> R.attr.ic_home_bottom_club_hover
                MainTab.Shorts -> R.attr.ic_home_bottom_shorts_hover
            }

            // The badge count keeps its default of 0, so hasNum is false for every new entity.
            MainBottomTabEntity(page.tabId(), icon, iconHover, text, fragmentClass)
        }
    }
}
