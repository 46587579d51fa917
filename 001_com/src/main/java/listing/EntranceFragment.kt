package listing

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import free.tube.premium.mariodev.tuber.R
import parcel.ParcelData

/** A row of the library (item_entrance); its "data" argument, if any, is a count. */
abstract class EntranceFragment : Fragment(R.layout.item_entrance) {
    /** Fills the row, given the count, and sets what a tap on it does. */
    abstract fun bindEntrance(row: TextView, count: String?)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindEntrance(view.findViewById(R.id.entrance_text), arguments?.getParcelable<ParcelData<*>>("data")?.value as? String)
    }
}
