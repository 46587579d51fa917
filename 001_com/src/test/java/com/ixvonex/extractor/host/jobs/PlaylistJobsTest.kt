/*
 * Tests saving a playlist to the library and taking it back, creating a playlist with a video, and
 * the liked-videos list. The like sends the whole PlaylistInfo bean as a JSON tree. Taking the
 * like back sends only the remove-like url, endpoint and tracking params, with isLike set to true.
 * Each step is checked in the shared state.
 */
package com.ixvonex.extractor.host.jobs

import com.google.gson.Gson
import com.ixvonex.extractor.base.ytb.model.param.IRequestCreatePlaylistParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestLikedListParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestPlaylistLikeChangeParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestPlaylistLikeParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestPlaylistParam
import com.ixvonex.extractor.dex.ytb.parse.bean.liked.LikedVideoItem
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistInfo
import com.ixvonex.extractor.host.RequestParams
import com.ixvonex.extractor.host.SiteTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Saving a playlist to the library and back, creating one, the liked videos. */
class PlaylistJobsTest : SiteTest() {

    @Test
    fun likeAPlaylistThenTakeTheLikeBack() {
        val playlist = handler.requestPlaylistInfo(RequestParams.of<IRequestPlaylistParam>("playlistId" to "PLdinners")).data as PlaylistInfo
        assertFalse(playlist.isLike)
        // The playlist goes as the Gson JSON tree of the PlaylistInfo just fetched, not as
        // separate fields.
        assertTrue(handler.requestPlaylistLike(RequestParams.of<IRequestPlaylistLikeParam>("playlist" to Gson().toJsonTree(playlist))).data!!)
        assertTrue("PLdinners" in state.likedPlaylists)

        assertTrue(handler.requestPlaylistLikeChange(RequestParams.of<IRequestPlaylistLikeChangeParam>(
            "playlistUrl" to playlist.url, "isLike" to true, "removeLikeUrl" to playlist.removeLikeUrl,
            "removeLikeEndpoint" to playlist.removeLikeEndpoint, "removeLikeTrackingParams" to playlist.removeLikeTrackingParams
        )).data!!)
        assertFalse("PLdinners" in state.likedPlaylists)
    }

    @Test
    fun createAPlaylistWithAVideo() {
        // The command's endpoint is itself JSON held as a string, with escaped quotes, listing the
        // video ids; the new playlist gets v3 from it.
        val command = """{"clickTrackingParams":"ct","endpoint":"{\"videoIds\":[\"v3\"]}"}"""
        assertTrue(handler.requestCreatePlaylist(RequestParams.of<IRequestCreatePlaylistParam>("title" to "Soups", "trackingParams" to command)).data!!)
        assertEquals(listOf("v3"), state.playlists.single { it.title == "Soups" }.videos)
    }

    @Test
    fun likedVideosCarryTheirRemoveLikeRequest() {
        // Each liked entry is cast to LikedVideoItem, which wraps the video and its remove-like
        // request.
        val liked = handler.requestLikedList(RequestParams.of<IRequestLikedListParam>()).data!!.map { it as LikedVideoItem }
        assertEquals(listOf("v4"), liked.map { it.video.id })
        // The remove-like request comes with each liked item; its url must end in removelike.
        assertTrue(liked.single().removeLikeUrl.endsWith("removelike"))
    }
}
