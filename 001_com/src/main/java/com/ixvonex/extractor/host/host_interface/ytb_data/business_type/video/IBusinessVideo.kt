package com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video

import com.ixvonex.extractor.base.ytb.model.IVideoItem
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.IBusinessYtbData

/** A video as the app's lists show it, with the requests of its menu and of watch later. */
interface IBusinessVideo : IBusinessYtbData {
    val id: String
    val url: String
    val title: String
    val duration: String
    val viewCount: String
    val publishAt: String
    val thumbnailUrl: String
    val channelId: String
    val channelUrl: String
    val channelName: String
    val channelIcon: String
    val desc: String
    val optionList: List<IBusinessVideoOption>
    val percentWatched: Int
    val isLive: Boolean
    var isWatchLater: Boolean
    var watchLaterUrl: String
    var watchLaterTrackingParams: String
    var watchLaterEndPoint: String
    var removeWatchLaterUrl: String
    var removeWatchLaterTrackingParams: String
    var removeWatchLaterEndPoint: String
    val startSeconds: Int
    val playlistUrl: String
    val playlistTrackingParams: String
    val playlistEndPoint: String
}

/** An entry of a video's menu and the request it sends. */
interface IBusinessVideoOption {
    val type: String
    val url: String
    val trackingParams: String
    val endPoint: String
}

/** An app type that keeps the extractor's video it was made from. */
interface IVideoWrapper {
    var video: IVideoItem
}
