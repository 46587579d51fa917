package com.ixvonex.extractor.host.host_interface.ytb_data.business_type

/** What the app gets from the extractor, in the app's own types. */
interface IBusinessYtbData
