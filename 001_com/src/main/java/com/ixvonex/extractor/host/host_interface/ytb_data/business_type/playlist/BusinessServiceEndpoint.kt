/*
 * Stores a playlist option's tracking params, URL and endpoint and exposes them through
 * serviceEndpoint, which the primary constructor fills with a mirroring object and the secondary
 * constructor replaces.
 */
package com.ixvonex.extractor.host.host_interface.ytb_data.business_type.playlist

import com.ixvonex.extractor.base.ytb.model.IPlaylistOptionItem

data class BusinessServiceEndpoint(
    override val trackingParams: String,
    override val url: String,
    override val endpoint: String
) : IBusinessServiceEndpoint {
    /**
     * Declared outside the primary constructor, so equals, hashCode and copy ignore it, and copy
     * gets a fresh mirroring default.
     */
    @Transient
     lateinit override var serviceEndpoint: IPlaylistOptionItem.IServiceEndpoint

    init {
        // Default endpoint that mirrors this item's own values
        this.serviceEndpoint = object : IPlaylistOptionItem.IServiceEndpoint {
            override var trackingParams: String = this@BusinessServiceEndpoint.trackingParams
            override var url: String = this@BusinessServiceEndpoint.url
            override var endpoint: String = this@BusinessServiceEndpoint.endpoint
        }
    }

    constructor(serviceEndpoint: IPlaylistOptionItem.IServiceEndpoint): this(
        serviceEndpoint.trackingParams,
        serviceEndpoint.url,
        serviceEndpoint.endpoint
    ) {
        // Runs after init, so the caller's instance overwrites the mirroring default.
        this.serviceEndpoint = serviceEndpoint
    }
}
