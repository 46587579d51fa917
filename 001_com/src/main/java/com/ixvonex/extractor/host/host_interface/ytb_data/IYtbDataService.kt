/*
 * Each service method builds a HostParam subclass, hands it to the matching job of the handler,
 * and wraps the job's data in a Business type or reduces it to a Boolean. The companion is the
 * only implementation here. Its six services share the handler getter and the videos helper, which
 * turns a video list into a BusinessListVideoWrap tagged with a refer name. The comment and
 * notification services make the same kinds of calls; the notification ones use separate handler
 * jobs and the tabTag "notifications". The trending tabs and the subscription feed are loaded as
 * blocks of a LoadCache.
 */
package com.ixvonex.extractor.host.host_interface.ytb_data

import com.ixvonex.extractor.base.ytb.model.IBaseResponse
import com.ixvonex.extractor.base.ytb.model.ICommentItem
import com.ixvonex.extractor.base.ytb.model.IComments
import com.ixvonex.extractor.base.ytb.model.IVideoItem
import com.ixvonex.extractor.base.ytb.model.param.IRequestCommentListParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestDetailParam
import com.ixvonex.extractor.base.ytb.model.notification.INotificationItem
import com.ixvonex.extractor.base.ytb.model.notification.INotificationItemOption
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
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.notifacation.BusinessNotificationComments
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.notifacation.IBusinessNotificationComments
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.BusinessCommentItem
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.BusinessComments
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.IBusinessCommentItem
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.IBusinessCommentSortType
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.IBusinessComments
import com.ixvonex.extractor.base.ytb.model.param.IRequestHistoryListParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestHomeParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestLibraryParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestLikedListParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestPlaylistParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestSubscriptionParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestTrendingParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestWatchLaterListParam
import com.google.gson.JsonParser
import com.ixvonex.extractor.dex.ytb.parse.bean.guide.GuideChannelItem
import com.ixvonex.extractor.dex.ytb.parse.bean.guide.GuideInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.history.History
import com.ixvonex.extractor.dex.ytb.parse.bean.liked.LikedVideoItem
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.subscription.SubscriptionList
import com.ixvonex.extractor.dex.ytb.parse.bean.trending.Trending
import com.ixvonex.extractor.host.HotFixHost
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.history.BusinessHistoryVideoItem
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.history.IBusinessHistoryVideoItem
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.library.BusinessLibrary
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.library.IBusinessLibrary
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.BusinessListVideoWrap
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.BusinessVideo
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessListVideoWrap
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * What the app asks of the extractor, in the app's own types: each call runs a job of module 258
 * (HotFixHost, blocking) and adapts its answer; null when the job failed.
 */
interface IYtbDataService {
    /**
     * Callers reach these as IYtbDataService.featured and the rest, through the companion. The
     * companion's objects have no fields of their own.
     */
    val featured: IFeaturedService
    val library: ILibraryService
    val trending: ITrendingService
    val subscription: ISubscriptionService
    val comment: ICommentService
    val notification: INotificationService

    interface IFeaturedService {
        /**
         * The home feed, requested with FeaturedParam, which is an IRequestHomeParam.
         */
        fun requestFeaturedList(): IBusinessListVideoWrap?
    }

    interface ILibraryService {
        /**
         * The library and its lists. Each returns null when the job gave no data, not an empty
         * result.
         */
        fun requestLibrary(): IBusinessLibrary?
        fun requestHistoryList(): List<IBusinessHistoryVideoItem>?
        fun requestWatchLaterList(): IBusinessListVideoWrap?
        fun requestLikedList(): IBusinessListVideoWrap?
        fun requestPlaylist(playlistId: String): IBusinessListVideoWrap?
    }

    interface ITrendingService {
        /** The trending page: its videos and its other tabs. */
        fun requestTrending(): Trending?

        /** A trending tab's videos: the trending page's own when [params] is empty, else the tab its params (JSON) open. */
        fun requestTrendingTab(cache: LoadCache, tabTag: String, params: String): IBusinessListVideoWrap?
    }

    interface ISubscriptionService {
        /** The subscription feed; [refresh] asks the site again instead of reusing the last answer. */
        fun requestSubscriptionList(refresh: Boolean): IBusinessListVideoWrap?

        /** The subscribed channels, as the guide lists them. */
        fun requestSubscriptionChannels(): List<GuideChannelItem>?
    }

    /** The comments of a video; a write fails (null or false) without a channel. */
    interface ICommentService {
        /** A page of [videoUrl]'s comments in [sortType]'s order; [next] continues from the last page. */
        fun requestComments(videoUrl: String, sortType: IBusinessCommentSortType?, next: Boolean): DataResult<IBusinessComments>

        /** A page of the replies to [commentId]; [next] continues from the last page. Runs off the main thread. */
        suspend fun requestCommentReplies(videoUrl: String, commentId: String, next: Boolean): DataResult<IBusinessComments>

        /** Likes (or, when it is liked, unlikes) the comment; true when the site took it. */
        fun requestLike(videoUrl: String, item: IBusinessCommentItem): Boolean
        /**
         * Takes the same toggling path as requestLike, built from the item's dislikeAction.
         */
        fun requestDislike(videoUrl: String, item: IBusinessCommentItem): Boolean

        /** Writes [text] through the create endpoint: a comment, or with [parentId] a reply to that comment. */
        fun requestAdd(videoUrl: String, text: String, parentId: String?, url: String, params: String, trackingParams: String): IBusinessCommentItem?
        fun requestUpdate(videoUrl: String, text: String, isComment: Boolean, url: String, params: String, trackingParams: String): IBusinessCommentItem?
        fun requestDelete(videoUrl: String, item: IBusinessCommentItem): Boolean
    }

    /** The notifications and the comments one points at. */
    interface INotificationService {
        /**
         * Only entries that are INotificationItem are kept.
         */
        fun requestNotifications(): List<INotificationItem>?

        /** How many notifications are unseen; null when it could not be asked. */
        fun requestUnreadCount(): Int?
        fun requestRecord(item: INotificationItem): Boolean
        fun requestHide(option: INotificationItemOption): Boolean
        /**
         * Unlike requestHide, success here is any non-null data.
         */
        fun requestStop(option: INotificationItemOption): Boolean

        /** The comment [commentId] under [videoId] that a notification points at (its page [url], opened through [endpoint]). */
        fun requestComments(videoId: String, commentId: String, url: String, endpoint: String, trackingParams: String): IBusinessNotificationComments?

        /** The replies of [commentId]; [next] continues from the last page. */
        fun requestReplies(videoUrl: String, commentId: String, next: Boolean): IBusinessComments?
        fun requestLike(videoUrl: String, item: IBusinessCommentItem): Boolean
        fun requestDislike(videoUrl: String, item: IBusinessCommentItem): Boolean
        /**
         * Works like the comment service's requestAdd, but without its isSuccessful check.
         */
        fun requestAdd(videoUrl: String, text: String, parentId: String?, url: String, params: String, trackingParams: String): IBusinessCommentItem?
        fun requestUpdate(videoUrl: String, text: String, isComment: Boolean, url: String, params: String, trackingParams: String): IBusinessCommentItem?
        fun requestDelete(videoUrl: String, item: IBusinessCommentItem): Boolean
    }

    /** An answer of the extractor: [value], null when the request failed. */
    class DataResult<out T>(val value: T?)

    /**
     * The object expressions below are created when the companion is first used, and every caller
     * shares them.
     */
    companion object : IYtbDataService {
        override val featured = object : IFeaturedService {
            // Only IVideoItem entries of the feed are kept, and the list is tagged with refer
            // "featured".
            override fun requestFeaturedList() =
                videos("featured", handler.requestFeaturedList(FeaturedParam).data?.filterIsInstance<IVideoItem>())
        }

        override val library = object : ILibraryService {
            override fun requestLibrary() = handler.requestLibrary(LibraryParam).data?.let { BusinessLibrary(it) }

            // Data that is not a History gives null rather than an empty list. Each video is
            // wrapped as a BusinessHistoryVideoItem.
            override fun requestHistoryList() =
                (handler.requestHistoryList(HistoryParam).data as? History)?.videoList?.map { BusinessHistoryVideoItem(it) }

            // Unlike featured, this list is not filtered: the job's data is passed to videos
            // unchanged.
            override fun requestWatchLaterList() = videos("watchLater", handler.requestWatchLaterList(WatchLaterParam).data)

            // Every entry is cast to LikedVideoItem and its inner video is taken, so the list must
            // hold only that type.
            override fun requestLikedList() = videos("liked", handler.requestLikedList(LikedParam).data?.map { (it as LikedVideoItem).video })

            // Data that is not a PlaylistInfo, or a null video list, gives null.
            override fun requestPlaylist(playlistId: String) = videos(
                "playlist", (handler.requestPlaylistInfo(PlaylistParam(playlistId)).data as? PlaylistInfo)?.videoList
            )
        }

        override val trending = object : ITrendingService {
            // With only a tabTag, TrendingParam leaves url, endpoint and tracking empty, which
            // asks for the trending page itself.
            override fun requestTrending() = handler.requestTrending(TrendingParam("trending")).data as? Trending

            // Both branches run as the block given to the caller's LoadCache, so the cache decides
            // whether the fetch happens.
            override fun requestTrendingTab(cache: LoadCache, tabTag: String, params: String) = cache.load {
                if (params.isEmpty()) {
                    // The first tab reuses requestTrending and takes its itemList, but tags the
                    // videos with the tab's own tabTag.
                    videos(tabTag, requestTrending()?.itemList)
                } else {
                    // params must be a JSON object. A malformed string or any other JSON value
                    // throws here, inside the cache's block.
                    val tab = JsonParser.parseString(params).asJsonObject
                    // A missing key reads as an empty string. For example, {"url":"/t?x"} gives
                    // url "/t?x", with endpoint and clickTrackingParams empty.
                    fun field(name: String) = tab.get(name)?.asString ?: ""
                    val param = TrendingParam(tabTag, field("url"), field("endpoint"), field("clickTrackingParams"))
                    // Non-video entries are dropped, as in the featured feed.
                    videos(tabTag, handler.requestTrendingTab(param).data?.filterIsInstance<IVideoItem>())
                }
            }
        }

        override val subscription = object : ISubscriptionService {
            // The cache key is "subscription" and the second argument is !refresh. So
            // refresh=false passes true, which lets an earlier answer be reused, and refresh=true
            // passes false.
            override fun requestSubscriptionList(refresh: Boolean) = LoadCache("subscription", !refresh).load {
                videos("subscription", (handler.requestSubscriptionList(SubscriptionParam).data as? SubscriptionList)?.videoList)
            }

            // The channels come from the guide job, sent with the same SubscriptionParam. Data
            // that is not a GuideInfo gives null.
            override fun requestSubscriptionChannels() = (handler.requestGuide(SubscriptionParam).data as? GuideInfo)?.channelList
        }

        override val comment = object : ICommentService {
            // Only a first page in the default order, meaning no sortType, first runs the detail
            // job. Later pages and other sort orders go straight to the comment list.
            override fun requestComments(videoUrl: String, sortType: IBusinessCommentSortType?, next: Boolean): DataResult<IBusinessComments> {
                // the first page starts where the video's page points (the video screen loads it; it is not in this program)
                if (!next && sortType == null) handler.requestVideoDetailInfo(DetailParam(videoUrl))
                // A failed job still returns a DataResult, with value null, so callers test value
                // rather than the result itself.
                return DataResult(handler.requestCommentList(CommentListParam(videoUrl, sortType, next)).data?.let { BusinessComments(it) })
            }

            // withContext runs the blocking job on the IO pool and resumes the caller on its own
            // dispatcher with the result.
            override suspend fun requestCommentReplies(videoUrl: String, commentId: String, next: Boolean) = withContext(Dispatchers.IO) {
                // The parent's commentId is passed to BusinessComments. The param keeps its
                // default tabTag, "replies".
                DataResult(handler.requestCommentReplyList(ReplyListParam(videoUrl, commentId, next)).data?.let { BusinessComments(it, commentId) })
            }

            // This is true only when the data is exactly true; null or any other value counts as
            // refused.
            override fun requestLike(videoUrl: String, item: IBusinessCommentItem) =
                handler.requestCommentLike(LikeParam(videoUrl, item)).data == true

            override fun requestDislike(videoUrl: String, item: IBusinessCommentItem) =
                handler.requestCommentDislike(DislikeParam(videoUrl, item)).data == true

            // parentId == null makes isComment true, so a top-level comment is written; otherwise
            // the same endpoint writes a reply. parentId itself is not sent; it is only given to
            // the wrapped item.
            override fun requestAdd(videoUrl: String, text: String, parentId: String?, url: String, params: String, trackingParams: String) =
                handler.requestCommentReplyAdd(AddParam(parentId == null, videoUrl, text, url, params, trackingParams)).written(parentId)

            // The edited item is wrapped with a null parent id, whether it is a comment or a
            // reply.
            override fun requestUpdate(videoUrl: String, text: String, isComment: Boolean, url: String, params: String, trackingParams: String) =
                handler.requestCommentReplyUpdate(UpdateParam(isComment, videoUrl, text, url, params, trackingParams)).written(null)

            // As with like, only data equal to true counts as deleted.
            override fun requestDelete(videoUrl: String, item: IBusinessCommentItem) =
                handler.requestCommentReplyDelete(DeleteParam(videoUrl, item)).data == true

            /** The written comment; a refused write (an error code) has none. */
            private fun IBaseResponse<ICommentItem>.written(parentId: String?) =
                data?.takeIf { isSuccessful && it.id.isNotEmpty() }?.let { BusinessCommentItem(it, parentId) }
        }

        override val notification = object : INotificationService {
            // Null data gives null, not an empty list.
            override fun requestNotifications() = handler.requestNotificationList(NotificationParam).data?.filterIsInstance<INotificationItem>()

            // The count is the job's data as is, and null means it could not be read.
            override fun requestUnreadCount() = handler.requestNotificationCount(NotificationParam).data

            // RecordParam copies the notification's record URL, endpoint and click tracking into
            // the request.
            override fun requestRecord(item: INotificationItem) = handler.requestRecordNotification(RecordParam(item)).data == true

            override fun requestHide(option: INotificationItemOption) = handler.requestHideNotification(OptionParam(option)).data == true

            // Any non-null data counts as success here, whatever its value, unlike requestHide,
            // which needs exactly true.
            override fun requestStop(option: INotificationItemOption) = handler.requestStopNotification(OptionParam(option)).data != null

            // The endpoint argument fills the param's params field. Null data gives null.
            override fun requestComments(videoId: String, commentId: String, url: String, endpoint: String, trackingParams: String) =
                handler.requestNotifyCommentList(NotifyListParam(videoId, commentId, url, endpoint, trackingParams)).data
                    ?.let { BusinessNotificationComments(it) }

            // This takes the same parameters as the comment service's replies, but runs on the
            // calling thread and returns the comments bare, not in a DataResult.
            override fun requestReplies(videoUrl: String, commentId: String, next: Boolean) =
                handler.requestNotifyCommentReplyList(ReplyListParam(videoUrl, commentId, next, "notifications")).data?.let { BusinessComments(it, commentId) }

            // The notification jobs get the same LikeParam and DislikeParam as the comment
            // service, built with tabTag "notifications".
            override fun requestLike(videoUrl: String, item: IBusinessCommentItem) =
                handler.requestNotifyCommentLike(LikeParam(videoUrl, item, "notifications")).data == true

            override fun requestDislike(videoUrl: String, item: IBusinessCommentItem) =
                handler.requestNotifyCommentDislike(DislikeParam(videoUrl, item, "notifications")).data == true

            // There is no isSuccessful check: any data with a non-empty id counts as written.
            override fun requestAdd(videoUrl: String, text: String, parentId: String?, url: String, params: String, trackingParams: String) =
                handler.requestNotifyCommentReplyAdd(AddParam(parentId == null, videoUrl, text, url, params, trackingParams, "notifications")).data
                    ?.takeIf { it.id.isNotEmpty() }?.let { BusinessCommentItem(it, parentId) }

            // The edited item is wrapped without a parent id.
            override fun requestUpdate(videoUrl: String, text: String, isComment: Boolean, url: String, params: String, trackingParams: String) =
                handler.requestNotifyCommentReplyUpdate(UpdateParam(isComment, videoUrl, text, url, params, trackingParams, "notifications")).data
                    ?.takeIf { it.id.isNotEmpty() }?.let { BusinessCommentItem(it) }

            // Success needs data equal to true.
            override fun requestDelete(videoUrl: String, item: IBusinessCommentItem) =
                handler.requestNotifyCommentReplyDelete(DeleteParam(videoUrl, item, "notifications")).data == true
        }

        /**
         * This is a getter, not a stored value: each call reads HotFixHost.requestHandler, whose
         * first read sets up the plug-in client.
         */
        private val handler get() = HotFixHost.requestHandler

        /**
         * Null stays null. Otherwise each item is wrapped in BusinessVideo, and the list is tagged
         * with refer, for example "featured" or a trending tab's tabTag.
         */
        private fun videos(refer: String, list: List<IVideoItem>?) = list?.let { BusinessListVideoWrap(it.map { v -> BusinessVideo(v) }, refer) }
    }

    /** A request as the app makes it: the device's language and country, signed-in cookies sent by the plug-in. */
    open class HostParam(override val tabTag: String) : IRequestParam {
        /**
         * These are read once per param instance. The object params below are single instances, so
         * they keep the locale in effect when each was first used.
         */
        override val language: String = Locale.getDefault().language
        override val country: String = Locale.getDefault().country
        /**
         * This is left empty on every request built here.
         */
        override val cookie = ""
        override val extra: Any? = null
        /**
         * Among the params here, only CommentListParam and ReplyListParam override this, from
         * next.
         */
        override val isRequestMore = false
        override val isMobilePage = false
        override val isRestrictedMode = false
    }

    /**
     * A request with no inputs is an object, shared by every call.
     */
    private object FeaturedParam : HostParam("featured"), IRequestHomeParam
    private object LibraryParam : HostParam("library"), IRequestLibraryParam
    private object HistoryParam : HostParam("history"), IRequestHistoryListParam
    private object WatchLaterParam : HostParam("watchLater"), IRequestWatchLaterListParam
    private object LikedParam : HostParam("liked"), IRequestLikedListParam
    /**
     * One object serves both the notification list and the unread count.
     */
    private object NotificationParam : HostParam("notifications"), IRequestNotificationListParam, IRequestNotificationCountParam
    /**
     * This is built per call from the notification's own record fields.
     */
    private class RecordParam(item: INotificationItem) : HostParam("notifications"), IRequestRecordNotificationParam {
        override val videoUrl = item.videoUrl
        override val recordUrl = item.recordUrl
        override val recordEndpoint = item.recordEndpoint
        override val clickTrackingParams = item.clickTrackingParams
    }
    /**
     * The same class serves hide and stop; only the option differs.
     */
    private class OptionParam(override val option: INotificationItemOption) :
        HostParam("notifications"), IRequestHideNotificationParam, IRequestStopNotificationParam
    /**
     * The fields are filled in constructor order, so the notification service's endpoint lands in
     * params.
     */
    private class NotifyListParam(
        override val videoId: String, override val commentId: String, override val url: String, override val params: String,
        override val trackingParams: String
    ) : HostParam("notifications"), IRequestNotifyCommentListParam
    /**
     * Only the first default-order page of comments makes this, with the video's URL.
     */
    private class DetailParam(override val url: String) : HostParam("detail"), IRequestDetailParam
    /**
     * The app's IBusinessCommentSortType is passed on as the extractor's IComments.ISortType.
     */
    private class CommentListParam(override var url: String, override val sortType: IComments.ISortType?, next: Boolean) :
        HostParam("comments"), IRequestCommentListParam {
        override val isRequestMore = next
    }
    /**
     * tabTag defaults to "replies"; the notification service passes "notifications".
     */
    private class ReplyListParam(override val videoUrl: String, override val commentId: String, next: Boolean, tabTag: String = "replies") :
        HostParam(tabTag), IRequestNotifyCommentReplyListParam {
        override val isRequestMore = next
    }
    /**
     * The item's likeAction supplies both the like request and the remove request, plus whether it
     * is toggled now. That lets one call go either way.
     */
    private class LikeParam(override val videoUrl: String, item: ICommentItem, tabTag: String = "comments") :
        HostParam(tabTag), IRequestNotifyCommentLikeParam {
        override val isLiked = item.likeAction.isToggled
        override val likeUrl = item.likeAction.defaultUrl
        override val likeParam = item.likeAction.defaultAction
        override val likeTrackingParams = item.likeAction.defaultTrackingParams
        override val removeLikeUrl = item.likeAction.toggledUrl
        override val removeLikeParam = item.likeAction.toggledAction
        override val removeLikeTrackingParams = item.likeAction.toggledTrackingParams
    }
    /**
     * This mirrors LikeParam, using the item's dislikeAction.
     */
    private class DislikeParam(override val videoUrl: String, item: ICommentItem, tabTag: String = "comments") :
        HostParam(tabTag), IRequestNotifyCommentDislikeParam {
        override val isDisliked = item.dislikeAction.isToggled
        override val dislikeUrl = item.dislikeAction.defaultUrl
        override val dislikeParam = item.dislikeAction.defaultAction
        override val dislikeTrackingParams = item.dislikeAction.defaultTrackingParams
        override val removeDislikeUrl = item.dislikeAction.toggledUrl
        override val removeDislikeParam = item.dislikeAction.toggledAction
        override val removeDislikeTrackingParams = item.dislikeAction.toggledTrackingParams
    }
    /**
     * The create fields come from the caller's url, params and trackingParams, in that order.
     */
    private class AddParam(
        override val isComment: Boolean, override val videoUrl: String, override val commentText: String,
        override val createUrl: String, override val createParams: String, override val createTrackingParams: String,
        tabTag: String = "comments"
    ) : HostParam(tabTag), IRequestNotifyCommentReplyAddParam
    /**
     * This has the same shape as AddParam for an edit, with the new text as updateText.
     */
    private class UpdateParam(
        override val isComment: Boolean, override val videoUrl: String, override val updateText: String,
        override val updateUrl: String, override val updateParams: String, override val updateTrackingParams: String,
        tabTag: String = "comments"
    ) : HostParam(tabTag), IRequestNotifyCommentReplyUpdateParam
    /**
     * The delete request is taken from the item itself; only videoUrl comes from the caller.
     */
    private class DeleteParam(override val videoUrl: String, item: ICommentItem, tabTag: String = "comments") :
        HostParam(tabTag), IRequestNotifyCommentReplyDeleteParam {
        override val deleteUrl = item.deleteUrl
        override val deleteParams = item.deleteParams
        override val deleteTrackingParams = item.deleteTrackingParams
    }
    /**
     * This is also sent with the guide job of requestSubscriptionChannels.
     */
    private object SubscriptionParam : HostParam("subscription"), IRequestSubscriptionParam
    /**
     * The defaults ask for the trending page itself; a tab request fills all three from its JSON.
     */
    private class TrendingParam(
        tabTag: String, override val url: String = "", override val endpoint: String = "", override val clickTrackingParams: String = ""
    ) : HostParam(tabTag), IRequestTrendingParam
    /**
     * A new instance is made for each playlist request, carrying only the id.
     */
    private class PlaylistParam(override val playlistId: String) : HostParam("playlist"), IRequestPlaylistParam
}
