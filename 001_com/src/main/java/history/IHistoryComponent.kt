package history

import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.history.IBusinessHistoryVideoItem

/** The history module's part of the library. */
interface IHistoryComponent {
    /** The page that shows [list] in the library and its data; null when the history is empty. */
    fun outsideHistory(list: ArrayList<IBusinessHistoryVideoItem>): Pair<Class<out Fragment>, Parcelable>?

    /** The entrance that opens the whole history. */
    fun insideEntranceClass(): Class<out Fragment>
}
