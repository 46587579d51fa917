/*
 * Copies a history video item from the base model into a business-layer data class. The secondary
 * constructor maps each option to BusinessVideoOption and the history option to
 * BusinessHistoryOption, and keeps the source item as video.
 */
package com.ixvonex.extractor.host.host_interface.ytb_data.business_type.history

import com.ixvonex.extractor.base.ytb.model.IHistoryVideoItem
import com.ixvonex.extractor.base.ytb.model.IVideoItem
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.BusinessVideoOption
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideoOption
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IVideoWrapper

/**
 * Equality, hashCode, toString and copy use only the primary-constructor properties, so video
 * takes no part in them. An instance built by copy() or the primary constructor leaves video
 * unset, and reading it throws until it is assigned.
 */
data class BusinessHistoryVideoItem(
    override val id: String,
    override val url: String,
    override val originalUrl: String,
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
    override val playlistEndPoint: String,
    override val isSelected: Boolean,
    override val historyOption: IBusinessHistoryOption
) : IBusinessHistoryVideoItem, IVideoWrapper {
    @Transient
    override lateinit var video: IVideoItem

    /**
     * Some source fields are renamed here: publishedAt feeds publishAt, image feeds thumbnailUrl
     * and channelImage feeds channelIcon. Options keep their order, and an empty source list gives
     * an empty list.
     */
    constructor(video: IHistoryVideoItem) : this(
        video.id,
        video.url,
        video.originalUrl,
        video.title,
        video.duration,
        video.viewCount,
        video.publishedAt,
        video.image,
        video.channelId,
        video.channelUrl,
        video.channelName,
        video.channelImage,
        video.desc,
        video.optionList.map { BusinessVideoOption(it) },
        video.percentWatched,
        video.isLive,
        video.isWatchLater,
        video.watchLaterUrl,
        video.watchLaterTrackingParams,
        video.watchLaterEndPoint,
        video.removeWatchLaterUrl,
        video.removeWatchLaterTrackingParams,
        video.removeWatchLaterEndPoint,
        video.startSeconds,
        video.playlistUrl,
        video.playlistTrackingParams,
        video.playlistEndPoint,
        video.isSelected,
        BusinessHistoryOption(video.historyOption)
    ) {
        // This runs after the primary constructor, so only items built from an IHistoryVideoItem
        // get video set.
        this.video = video
    }
}
