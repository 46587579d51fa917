/*
 * Tests the video jobs: liking and disliking through the detail's buttons, saving to a playlist
 * through its option, opening short links, search suggestions and results, and marking a result as
 * not interested. Like and dislike requests take their url, params and tracking params from a
 * fresh VideoDetail. The detail is fetched again between the two, so the dislike uses the buttons
 * as they stand after the like.
 */
package com.ixvonex.extractor.host.jobs

import com.google.gson.Gson
import com.ixvonex.extractor.base.ytb.model.param.IRequestDetailParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestDislikeParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestLikeParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestNotInterestedParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestPlaylistOptionParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestSearchParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestVideoPlaylistParam
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistOption
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoDetail
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import com.ixvonex.extractor.host.RequestParams
import com.ixvonex.extractor.host.SiteTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Rating a video, saving it to a playlist, search and its suggestions, not interested. */
class VideoJobsTest : SiteTest() {
    /**
     * Fetches v1's detail anew on each call.
     */
    private fun detail() = handler.requestVideoDetailInfo(
        RequestParams.of<IRequestDetailParam>("url" to "https://www.youtube.com/watch?v=v1")
    ).data as VideoDetail

    @Test
    fun likeThenDislikeThroughTheDetailButtons() {
        val before = detail()
        assertFalse(before.isLiked)
        // isLiked false gives the state before the request; the like must put v1 first in
        // state.liked.
        assertTrue(handler.requestVideoLike(RequestParams.of<IRequestLikeParam>(
            "isLiked" to false, "likeUrl" to before.likeUrl, "likeParams" to before.likeParams,
            "toggledLikeClickTrackingParams" to before.toggledLikeClickTrackingParams
        )).data!!)
        assertEquals("v1", state.liked.first())

        val liked = detail()
        assertTrue(liked.isLiked)
        // The dislike must move v1 from the liked list to the disliked list.
        assertTrue(handler.requestVideoDislike(RequestParams.of<IRequestDislikeParam>(
            "isDisliked" to false, "dislikeUrl" to liked.dislikeUrl, "dislikeParams" to liked.dislikeParams,
            "toggledDislikeClickTrackingParams" to liked.toggledDislikeClickTrackingParams
        )).data!!)
        assertEquals(listOf("v1"), state.disliked)
        assertFalse("v1" in state.liked)
    }

    @Test
    fun saveToAPlaylistThroughItsOption() {
        val options = handler.requestPlaylistOption(RequestParams.of<IRequestPlaylistOptionParam>("videoId" to "v1")).data as PlaylistOption
        // PLsam is the chosen playlist option, and it does not hold v1 yet.
        val toCook = options.optionList.single { it.id == "PLsam" }
        assertFalse(toCook.isContains)
        // The option's addServiceEndpoint is sent as its Gson JSON tree.
        val endpoint = Gson().toJsonTree(toCook.addServiceEndpoint).asJsonObject
        assertTrue(handler.requestVideoPlaylist(RequestParams.of<IRequestVideoPlaylistParam>("serviceEndpoint" to endpoint)).data!!)
        // PLsam then holds v1 ahead of its earlier v2.
        assertEquals(listOf("v1", "v2"), state.playlist("PLsam")!!.videos)
    }

    @Test
    fun shortLinksWithTheirOwnQueryOpenTheirVideo() {
        // Both links carry a si query after the id; the id must still come out as v1.
        for (link in listOf("https://youtu.be/v1?si=share", "https://www.youtube.com/shorts/v1?si=share")) {
            assertEquals("v1", (handler.requestVideoDetailInfo(RequestParams.of<IRequestDetailParam>("url" to link)).data as VideoDetail).id)
        }
    }

    @Test
    fun searchSuggestsFindsAndDropsWhatTheUserIsNotInterestedIn() {
        // Suggestions for the prefix pa, in the order given.
        val suggestions = handler.requestAssociateSearch(RequestParams.of<IRequestSearchParam>("keyword" to "pa")).data!!
        assertEquals(listOf("pasta", "pasta salad"), suggestions)

        val results = handler.requestSearch(RequestParams.of<IRequestSearchParam>("keyword" to "pasta")).data!!
        val video = results.single() as VideoItem
        assertEquals("v1", video.id)
        // The option of type NOT_INTERESTED on the only result is sent as its JSON tree.
        val option = Gson().toJsonTree(video.optionList.single { it.type == "NOT_INTERESTED" }).asJsonObject
        assertTrue(handler.requestNotInterested(RequestParams.of<IRequestNotInterestedParam>("option" to option)).data!!)
        assertEquals(setOf("v1"), state.notInterested)

        // an empty query is refused by the site, and the job answers with its error
        assertEquals(400, handler.requestSearch(RequestParams.of<IRequestSearchParam>("keyword" to "")).code)
    }
}
