package videoitem

import android.view.View
import android.widget.TextView
import bean.VideoBean
import com.ixvonex.buried_point_interface.transmit.IBuriedPointTransmit
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideo
import free.tube.premium.mariodev.tuber.R
import free.tube.premium.mariodev.tuber.ptoapp.player.MainPlayer
import listener.VideoClickElement
import player.PlayerManager
import ytblistcore.IYtbItem

/** A video as a row (item_video): its title, channel and duration. */
interface IVideoItem : IYtbItem {
    val video: IBusinessVideo

    override fun layoutId() = R.layout.item_video

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.video_title).text = video.title
        view.findViewById<TextView>(R.id.video_channel).text = video.channelName
        view.findViewById<TextView>(R.id.video_duration).text = video.duration
    }
}

/**
 * A video row: with [showMeta] its views and age follow the channel, which shows with
 * [showChannel]. A tap goes to [click] first; unless it handles the tap, the video plays.
 */
class VideoItem(
    val bean: VideoBean,
    val transmit: IBuriedPointTransmit,
    private val showMeta: Boolean,
    private val click: (VideoClickElement, View, VideoBean, Int) -> Boolean,
    private val showChannel: Boolean
) : IVideoItem {
    override val video get() = bean.video

    override fun bind(view: View) {
        super.bind(view)
        val channel = if (showChannel) video.channelName else ""
        view.findViewById<TextView>(R.id.video_channel).text =
            if (showMeta) listOf(channel, video.viewCount, video.publishAt).filter { it.isNotEmpty() }.joinToString(" · ") else channel
    }

    fun onClick(view: View, position: Int) {
        if (!click(VideoClickElement.Item, view, bean, position)) PlayerManager.start(view.context, MainPlayer.PlayerKind.VIDEO, video.url)
    }
}

object VideoItemFactory {
    fun create(
        bean: VideoBean,
        transmit: IBuriedPointTransmit,
        showMeta: Boolean,
        click: (VideoClickElement, View, VideoBean, Int) -> Boolean,
        showChannel: Boolean
    ): IVideoItem = VideoItem(bean, transmit, showMeta, click, showChannel)
}
