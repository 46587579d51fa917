package historymodel

import android.view.View
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.history.IBusinessHistoryVideoItem
import listing.VideoRow

/** A video of the watch history as a row. */
class HistoryItem(val video: IBusinessHistoryVideoItem) : VideoRow(video) {
    override fun bind(view: View) = super.bind(view)
}
