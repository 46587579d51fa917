/*
 * Turns an extractor video into a list row. ListItemAdapter uses layoutId as the view type,
 * inflates that layout, then calls bind.
 */
package listing

import android.view.View
import android.widget.TextView
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideo
import free.tube.premium.mariodev.tuber.R

/** A video as a row (item_video): its title, channel and duration. */
open class VideoRow(val item: IBusinessVideo) : ListItem {
    override fun layoutId() = R.layout.item_video

    /**
     * Runs on every rebind of a recycled view, so all three texts are overwritten each time.
     */
    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.video_title).text = item.title
        view.findViewById<TextView>(R.id.video_channel).text = item.channelName
        view.findViewById<TextView>(R.id.video_duration).text = item.duration
    }
}
