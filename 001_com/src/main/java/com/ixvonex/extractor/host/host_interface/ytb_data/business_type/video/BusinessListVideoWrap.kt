/*
 * Holds a nullable video list, a data reference and params, which default to empty.
 */
package com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video

data class BusinessListVideoWrap(
    override val videoList: List<IBusinessVideo>?,
    override val dataRefer: String,
    override val params: String = ""

) : IBusinessListVideoWrap
