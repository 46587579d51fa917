package bean

import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideo

/** A video a list shows. */
class VideoBean(val video: IBusinessVideo)
