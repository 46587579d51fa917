/*
 * Carries one video item option's type, URL, tracking params and endpoint, built either by copying
 * another IVideoItemOption or by reading same-named keys from a Gson JsonObject.
 */
package com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IVideoItemOption
import com.ixvonex.extractor.host.host_interface.ytb_data.getString

data class BusinessVideoOption(
    override val type: String,
    override val url: String,
    override val trackingParams: String,
    override val endPoint: String
) : IBusinessVideoOption {
    constructor(videoItemOption: IVideoItemOption) : this(
        type = videoItemOption.type,
        url = videoItemOption.url,
        trackingParams = videoItemOption.trackingParams,
        endPoint = videoItemOption.endPoint
    )

    companion object {
        // Each field is read with getString under the property's own name, so the JSON keys must
        // match exactly, including the capital P in endPoint.
        fun convertFromJson(content: JsonObject) = BusinessVideoOption(
            type = content.getString("type"),
            url = content.getString("url"),
            trackingParams = content.getString("trackingParams"),
            endPoint = content.getString("endPoint")
        )
    }
}
