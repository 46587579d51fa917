package repliesobserver

import androidx.lifecycle.Observer
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.IBusinessComments
import org.schabi.newpipe.comment.reply.RepliesFragment

/** A loaded page of replies says whether the user has a channel, which replying needs. */
class RepliesObserver(private val fragment: RepliesFragment) : Observer<IBusinessComments> {
    override fun onChanged(value: IBusinessComments) {
        fragment.viewModel().isSignedIn = value.hasChannel
    }
}
