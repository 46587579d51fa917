package com.ixvonex.extractor.host.host_interface.ytb_data.business_type.playlist

import com.ixvonex.extractor.base.ytb.model.IPlaylistOptionItem

/** The request that adds a video to a playlist or removes it. */
interface IBusinessServiceEndpoint {
    val trackingParams: String
    val url: String
    val endpoint: String
    var serviceEndpoint: IPlaylistOptionItem.IServiceEndpoint
}
