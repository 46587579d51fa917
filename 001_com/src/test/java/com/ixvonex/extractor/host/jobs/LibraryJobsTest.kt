/*
 * Checks the library, the guide and the watch-history jobs against the shared site state. History
 * entries carry their menu options, and an option is sent back as a JSON object of type,
 * trackingParams and feedbackToken, built by json(). In the history test, REMOVE drops one entry
 * and DELETE clears the whole history. The last test records a playback and a watch time for v1,
 * then reads the share of it the history shows as watched.
 */
package com.ixvonex.extractor.host.jobs

import com.ixvonex.extractor.base.ytb.model.IHistoryOption
import com.ixvonex.extractor.base.ytb.model.param.IRequestAddToHistoryParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestHandleHistoryParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestHistoryListParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestLibraryParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestParam
import com.ixvonex.extractor.base.ytb.model.param.history.IRequestWatchTimeParam
import com.ixvonex.extractor.dex.ytb.parse.bean.guide.GuideInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.history.History
import com.ixvonex.extractor.dex.ytb.parse.bean.Library
import com.ixvonex.extractor.host.RequestParams
import com.ixvonex.extractor.host.SiteTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The library, the guide and the watch history. */
class LibraryJobsTest : SiteTest() {

    @Test
    fun libraryListsHistoryWatchLaterPlaylistsAndLikes() {
        val library = handler.requestLibrary(RequestParams.of<IRequestLibraryParam>()).data as Library
        assertEquals(listOf("v2", "v4"), library.historyList.map { it.id })
        assertEquals(listOf("v5"), library.watchLaterList.map { it.id })
        assertEquals("1", library.watchLaterTotalCount)
        // Playlist order is not part of this check: the ids are sorted, giving PLsam then PLtrips,
        // and reversed to PLtrips then PLsam.
        assertEquals(listOf("PLtrips", "PLsam"), library.playlistList.map { it.id }.sorted().reversed())
        assertEquals(listOf("v4"), library.likeList.map { it.id })
    }

    @Test
    fun guideListsTheSubscribedChannels() {
        val guide = handler.requestGuide(RequestParams.of<IRequestParam>()).data as GuideInfo
        assertEquals(listOf("UCcook", "UCmusic"), guide.channelList.map { it.id })
    }

    @Test
    fun historyListsRemovesAndClears() {
        val history = handler.requestHistoryList(RequestParams.of<IRequestHistoryListParam>()).data as History
        assertEquals(listOf("v2", "v4"), history.videoList.map { it.id })
        // each entry keeps its menu's options
        assertEquals(listOf("WATCH_LATER", "PLAYLIST_ADD", "NOT_INTERESTED", "REMOVE"), history.videoList.first().optionList.map { it.type })

        // remove is the first entry's own historyOption; sending it drops v2 and leaves v4.
        val remove = history.videoList.first().historyOption
        assertEquals("REMOVE", handler.requestHandleHistory(RequestParams.of<IRequestHandleHistoryParam>("option" to json(remove))).data!!.type)
        assertEquals(listOf("v4"), state.history)

        // The clear option comes from the history's own options, not from an entry, and is found
        // by type DELETE.
        val clear = history.options.first { it.type == "DELETE" }
        assertEquals("DELETE", handler.requestHandleHistory(RequestParams.of<IRequestHandleHistoryParam>("option" to json(clear))).data!!.type)
        assertTrue(state.history.isEmpty())
    }

    @Test
    fun playbackAndWatchTimeReachTheStatsAddresses() {
        val url = "https://www.youtube.com/watch?v=v1"
        // Recording the playback must put v1 at the front of the history.
        assertTrue(handler.addToHistory(RequestParams.of<IRequestAddToHistoryParam>(
            "url" to url, "videoStatsPlaybackUrl" to "https://s.youtube.com/api/stats/playback?docid=v1"
        )).data!!)
        assertEquals("v1", state.history.first())
        // position is the playback point in seconds, 120 here.
        assertTrue(handler.requestWatchTime(RequestParams.of<IRequestWatchTimeParam>(
            "url" to url, "videoStatsWatchtimeUrl" to "https://s.youtube.com/api/stats/watchtime?docid=v1", "position" to 120
        )).data!!)
        // 120 s of its 612 s show in the history
        val history = handler.requestHistoryList(RequestParams.of<IRequestHistoryListParam>()).data as History
        // 120 of 612 seconds is 19.6 percent; the expected 19 means the share is cut down to a
        // whole number, not rounded.
        assertEquals(19, history.videoList.single { it.id == "v1" }.percentWatched)
    }

    /**
     * Copies only the three fields the history job reads back from an option.
     */
    private fun json(option: IHistoryOption) = com.google.gson.JsonObject().apply {
        addProperty("type", option.type)
        addProperty("trackingParams", option.trackingParams)
        addProperty("feedbackToken", option.feedbackToken)
    }
}
