/*
 * Calls the jobs through the host's request handler, with a fresh SiteServer for each test, signed
 * in as its account. It checks the typed data each job returns against the server's content and
 * state. Params are RequestParams proxies, which default language and country to en and US, set
 * tabTag to the param type's simple name, and read any named value from the pairs given.
 */
package com.ixvonex.extractor.host.jobs

import com.google.gson.Gson
import com.ixvonex.extractor.base.ytb.model.param.IRequestDetailParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestHomeParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestPlaylistParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestTrendingParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestWatchLaterListParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestWatchLaterParam
import com.ixvonex.extractor.dex.core.analysis.model.AnalyseInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.account.AccountInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.trending.Trending
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoDetail
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import com.ixvonex.extractor.host.RequestParams
import com.ixvonex.extractor.host.SiteTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The account, trending, a video's detail, a playlist, the featured feed and watch later. */
class BrowseJobsTest : SiteTest() {

    @Test
    fun accountOfTheSignedInUser() {
        val account = handler.requestAccountInfo(RequestParams.of<IRequestHomeParam>()).data as AccountInfo
        assertEquals("Sam Rivera", account.name)
        assertEquals("105", account.pageId)
        assertTrue(account.hasChannel)
    }

    @Test
    fun trendingAndItsOtherTab() {
        val trending = handler.requestTrending(RequestParams.of<IRequestTrendingParam>()).data as Trending
        assertEquals(listOf("v1", "v2", "v3"), trending.itemList.map { it.id })
        val music = trending.tabList.single()
        assertEquals("Music", music.title)
        // The Music tab's url, endpoint and click tracking params are passed back as they came, so
        // the tab request repeats what the trending page offered.
        val tab = handler.requestTrendingTab(RequestParams.of<IRequestTrendingParam>(
            "url" to music.url, "endpoint" to music.endPoint, "clickTrackingParams" to music.clickTrackingParams
        )).data!!
        assertEquals(listOf("v4", "v6"), tab.map { (it as VideoItem).id })
    }

    @Test
    fun videoDetailWithItsStreamsAndRelatedVideos() {
        val detail = handler.requestVideoDetailInfo(RequestParams.of<IRequestDetailParam>("url" to "https://www.youtube.com/watch?v=v3")).data as VideoDetail
        assertEquals("A morning in Porto", detail.title)
        assertEquals("Travel Notes", detail.channelName)
        assertEquals(1320L, detail.duration)
        // The detail carries six related videos and, through analyseInfo, the parsed streams of
        // the same video, one of them audio.
        assertEquals(6, detail.videoItemList!!.size)
        val streams = detail.analyseInfo as AnalyseInfo
        assertTrue(streams.isSuccess)
        assertEquals(1, streams.audioStreams.size)
    }

    @Test
    fun playlistWithItsVideos() {
        val playlist = handler.requestPlaylistInfo(RequestParams.of<IRequestPlaylistParam>("playlistId" to "PLtrips")).data as PlaylistInfo
        assertEquals("Trips", playlist.title)
        assertTrue(playlist.isLike)
        assertEquals(listOf("v3", "v6"), playlist.videoList.map { it.id })
    }

    @Test
    fun featuredFeedThenWatchLaterAndItsList() {
        val feed = handler.requestFeaturedList(RequestParams.of<IRequestHomeParam>()).data!!.map { it as VideoItem }
        assertEquals(listOf("v1", "v2", "v3", "v4", "v5", "v6", "v7"), feed.map { it.id })

        // The feed item goes in as a Gson tree, which RequestParams turns into a nested interface
        // proxy. The server's list then gains v1 ahead of v5.
        val undo = handler.requestWatchLater(RequestParams.of<IRequestWatchLaterParam>("videoItem" to Gson().toJsonTree(feed[0]))).data as VideoItem
        assertEquals(listOf("v1", "v5"), state.watchLater)
        // Sending back the item that the first call returned removes v1 again, leaving only v5,
        // which the list job then reports.
        handler.requestWatchLater(RequestParams.of<IRequestWatchLaterParam>("videoItem" to Gson().toJsonTree(undo)))
        assertEquals(listOf("v5"), state.watchLater)

        val later = handler.requestWatchLaterList(RequestParams.of<IRequestWatchLaterListParam>()).data!!
        assertEquals(listOf("v5"), later.map { (it as VideoItem).id })
    }
}
