package com.ixvonex.extractor.base.ytb.model.param

import com.ixvonex.extractor.base.ytb.model.IChannelItem
import com.ixvonex.extractor.base.ytb.model.IPlaylistInfo
import com.ixvonex.extractor.base.ytb.model.IPlaylistOptionItem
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

interface IRequestDetailParam : IRequestParam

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

interface IRequestPlaylistOptionParam : IRequestParam

interface IRequestPlaylistParam : IRequestParam

interface IRequestSearchParam : IRequestParam {
    val keyword: String
    val type: String
}

interface IRequestSubscribeParam : IRequestParam {
    val channelItem: IChannelItem
}

interface IRequestSubscriptionParam : IRequestParam

interface IRequestTrendingParam : IRequestParam

interface IRequestVideoPlaylistParam : IRequestParam {
    val serviceEndpoint: IPlaylistOptionItem.IServiceEndpoint
}

interface IRequestWatchLaterListParam : IRequestParam

interface IRequestWatchLaterParam : IRequestParam
