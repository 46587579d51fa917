package com.ixvonex.extractor.base.ytb.model.param

import com.ixvonex.extractor.base.ytb.model.IChannelItem
import com.ixvonex.extractor.base.ytb.model.IPlaylistInfo
import com.ixvonex.extractor.base.ytb.model.IPlaylistOptionItem
import com.ixvonex.extractor.base.ytb.model.IVideoItem
import com.ixvonex.extractor.base.ytb.model.IVideoItemOption

/** What every request of the host carries. */
interface IRequestParam {
    val language: String
    val country: String
    /** Names the list being paged; each tag pages on its own. */
    val tabTag: String
    val cookie: String
    val extra: Any?
    /** The next page of the list rather than its first. */
    val isRequestMore: Boolean
    val isMobilePage: Boolean
    val isRestrictedMode: Boolean
}

interface IRequestAddToHistoryParam : IRequestParam {
    val url: String
    val videoStatsPlaybackUrl: String
}

interface IRequestChannelParam : IRequestParam {
    val channelUrl: String
}

interface IRequestCommentListParam : IRequestParam {
    /** The video's page. */
    var url: String
    /** The order to list in, as the first page offered it; null for the site's default. */
    val sortType: com.ixvonex.extractor.base.ytb.model.IComments.ISortType?
}

interface IRequestCreatePlaylistParam : IRequestParam {
    val title: String
    val trackingParams: String
}

/** A video's watch page. */
interface IRequestDetailParam : IRequestParam {
    val url: String
}

interface IRequestDislikeParam : IRequestParam {
    val isDisliked: Boolean
    val dislikeUrl: String
    val dislikeParams: String
    val removeDislikeUrl: String
    val removeDislikeParams: String
    val toggledDislikeClickTrackingParams: String
}

/** Clears, pauses or resumes the watch history, or removes one entry, as the option says. */
interface IRequestHandleHistoryParam : IRequestParam {
    val option: com.ixvonex.extractor.base.ytb.model.IHistoryOption
}

interface IRequestHistoryListParam : IRequestParam

interface IRequestHomeParam : IRequestParam

interface IRequestLibraryParam : IRequestParam

interface IRequestLikeParam : IRequestParam {
    val isLiked: Boolean
    val likeUrl: String
    val likeParams: String
    val removeLikeUrl: String
    val removeLikeParams: String
    val toggledLikeClickTrackingParams: String
}

interface IRequestLikedListParam : IRequestParam

interface IRequestNotInterestedParam : IRequestParam {
    val option: IVideoItemOption
}

interface IRequestPlaylistLikeChangeParam : IRequestParam {
    val playlistUrl: String
    val isLike: Boolean
    val likeUrl: String
    val likeEndpoint: String
    val likeTrackingParams: String
    val removeLikeUrl: String
    val removeLikeEndpoint: String
    val removeLikeTrackingParams: String
}

interface IRequestPlaylistLikeParam : IRequestParam {
    val playlist: IPlaylistInfo
}

/** The playlists a video can be saved to. */
interface IRequestPlaylistOptionParam : IRequestParam {
    val videoId: String
}

interface IRequestPlaylistParam : IRequestParam {
    val playlistId: String
}

interface IRequestSearchParam : IRequestParam {
    val keyword: String
    /** The search filter ("sp") to apply; "" for none. */
    val type: String
}

interface IRequestSubscribeParam : IRequestParam {
    val channelItem: IChannelItem
}

interface IRequestSubscriptionParam : IRequestParam

/** A trending tab (for requestTrendingTab): its page, its browse endpoint (JSON) and click tracking. */
interface IRequestTrendingParam : IRequestParam {
    val url: String
    val endpoint: String
    val clickTrackingParams: String
}

interface IRequestVideoPlaylistParam : IRequestParam {
    val serviceEndpoint: IPlaylistOptionItem.IServiceEndpoint
}

interface IRequestWatchLaterListParam : IRequestParam

/** Adds the video to watch later, or removes it when it is there. */
interface IRequestWatchLaterParam : IRequestParam {
    val videoItem: IVideoItem
}
