/*
 * Gives the client one entry point per YouTube operation, and each one builds new objects for the
 * call and returns what their execute or fetchJson gives back. Seven typed methods go through
 * runIfRunning from SafeHotFix. The second block of each calls requestAndRefresh, which loads the
 * home page and calls markRunning only when that load succeeds. requestData is the JSON route: it
 * fills the input, picks an extractor by serviceName under runLocked, and its second block does
 * the same home page load. Comment write actions first check ChannelInfo.hasChannel() and, when
 * there is no channel, answer with a -405 response.
 */
package com.ixvonex.extractor.dex.core.request

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixGetter
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixHttpRequest
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixLog
import com.ixvonex.extractor.base.ytb.model.IAccountInfo
import com.ixvonex.extractor.base.ytb.model.IBaseItem
import com.ixvonex.extractor.base.ytb.model.IBaseResponse
import com.ixvonex.extractor.base.ytb.model.IChannelInfo
import com.ixvonex.extractor.base.ytb.model.IChannelItem
import com.ixvonex.extractor.base.ytb.model.ICommentItem
import com.ixvonex.extractor.base.ytb.model.IComments
import com.ixvonex.extractor.base.ytb.model.IGuideInfo
import com.ixvonex.extractor.base.ytb.model.IHistory
import com.ixvonex.extractor.base.ytb.model.IHistoryOption
import com.ixvonex.extractor.base.ytb.model.ILibrary
import com.ixvonex.extractor.base.ytb.model.ILikedVideoItem
import com.ixvonex.extractor.base.ytb.model.IPlaylistInfo
import com.ixvonex.extractor.base.ytb.model.IPlaylistOption
import com.ixvonex.extractor.base.ytb.model.ISubscriptionList
import com.ixvonex.extractor.base.ytb.model.ITrending
import com.ixvonex.extractor.base.ytb.model.IVideoDetail
import com.ixvonex.extractor.base.ytb.model.IVideoItem
import com.ixvonex.extractor.base.ytb.model.channel.tab_about.IChannelAboutInfo
import com.ixvonex.extractor.base.ytb.model.channel.tab_channel.IChannelChannelInfo
import com.ixvonex.extractor.base.ytb.model.channel.tab_home.IChannelHomeInfo
import com.ixvonex.extractor.base.ytb.model.channel.tab_playlist.IChannelPlaylistInfo
import com.ixvonex.extractor.base.ytb.model.channel.tab_video.IChannelVideoInfo
import com.ixvonex.extractor.base.ytb.model.notification.INotificationComments
import com.ixvonex.extractor.base.ytb.model.notification.INotificationItem
import com.ixvonex.extractor.base.ytb.model.notification.INotificationItemOption
import com.ixvonex.extractor.base.ytb.model.param.IRequestAddToHistoryParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestChannelParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestCommentListParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestCreatePlaylistParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestDetailParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestDislikeParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestHandleHistoryParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestHistoryListParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestHomeParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestLibraryParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestLikeParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestLikedListParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestNotInterestedParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestPlaylistLikeChangeParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestPlaylistLikeParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestPlaylistOptionParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestPlaylistParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestSearchParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestSubscribeParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestSubscriptionParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestTrendingParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestVideoPlaylistParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestWatchLaterListParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestWatchLaterParam
import com.ixvonex.extractor.base.ytb.model.param.channel.IRequestChannelHomeParam
import com.ixvonex.extractor.base.ytb.model.param.channel.IRequestChannelTabParam
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentDislikeParam
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentLikeParam
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentReplyAddParam
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentReplyDeleteParam
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentReplyListParam
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentReplyUpdateParam
import com.ixvonex.extractor.base.ytb.model.param.history.IRequestWatchTimeParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestHideNotificationParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotificationCountParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotificationListParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentDislikeParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentLikeParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentListParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentReplyAddParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentReplyDeleteParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentReplyListParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentReplyUpdateParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestRecordNotificationParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestStopNotificationParam
import com.ixvonex.extractor.dex.dispatch.VariableParamsFiller
import com.ixvonex.extractor.dex.e.f.account.request.AccountInfoLoader
import com.ixvonex.extractor.dex.core.request.channel.about.request.ChannelAboutFetcher
import com.ixvonex.extractor.dex.core.request.channel.channels.request.ChannelChannelFetcher
import com.ixvonex.extractor.dex.channel.home.ChannelHomeFetcher
import com.ixvonex.extractor.dex.core.request.channel.playlist.ChannelPlaylistListExtractor
import com.ixvonex.extractor.dex.core.request.channel.playlist.request.ChannelPlaylistFetcher
import com.ixvonex.extractor.dex.e.f.channel.request.ChannelInfoLoader
import com.ixvonex.extractor.dex.core.request.channel.video.ChannelVideoListExtractor
import com.ixvonex.extractor.dex.core.request.channel.video.request.ChannelVideoFetcher
import com.ixvonex.extractor.dex.core.request.comment.add.request.CommentReplyAddRequest
import com.ixvonex.extractor.dex.comment.action.CommentReplyDeleteRequest
import com.ixvonex.extractor.dex.core.request.comment.list.request.CommentListFetcher
import com.ixvonex.extractor.dex.comment.dislike.request.DislikeCommentRequest
import com.ixvonex.extractor.dex.comment.like.request.LikeCommentRequest
import com.ixvonex.extractor.dex.core.request.comment.reply.list.request.CommentReplyListFetcher
import com.ixvonex.extractor.dex.core.request.comment.update.request.CommentReplyUpdateRequestHandler
import com.ixvonex.extractor.dex.core.request.coulan.CouLanExtractor
import com.ixvonex.extractor.dex.core.request.featured.list.request.FeaturedRequest
import com.ixvonex.extractor.dex.core.request.featured.main.FeaturedExtractor
import com.ixvonex.extractor.dex.core.request.featured.tab.FeaturedTabExtractor
import com.ixvonex.extractor.dex.core.request.guide.request.GuideQuery
import com.ixvonex.extractor.dex.addtohistory.api.AddToHistoryApi
import com.ixvonex.extractor.dex.core.request.history.handle.request.HistoryClearHandler
import com.ixvonex.extractor.dex.historylist.api.HistoryListApi
import com.ixvonex.extractor.dex.core.request.history.watchtime.request.WatchTimeRequest
import com.ixvonex.extractor.dex.core.request.home.HomePageFetcher
import com.ixvonex.extractor.dex.core.request.home.page.HomeRequest
import com.ixvonex.extractor.dex.library.tab.request.LibraryRequestHandler
import com.ixvonex.extractor.dex.liked.parse.LikedListRequest
import com.ixvonex.extractor.dex.core.request.notification.comment.list.extractor.CommentNotificationExtractor
import com.ixvonex.extractor.dex.core.request.notification.comment.list.request.NotifyCommentListFetcher
import com.ixvonex.extractor.dex.notify.comment.dislike.notifier.DislikeCommentNotifier
import com.ixvonex.extractor.dex.notify.comment.like.notifier.LikeCommentNotifier
import com.ixvonex.extractor.dex.comment.notification.DeleteCommentNotificationRequest
import com.ixvonex.extractor.dex.core.request.notification.comment.reply.list.extractor.NotifyCommentReplyListExtractor
import com.ixvonex.extractor.dex.core.request.notification.comment.reply.list.request.NotifyCommentReplyListFetcher
import com.ixvonex.extractor.dex.core.request.notification.comment.replyadd.request.NotifyCommentReplyAddRequest
import com.ixvonex.extractor.dex.notification.update.action.CommentUpdateNotification
import com.ixvonex.extractor.dex.notification.request.NotificationCountRequest
import com.ixvonex.extractor.dex.notification.hide.request.HideNotificationAction
import com.ixvonex.extractor.dex.notification.list.NotificationListConfig
import com.ixvonex.extractor.dex.notification.list.request.NotificationListAction
import com.ixvonex.extractor.dex.core.feature.notification.record.parse.RecordNotificationRequestHandler
import com.ixvonex.extractor.dex.notification.stop.parse.StopNotificationRequestHandler
import com.ixvonex.extractor.dex.playlist.add.CreatePlaylistRequest
import com.ixvonex.extractor.dex.core.request.playlist.detail.PlaylistDetailExtractor
import com.ixvonex.extractor.dex.core.request.playlist.detail.request.PlaylistInfoFetcher
import com.ixvonex.extractor.dex.like.toggle.PlaylistLikeRequest
import com.ixvonex.extractor.dex.playlist.likechange.handler.PlaylistLikeChangeRequest
import com.ixvonex.extractor.dex.core.request.playlist.option.request.PlaylistOptionFetcher
import com.ixvonex.extractor.dex.pc.extractor.PcResponseExtractor as CreateQueueExtractor
import com.ixvonex.extractor.dex.status.parser.PlaylistVideoUpdater
import com.ixvonex.extractor.dex.array.extractor.ArrayExtractor as SearchListExtractor
import com.ixvonex.extractor.dex.core.request.search.request.SearchRequest
import com.ixvonex.extractor.dex.search.AssociateSearchExtractor
import com.ixvonex.extractor.dex.channel.browse2.SubscriptionChannelExtractor
import com.ixvonex.extractor.dex.e.f.u.subscription.response.SubscriptionRequestHandler
import com.ixvonex.extractor.dex.channel.subscribe.ChannelSubscribeRequest2 as ChannelSubscribeRequest
import com.ixvonex.extractor.dex.core.request.trending.request.BrowseTrendingRequest
import com.ixvonex.extractor.dex.core.request.trending.request.TrendingRequest
import com.ixvonex.extractor.dex.core.request.video.detail.request.VideoDetailRequest
import com.ixvonex.extractor.dex.feedback.notinterested.NotInterestedRequest
import com.ixvonex.extractor.dex.feedback.dislike.request.DislikeVideoRequest
import com.ixvonex.extractor.dex.likevideo.request.LikeVideoRequest
import com.ixvonex.extractor.dex.core.request.video.watchlater.request.WatchLaterRequest
import com.ixvonex.extractor.dex.core.request.watchlater.request.WatchLaterListRequest
import com.ixvonex.extractor.dex.core.response.ResponseBuilder as ResponseChecker
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.request.headers.UrlBuilder
import com.ixvonex.extractor.dex.ytb.parse.bean.account.channel.ChannelInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem
import com.ixvonex.extractor.dex.request2.SafeHotFix

/**
 * The three host objects are only handed to SafeHotFix. RequestHandler declares no properties of
 * its own, so calls share only what SafeHotFix and ChannelInfo keep, plus whatever the delegates
 * hold. Each method builds new objects on every call.
 */
class RequestHandler(
    log: IHotFixLog,
    getter: IHotFixGetter,
    request: IHotFixHttpRequest
) : SafeHotFix(log, getter, request) {
    /**
     * The first of the runIfRunning methods; requestLibrary, requestSubscriptionList,
     * requestTrending, requestVideoDetailInfo, requestNotificationCount and requestFeaturedList
     * follow the same shape. The first block does the real work. The second block returns nothing,
     * because requestAndRefresh returns Unit, so the response handed back always comes out of
     * runIfRunning itself.
     */
    fun requestAccountInfo(requestParam: IRequestHomeParam): IBaseResponse<IAccountInfo> {
        return runIfRunning({
            AccountInfoLoader().execute(requestParam)
        }, {
            // This passes the caller's own param, so the home page load reuses its language,
            // country, cookie, extra and mobile flag through HomeRequestParam.
            requestAndRefresh(requestParam)
        })
    }

    /**
     * This method has no runIfRunning wrapper, so ChannelInfoLoader runs directly and the running
     * mark is neither read nor set here.
     */
    fun requestChannelInfo(requestParam: IRequestChannelParam): IBaseResponse<IChannelInfo> {
        return ChannelInfoLoader().execute(requestParam)
    }

    /**
     * The channels, about, videos and playlists tabs all take an IRequestChannelTabParam and pass
     * it on untouched. Only requestChannelHomeInfo rewrites its URL before fetching.
     */
    fun requestChannelChannelInfo(requestParam: IRequestChannelTabParam): IBaseResponse<IChannelChannelInfo> {
        return ChannelChannelFetcher().execute(requestParam)
    }

    fun requestChannelAboutInfo(requestParam: IRequestChannelTabParam): IBaseResponse<IChannelAboutInfo> {
        return ChannelAboutFetcher().execute(requestParam)
    }

    fun requestChannelHomeInfo(requestParam: IRequestChannelHomeParam): IBaseResponse<IChannelHomeInfo> {
        // The caller's param is rewritten in place with the https form of its URL; tabTag only
        // names the request in the URL check's log.
        requestParam.channelUrl =
            UrlBuilder.ensureHttps(requestParam.channelUrl, requestParam.tabTag)
        // The fetcher reads the rewritten channelUrl, and the caller's object keeps that new value
        // after this returns.
        return ChannelHomeFetcher().execute(requestParam)
    }

    fun requestChannelVideoInfo(requestParam: IRequestChannelTabParam): IBaseResponse<IChannelVideoInfo> {
        return ChannelVideoFetcher().execute(requestParam)
    }

    fun requestChannelPlaylistInfo(requestParam: IRequestChannelTabParam): IBaseResponse<IChannelPlaylistInfo> {
        return ChannelPlaylistFetcher().execute(requestParam)
    }

    /**
     * This is the JSON counterpart of the typed methods: a JsonObject goes in and a JsonObject
     * comes out. It is the only suspend method here, because runLocked is called from it.
     */
    suspend fun requestData(params: JsonObject): JsonObject {
        // Everything below reads only paramWrapper, so a key that VariableParamsFiller adds or
        // changes applies to both the dispatch and the home page fallback.
        val paramWrapper = VariableParamsFiller().fillParams(params)
        // runLocked receives two blocks: the serviceName dispatch and a home page load that marks
        // the session running. Both read the same paramWrapper.
        return runLocked({
            // Each branch builds its extractor around the whole wrapper, not just the name. Some
            // branches use import aliases: "playlist.createQueue" goes to PcResponseExtractor and
            // "search.list" to ArrayExtractor. A name that matches no branch gets an empty
            // JsonObject, not an error, so callers must treat an empty object as "unknown
            // service".
            when (JsonUtils.getString(paramWrapper, "serviceName")) {
                "playlist.createQueue" -> CreateQueueExtractor(paramWrapper).fetchJson()
                "notification.list" -> NotificationListConfig(paramWrapper).fetchJson()
                "couLan" -> CouLanExtractor(paramWrapper).fetchJson()
                "playlist.detailInfo" -> PlaylistDetailExtractor(paramWrapper).fetchJson()
                "search.list" -> SearchListExtractor(paramWrapper).fetchJson()
                "featuredTab" -> FeaturedTabExtractor(paramWrapper).fetchJson()
                "channel.playlistList" -> ChannelPlaylistListExtractor(paramWrapper).fetchJson()
                "featured" -> FeaturedExtractor(paramWrapper).fetchJson()
                "notification.commentList" -> CommentNotificationExtractor(paramWrapper).fetchJson()
                "notification.commentReplyList" -> NotifyCommentReplyListExtractor(paramWrapper).fetchJson()
                "channel.videoList" -> ChannelVideoListExtractor(paramWrapper).fetchJson()
                else -> JsonObject()
            }
        }, {
            // Loads the home page with the same parameters and marks the session as running on success
            val newParam = JsonObject()
            // The keys are copied into a new object so that the serviceName override below does
            // not change paramWrapper, which the dispatch block also reads.
            for (value in paramWrapper.keySet()) {
                newParam.add(value, paramWrapper.get(value))
            }
            // For example, a wrapper with serviceName "featured" and a language key becomes a
            // newParam with the same language but serviceName "homePage", which is what
            // HomePageFetcher is given.
            newParam.addProperty("serviceName", "homePage")
            // apply returns the home page JSON itself, so that is the value of this block.
            // ResponseChecker is an alias of ResponseBuilder. markRunning runs only when it judges
            // the JSON a success, so a failed load leaves the running mark unchanged.
            HomePageFetcher(newParam).fetchJson().apply {
                if (ResponseChecker.isSuccess(this)) {
                    markRunning()
                }
            }
        })
    }

    /**
     * Wrapped like requestAccountInfo. On the fallback path the library param goes to
     * HomeRequestParam, which copies only the shared IRequestParam fields.
     */
    fun requestLibrary(requestParam: IRequestLibraryParam): IBaseResponse<ILibrary> {
        return runIfRunning({
            LibraryRequestHandler().execute(requestParam)
        }, {
            requestAndRefresh(requestParam)
        })
    }

    /**
     * Takes a plain IRequestParam, so any request param type can ask for the guide. No channel
     * check or running mark applies.
     */
    fun requestGuide(requestParam: IRequestParam): IBaseResponse<IGuideInfo> {
        return GuideQuery().execute(requestParam)
    }

    /**
     * The handling of history options goes to HistoryClearHandler, whatever the option in
     * requestParam asks for; the choice is left to that class.
     */
    fun requestHandleHistory(requestParam: IRequestHandleHistoryParam): IBaseResponse<IHistoryOption> {
        return HistoryClearHandler().execute(requestParam)
    }

    fun requestHistoryList(requestParam: IRequestHistoryListParam): IBaseResponse<IHistory> {
        return HistoryListApi().execute(requestParam)
    }

    /**
     * The result is only a Boolean: callers learn whether the add went through, not what was
     * stored.
     */
    fun addToHistory(param: IRequestAddToHistoryParam): IBaseResponse<Boolean> {
        return AddToHistoryApi().execute(param)
    }

    /**
     * Wrapped like requestAccountInfo. requestSubscriptionChannelList below takes the same
     * IRequestSubscriptionParam type but is not wrapped.
     */
    fun requestSubscriptionList(requestParam: IRequestSubscriptionParam): IBaseResponse<ISubscriptionList> {
        return runIfRunning({
            SubscriptionRequestHandler().execute(requestParam)
        }, {
            requestAndRefresh(requestParam)
        })
    }

    /**
     * This runs the extractor directly, with no running-mark handling, even though the feed call
     * above uses the same param type.
     */
    fun requestSubscriptionChannelList(requestParam: IRequestSubscriptionParam): IBaseResponse<List<IChannelItem>> {
        return SubscriptionChannelExtractor().execute(requestParam)
    }

    /**
     * ChannelSubscribeRequest is an import alias of ChannelSubscribeRequest2. The subscribe call
     * is not gated on ChannelInfo.hasChannel(), unlike the comment actions.
     */
    fun requestSubscribe(requestParam: IRequestSubscribeParam): IBaseResponse<IChannelItem> {
        return ChannelSubscribeRequest().execute(requestParam)
    }

    /**
     * Wrapped like requestAccountInfo. The tab variant below shares the IRequestTrendingParam type
     * but always runs its request directly.
     */
    fun requestTrending(requestParam: IRequestTrendingParam): IBaseResponse<ITrending> {
        return runIfRunning({
            TrendingRequest().execute(requestParam)
        }, {
            requestAndRefresh(requestParam)
        })
    }

    /**
     * Returns a flat List of IBaseItem, where requestTrending returns a whole ITrending.
     */
    fun requestTrendingTab(requestParam: IRequestTrendingParam): IBaseResponse<List<IBaseItem>> {
        return BrowseTrendingRequest().execute(requestParam)
    }

    /**
     * Wrapped like requestAccountInfo, so video detail loads go through the same running-mark
     * handling as the home feeds.
     */
    fun requestVideoDetailInfo(requestParam: IRequestDetailParam): IBaseResponse<IVideoDetail> {
        return runIfRunning({
            VideoDetailRequest().execute(requestParam)
        }, {
            requestAndRefresh(requestParam)
        })
    }

    /**
     * Video like and dislike run without the ChannelInfo.hasChannel() check that guards comment
     * likes and dislikes.
     */
    fun requestVideoDislike(requestParam: IRequestDislikeParam): IBaseResponse<Boolean> {
        return DislikeVideoRequest().execute(requestParam)
    }

    fun requestVideoLike(requestParam: IRequestLikeParam): IBaseResponse<Boolean> {
        return LikeVideoRequest().execute(requestParam)
    }

    /**
     * Adding a video to or taking it out of a playlist is reported only as a Boolean from
     * PlaylistVideoUpdater.
     */
    fun requestVideoPlaylist(requestParam: IRequestVideoPlaylistParam): IBaseResponse<Boolean> {
        return PlaylistVideoUpdater().execute(requestParam)
    }

    /**
     * Suggestions come back as plain strings. requestSearch takes the same IRequestSearchParam
     * type but returns items.
     */
    fun requestAssociateSearch(requestParam: IRequestSearchParam): IBaseResponse<List<String>> {
        return AssociateSearchExtractor().execute(requestParam)
    }

    /**
     * The typed playlist detail path. The JSON path reaches PlaylistDetailExtractor through
     * requestData with "playlist.detailInfo" instead.
     */
    fun requestPlaylistInfo(requestParam: IRequestPlaylistParam): IBaseResponse<IPlaylistInfo> {
        return PlaylistInfoFetcher().execute(requestParam)
    }

    fun requestPlaylistLikeChange(requestParam: IRequestPlaylistLikeChangeParam): IBaseResponse<Boolean> {
        return PlaylistLikeChangeRequest().execute(requestParam)
    }

    fun requestPlaylistOption(requestParam: IRequestPlaylistOptionParam): IBaseResponse<IPlaylistOption> {
        return PlaylistOptionFetcher().execute(requestParam)
    }

    fun requestPlaylistLike(requestParam: IRequestPlaylistLikeParam): IBaseResponse<Boolean> {
        return PlaylistLikeRequest().execute(requestParam)
    }

    fun requestCreatePlaylist(requestParam: IRequestCreatePlaylistParam): IBaseResponse<Boolean> {
        return CreatePlaylistRequest().execute(requestParam)
    }

    /**
     * Reading comments needs no channel; only the write actions further down check
     * ChannelInfo.hasChannel().
     */
    fun requestCommentList(requestParam: IRequestCommentListParam): IBaseResponse<IComments> {
        // The same in-place rewrite as in requestChannelHomeInfo, to the plain watch URL.
        requestParam.url = UrlBuilder.normalizeYoutubeUrl(requestParam.url, requestParam.tabTag)
        return CommentListFetcher().execute(requestParam)
    }

    fun requestCommentReplyList(requestParam: IRequestCommentReplyListParam): IBaseResponse<IComments> {
        return CommentReplyListFetcher().execute(requestParam)
    }

    /**
     * Gate used by every comment write method here. When ChannelInfo.hasChannel() is false, no
     * request object is built. The caller gets a ResponseParser with code -405, a fixed message
     * and a placeholder payload: a new CommentItem for item results, false for Boolean ones.
     */
    fun requestCommentReplyAdd(requestParam: IRequestCommentReplyAddParam): IBaseResponse<ICommentItem> {
        return if (ChannelInfo.hasChannel()) {
            CommentReplyAddRequest().execute(requestParam)
        } else {
            ResponseParser(-405, "Please create a channel on YouTube before this action.", CommentItem())
        }
    }

    /**
     * Same gate; the placeholder here is false because the result type is Boolean.
     */
    fun requestCommentReplyDelete(requestParam: IRequestCommentReplyDeleteParam): IBaseResponse<Boolean> {
        return if (ChannelInfo.hasChannel()) {
            CommentReplyDeleteRequest().execute(requestParam)
        } else {
            ResponseParser(-405, "Please create a channel on YouTube before this action.", false)
        }
    }

    /**
     * Same gate; on success the updated reply comes back as an ICommentItem from
     * CommentReplyUpdateRequestHandler.
     */
    fun requestCommentReplyUpdate(requestParam: IRequestCommentReplyUpdateParam): IBaseResponse<ICommentItem> {
        return if (ChannelInfo.hasChannel()) {
            CommentReplyUpdateRequestHandler().execute(requestParam)
        } else {
            ResponseParser(-405, "Please create a channel on YouTube before this action.", CommentItem())
        }
    }

    /**
     * Same gate, so liking a comment also needs a channel, while liking a video does not.
     */
    fun requestCommentLike(requestParam: IRequestCommentLikeParam): IBaseResponse<Boolean> {
        return if (ChannelInfo.hasChannel()) {
            LikeCommentRequest().execute(requestParam)
        } else {
            ResponseParser(-405, "Please create a channel on YouTube before this action.", false)
        }
    }

    /**
     * Same gate and the same false placeholder as requestCommentLike.
     */
    fun requestCommentDislike(requestParam: IRequestCommentDislikeParam): IBaseResponse<Boolean> {
        return if (ChannelInfo.hasChannel()) {
            DislikeCommentRequest().execute(requestParam)
        } else {
            ResponseParser(-405, "Please create a channel on YouTube before this action.", false)
        }
    }

    /**
     * The typed notification list. requestData's "notification.list" branch builds
     * NotificationListConfig instead and returns raw JSON.
     */
    fun requestNotificationList(requestParam: IRequestNotificationListParam): IBaseResponse<List<INotificationItem>> {
        return NotificationListAction().execute(requestParam)
    }

    /**
     * Wrapped like requestAccountInfo; the payload is the count as an Int.
     */
    fun requestNotificationCount(requestParam: IRequestNotificationCountParam): IBaseResponse<Int> {
        return runIfRunning({
            NotificationCountRequest().execute(requestParam)
        }, {
            requestAndRefresh(requestParam)
        })
    }

    /**
     * Reading replies from a notification needs no channel; the add, like, dislike, delete and
     * update variants below do.
     */
    fun requestNotifyCommentReplyList(requestParam: IRequestNotifyCommentReplyListParam): IBaseResponse<IComments> {
        return NotifyCommentReplyListFetcher().execute(requestParam)
    }

    /**
     * Same channel gate as requestCommentReplyAdd, with a new CommentItem as the placeholder
     * payload.
     */
    fun requestNotifyCommentReplyAdd(requestParam: IRequestNotifyCommentReplyAddParam): IBaseResponse<ICommentItem> {
        return if (ChannelInfo.hasChannel()) {
            NotifyCommentReplyAddRequest().execute(requestParam)
        } else {
            ResponseParser(-405, "Please create a channel on YouTube before this action.", CommentItem())
        }
    }

    /**
     * No gate: listing notification comments only reads.
     */
    fun requestNotifyCommentList(requestParam: IRequestNotifyCommentListParam): IBaseResponse<INotificationComments> {
        return NotifyCommentListFetcher().execute(requestParam)
    }

    /**
     * Stopping notifications returns an option object, not a Boolean, and runs without a channel
     * check.
     */
    fun requestStopNotification(requestParam: IRequestStopNotificationParam): IBaseResponse<INotificationItemOption> {
        return StopNotificationRequestHandler().execute(requestParam)
    }

    /**
     * Same channel gate, with false as the placeholder.
     */
    fun requestNotifyCommentDislike(requestParam: IRequestNotifyCommentDislikeParam): IBaseResponse<Boolean> {
        return if (ChannelInfo.hasChannel()) {
            DislikeCommentNotifier().execute(requestParam)
        } else {
            ResponseParser(-405, "Please create a channel on YouTube before this action.", false)
        }
    }

    /**
     * Same channel gate as the dislike above.
     */
    fun requestNotifyCommentLike(requestParam: IRequestNotifyCommentLikeParam): IBaseResponse<Boolean> {
        return if (ChannelInfo.hasChannel()) {
            LikeCommentNotifier().execute(requestParam)
        } else {
            ResponseParser(-405, "Please create a channel on YouTube before this action.", false)
        }
    }

    /**
     * The typed search returns a flat item list. requestData's "search.list" branch returns JSON
     * built by ArrayExtractor.
     */
    fun requestSearch(requestParam: IRequestSearchParam): IBaseResponse<List<IBaseItem>> {
        return SearchRequest().execute(requestParam)
    }

    /**
     * Recording a notification reports only success or failure as a Boolean.
     */
    fun requestRecordNotification(requestParam: IRequestRecordNotificationParam): IBaseResponse<Boolean> {
        return RecordNotificationRequestHandler().execute(requestParam)
    }

    /**
     * Not-interested feedback runs without the channel gate and without running-mark handling.
     */
    fun requestNotInterested(requestParam: IRequestNotInterestedParam): IBaseResponse<Boolean> {
        return NotInterestedRequest().execute(requestParam)
    }

    /**
     * Wrapped like requestAccountInfo. The fallback casts the param to IRequestHomeParam, so that
     * path expects one; a param of another type makes the cast throw ClassCastException.
     */
    fun requestFeaturedList(requestParam: IRequestParam): IBaseResponse<List<IBaseItem>> {
        return runIfRunning({
            FeaturedRequest().execute(requestParam)
        }, {
            requestAndRefresh(requestParam as IRequestHomeParam)
        })
    }

    /**
     * The result type is declared with out, so callers read the payload as some IBaseItem subtype
     * whose exact type WatchLaterRequest decides.
     */
    fun requestWatchLater(requestParam: IRequestWatchLaterParam): IBaseResponse<out IBaseItem> {
        return WatchLaterRequest().execute(requestParam)
    }

    /**
     * Still a working delegate to WatchLaterListRequest; the annotation only makes the compiler
     * warn callers.
     */
    @Deprecated("")
    fun requestWatchLaterList(requestParam: IRequestWatchLaterListParam): IBaseResponse<List<IVideoItem>> {
        return WatchLaterListRequest().execute(requestParam)
    }

    /**
     * Like requestWatchLaterList: marked deprecated, but it still runs LikedListRequest.
     */
    @Deprecated("")
    fun requestLikedList(requestParam: IRequestLikedListParam): IBaseResponse<List<ILikedVideoItem>> {
        return LikedListRequest().execute(requestParam)
    }

    /**
     * Watch-time reports need no channel and only report success as a Boolean.
     */
    fun requestWatchTime(requestParam: IRequestWatchTimeParam): IBaseResponse<Boolean> {
        return WatchTimeRequest().execute(requestParam)
    }

    /**
     * Hiding a notification returns a Boolean from HideNotificationAction and has no channel
     * check.
     */
    fun requestHideNotification(requestParam: IRequestHideNotificationParam): IBaseResponse<Boolean> {
        return HideNotificationAction().execute(requestParam)
    }

    /**
     * Same channel gate as requestCommentReplyDelete, with false as the placeholder.
     */
    fun requestNotifyCommentReplyDelete(requestParam: IRequestNotifyCommentReplyDeleteParam): IBaseResponse<Boolean> {
        return if (ChannelInfo.hasChannel()) {
            DeleteCommentNotificationRequest().execute(requestParam)
        } else {
            ResponseParser(-405, "Please create a channel on YouTube before this action.", false)
        }
    }

    /**
     * The last channel-gated method; without a channel it returns the -405 response with a new
     * CommentItem.
     */
    fun requestNotifyCommentReplyUpdate(requestParam: IRequestNotifyCommentReplyUpdateParam): IBaseResponse<ICommentItem> {
        return if (ChannelInfo.hasChannel()) {
            CommentUpdateNotification().execute(requestParam)
        } else {
            ResponseParser(-405, "Please create a channel on YouTube before this action.", CommentItem())
        }
    }

    // Requests the home page and marks the session as running when it succeeds
    private fun requestAndRefresh(param: IRequestParam) {
        // The HomeRequest response is only checked for isSuccessful and then dropped, so callers
        // of requestAndRefresh get no data back. A failed load leaves the running mark as it was.
        HomeRequest().execute(HomeRequestParam(param)).apply {
            if (isSuccessful) {
                markRunning()
            }
        }
    }

    /**
     * Builds the home page param from any request param. Language, country, cookie, extra and
     * isMobilePage are read once, when the object is built, and the other three fields are fixed.
     */
    class HomeRequestParam(param: IRequestParam) : IRequestParam {
        override var language: String = param.language
        override var country: String = param.country
        /**
         * Fixed at "homePage", whatever tab the original param named, so the home load is always
         * tagged as the home page.
         */
        override var tabTag: String = "homePage"
        override var cookie = param.cookie
        override var extra = param.extra
        /**
         * Always a first-page load, even when the original request was asking for more.
         */
        override var isRequestMore: Boolean = false
        override var isMobilePage: Boolean = param.isMobilePage
        /**
         * Restricted mode is forced off for the home load, regardless of the caller's setting.
         */
        override var isRestrictedMode: Boolean = false
    }
}
