/*
 * Drives the handler's channel requests and checks the beans they return. The channel address in
 * cook feeds both the full channel request and the home request. The home's tabList then supplies
 * each tab's url and endpoint, which tab() packs into the tab request parameters, so every tab
 * request needs a home request made before it. A channel the site does not have comes back as a
 * response code, not as data.
 */
package com.ixvonex.extractor.host.jobs

import com.ixvonex.extractor.base.ytb.model.param.IRequestChannelParam
import com.ixvonex.extractor.base.ytb.model.param.channel.IRequestChannelHomeParam
import com.ixvonex.extractor.base.ytb.model.param.channel.IRequestChannelTabParam
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelTabInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_abuout.ChannelAboutInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_channel.ChannelChannelInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_home.ChannelHomeInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_playlist.ChannelPlaylistInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_video.ChannelVideoInfo
import com.ixvonex.extractor.host.RequestParams
import com.ixvonex.extractor.host.SiteTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A channel: its page with videos, its home and its tabs. */
class ChannelJobsTest : SiteTest() {
    /**
     * Channel address shared by both tests, used for the channel page and for the home page.
     */
    private val cook = "https://www.youtube.com/@cookingcorner"

    /**
     * Picks the tab whose title matches exactly and passes on its url and endpoint under the keys
     * tabUrl and endpoint. single throws if no tab, or more than one tab, has that title, so a
     * renamed or duplicated tab fails the test here.
     */
    private fun tab(home: ChannelHomeInfo, title: String): IRequestChannelTabParam {
        val tab = home.tabList.single { it.title == title }
        return RequestParams.of<IRequestChannelTabParam>("tabUrl" to tab.url, "endpoint" to tab.endpoint)
    }

    @Test
    fun channelPageWithItsVideosAndAMissingChannel() {
        // The data is cast to ChannelInfo, so a failed request with no such data throws here
        // instead of reaching the asserts.
        val info = handler.requestChannelInfo(RequestParams.of<IRequestChannelParam>("channelUrl" to cook)).data as ChannelInfo
        assertEquals("Cooking Corner", info.title)
        assertTrue(info.isSubscribed)
        // The exact list v1, v2, v5 is expected, in this order.
        assertEquals(listOf("v1", "v2", "v5"), info.videoList.map { it.id })

        val missing = handler.requestChannelInfo(RequestParams.of<IRequestChannelParam>("channelUrl" to "https://www.youtube.com/@nobody"))
        // Only the code is checked; the data of the missing channel is not read.
        assertEquals(404, missing.code)
    }

    @Test
    fun homeThenEachTab() {
        val home = handler.requestChannelHomeInfo(RequestParams.of<IRequestChannelHomeParam>("channelUrl" to cook)).data as ChannelHomeInfo
        assertEquals("12K subscribers", home.subscriberCount)
        // Five tabs in this order; tab() below needs Videos, Playlists, Channels and About among
        // them.
        assertEquals(listOf("Home", "Videos", "Playlists", "Channels", "About"), home.tabList.map { it.title })
        assertEquals(listOf("Videos", "Playlists"), home.shelfList.map { it.title })

        val videos = handler.requestChannelVideoInfo(tab(home, "Videos")).data as ChannelVideoInfo
        assertEquals(listOf("v1", "v2", "v5"), videos.videoList.map { it.id })
        val playlists = handler.requestChannelPlaylistInfo(tab(home, "Playlists")).data as ChannelPlaylistInfo
        assertEquals(listOf("Weeknight dinners"), playlists.playlistList.map { it.title })
        val channels = handler.requestChannelChannelInfo(tab(home, "Channels")).data as ChannelChannelInfo
        assertEquals(listOf("UCtravel", "UCmusic", "UCfilm"), channels.itemList.map { it.id })
        // The filter entries are cast to ChannelTabInfo to read their titles; one filter, Featured
        // channels, is expected.
        assertEquals(listOf("Featured channels"), channels.filter.map { (it as ChannelTabInfo).title })
        val about = handler.requestChannelAboutInfo(tab(home, "About")).data as ChannelAboutInfo
        assertEquals("Quick dinners and kitchen basics.", about.desc)
        assertEquals("Joined Mar 3, 2015", about.joinedDate)
        assertEquals(listOf("https://recipes.standin.test"), about.platformList.map { it.url })
    }
}
