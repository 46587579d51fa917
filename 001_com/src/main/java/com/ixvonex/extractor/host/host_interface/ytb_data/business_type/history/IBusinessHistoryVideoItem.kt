package com.ixvonex.extractor.host.host_interface.ytb_data.business_type.history

import com.ixvonex.extractor.base.ytb.model.IHistoryOption
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideo

/** A video of the watch history, with its entry's removal request. */
interface IBusinessHistoryVideoItem : IBusinessVideo {
    val originalUrl: String
    val isSelected: Boolean
    val historyOption: IBusinessHistoryOption
}

/** A history entry's request (remove it, pause or clear the history). */
interface IBusinessHistoryOption {
    val type: String
    val trackingParams: String
    val feedbackToken: String
    var option: IHistoryOption
}
