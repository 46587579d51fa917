/*
 * Copies every field of an extractor video (IVideoItem) into a data class that the app's lists
 * use. Each menu option is converted to BusinessVideoOption, and the source video stays reachable
 * through IVideoWrapper. The watch-later fields are vars, so the app can change the state and the
 * add and remove requests after a toggle. Equality and copy() cover only the primary-constructor
 * fields, never [video].
 */
package com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video

import com.ixvonex.extractor.base.ytb.model.IVideoItem

/** A video of the extractor in the app's type; it keeps the video it was made from. */
data class BusinessVideo(
    override val id: String,
    override val url: String,
    override val title: String,
    override val duration: String,
    override val viewCount: String,
    override val publishAt: String,
    override val thumbnailUrl: String,
    override val channelId: String,
    override val channelUrl: String,
    override val channelName: String,
    override val channelIcon: String,
    override val desc: String,
    override val optionList: List<IBusinessVideoOption>,
    override val percentWatched: Int,
    override val isLive: Boolean,
    override var isWatchLater: Boolean,
    override var watchLaterUrl: String,
    override var watchLaterTrackingParams: String,
    override var watchLaterEndPoint: String,
    override var removeWatchLaterUrl: String,
    override var removeWatchLaterTrackingParams: String,
    override var removeWatchLaterEndPoint: String,
    override val startSeconds: Int,
    override val playlistUrl: String,
    override val playlistTrackingParams: String,
    override val playlistEndPoint: String
) : IBusinessVideo, IVideoWrapper {
    /**
     * Serializers that honour the JVM transient flag, such as Gson by default, skip this field.
     * Only the secondary constructor sets it. An instance made by the primary constructor, copy()
     * or deserialization throws on reading it until it is assigned.
     */
    @Transient
    override lateinit var video: IVideoItem

    /**
     * Some names differ from the source: publishedAt becomes publishAt, image becomes thumbnailUrl
     * and channelImage becomes channelIcon. The argument order must match the primary
     * constructor's parameters.
     */
    constructor(video: IVideoItem) : this(
        video.id, video.url, video.title, video.duration, video.viewCount, video.publishedAt, video.image,
        video.channelId, video.channelUrl, video.channelName, video.channelImage, video.desc,
        video.optionList.map { BusinessVideoOption(it) }, video.percentWatched, video.isLive, video.isWatchLater,
        video.watchLaterUrl, video.watchLaterTrackingParams, video.watchLaterEndPoint, video.removeWatchLaterUrl,
        video.removeWatchLaterTrackingParams, video.removeWatchLaterEndPoint, video.startSeconds,
        video.playlistUrl, video.playlistTrackingParams, video.playlistEndPoint
    ) {
        this.video = video
    }
}
