/*
 * Contract for a nullable video list wrapper carrying a data reference and params.
 */
package com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video

import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.IBusinessYtbData

interface IBusinessListVideoWrap: IBusinessYtbData {
    val videoList: List<IBusinessVideo>?
    val dataRefer: String
    val params: String
}
