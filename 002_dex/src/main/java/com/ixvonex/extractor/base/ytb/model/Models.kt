package com.ixvonex.extractor.base.ytb.model

/** One answer of the plug-in: a code (200 is success), a message and the data. */
interface IBaseResponse<T> {
    val code: Int
    val msg: String
    val data: T?
    val isSuccessful: Boolean
}

/** Anything a list of the site can hold: a video, a channel, a playlist. */
interface IBaseItem {
    /** What kind of item this is ("videoItem", "channelItem", "playlistItem", ...). */
    val contentType: String
}

interface IVideoItem : IBaseItem {
    val id: String
    val url: String
    val title: String
    val desc: String
    val image: String
    val duration: String
    val viewCount: String
    val publishedAt: String
    val isLive: Boolean
    val channelId: String
    val channelUrl: String
    val channelName: String
    val channelImage: String
    val isWatchLater: Boolean
    val watchLaterUrl: String
    val watchLaterTrackingParams: String
    val watchLaterEndPoint: String
    val removeWatchLaterUrl: String
    val removeWatchLaterTrackingParams: String
    val removeWatchLaterEndPoint: String
    val playlistUrl: String
    val playlistTrackingParams: String
    val playlistEndPoint: String
    val percentWatched: Int
    val startSeconds: Int
    val optionList: List<IVideoItemOption>
}

/** An entry of a video's menu: what it does and the request that does it. */
interface IVideoItemOption {
    val type: String
    val url: String
    val trackingParams: String
    val endPoint: String
}

interface IChannelItem : IBaseItem {
    val url: String
    val isSubscribed: Boolean
    val subscribeUrl: String
    val subscribeParam: String
    val subscribeClickParams: String
    val unsubscribeUrl: String
    val unsubscribeParam: String
    val unsubscribeClickParams: String
}

interface IGuideChannelItem : IChannelItem

interface IGuideInfo

interface IAccountInfo

interface IChannelInfo : IChannelItem

/** The user's library: recent history, watch later, liked videos and playlists, with the counts. */
interface ILibrary {
    val historyList: List<IHistoryVideoItem>
    val watchLaterList: List<IVideoItem>
    val playlistList: List<IPlaylistItem>
    val likeList: List<IVideoItem>
    val watchLaterTotalCount: String
    val likeTotalCount: String
}

/** A playlist in a list. */
interface IPlaylistItem : IBaseItem {
    val id: String
    val url: String
    val title: String
    val image: String
    val videoCount: String
    val channelName: String
}

interface ILikedVideoItem : IBaseItem

interface ISubscriptionList

interface ITrending

interface IHistory

/** The playlists a video can be saved to. */
interface IPlaylistOption {
    val optionList: List<IPlaylistOptionItem>
}

interface IHistoryOption {
    val type: String
    val trackingParams: String
    val feedbackToken: String
}

/** A video of the watch history: a video, where it was opened from, and its history entry. */
interface IHistoryVideoItem : IVideoItem {
    val originalUrl: String
    val isSelected: Boolean
    val historyOption: IHistoryOption
}

/** Like or dislike of a comment: the request for each state and which state holds. */
interface ICommentAction {
    var isToggled: Boolean
    val defaultUrl: String
    val defaultAction: String
    val defaultTrackingParams: String
    val defaultVoteStatus: String
    val toggledUrl: String
    val toggledAction: String
    val toggledTrackingParams: String
    val toggledVoteStatus: String
}

interface ICommentItem : IBaseItem {
    val videoUrl: String
    val isMyComment: Boolean
    val channelId: String
    val channelUrl: String
    val channelImage: String
    val channelName: String
    val publishAt: String
    val isLiked: Boolean
    val likeAction: ICommentAction
    val dislikeAction: ICommentAction
    val likeCount: String
    val replyCount: String
    val replyComments: List<ICommentItem>
    val commentMsgList: List<ICommentMsg>
    val replyUrl: String
    val replyTrackingParams: String
    val replyReplyParams: String
    val updateUrl: String
    val updateTrackingParams: String
    val updateParams: String
    val deleteUrl: String
    val deleteTrackingParams: String
    val deleteParams: String
    val id: String
    val url: String
    val image: String
    val title: String
    val desc: String

    /** A run of a comment's text. */
    interface ICommentMsg {
        val text: String
    }
}

/** A page of comments (or replies) with what the header offers. */
interface IComments {
    val commentCount: String
    val commentList: List<ICommentItem>
    val sortTypeList: List<ISortType>
    val hasMoreComments: Boolean
    /** Whether the user has a channel, which writing comments needs. */
    val hasChannel: Boolean
    /** Where a new top-level comment goes. */
    val replyUrl: String
    val replyParams: String
    val replyTrackingParams: String

    /** An order the comments can be listed in. */
    interface ISortType {
        val title: String
        val continuation: String
        val clickTrackingParams: String
    }
}

interface IPlaylistInfo {
    val url: String
    val isLike: Boolean
    val likeUrl: String
    val likeEndpoint: String
    val likeTrackingParams: String
    val removeLikeUrl: String
    val removeLikeEndpoint: String
    val removeLikeTrackingParams: String
}

interface IPlaylistOptionItem {
    val addServiceEndpoint: IServiceEndpoint
    val removeServiceEndpoint: IServiceEndpoint

    /** The request that adds a video to a playlist, or removes it. */
    interface IServiceEndpoint {
        var url: String
        var trackingParams: String
        var endpoint: String
    }
}

interface IVideoDetail {
    val id: String
    val url: String
    val originalUrl: String
    val image: String
    val title: String
    val duration: Long
    val shortViewCount: String
    val viewCount: Long
    val publishAt: String
    val des: String
    val qoeUrl: String
    val videoStatsPlaybackUrl: String
    val videoStatsWatchtimeUrl: String
    val atrUrl: String
    val setAwesomeUrl: String
    val ptrackingUrl: String
    val playabilityStatus: String
    val reason: String
    val startSeconds: String
    val isLiked: Boolean
    val likeCount: Long
    val likeUrl: String
    val likeParams: String
    val removeLikeUrl: String
    val removeLikeParams: String
    val toggledLikeClickTrackingParams: String
    val isDisliked: Boolean
    val dislikeCount: Long
    val dislikeUrl: String
    val dislikeParams: String
    val removeDislikeUrl: String
    val removeDislikeParams: String
    val toggledDislikeClickTrackingParams: String
    val isWatchLater: Boolean
    val watchLaterUrl: String
    val watchLaterTrackingParams: String
    val addToWatchLaterEndPoint: String
    val removeFromWatchLaterEndPoint: String
    val channelId: String
    val channelUrl: String
    val channelIcon: String
    val channelName: String
    val uploadDate: String
    val subscriberCount: String
    val isSubscribed: Boolean
    val subscribeUrl: String
    val subscribeParam: String
    val subscribeClickParams: String
    val unsubscribeUrl: String
    val unsubscribeParam: String
    val unsubscribeClickParams: String
    val videoItemList: List<IBaseItem>?
    val commentsText: String?
    val isUpcoming: Boolean
    val isLive: Boolean
    val playlistInfo: IPlaylistInfo
    /** The streams of the video, as the analysis module describes them. */
    val analyseInfo: Any?
}
