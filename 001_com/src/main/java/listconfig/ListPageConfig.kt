package listconfig

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import com.google.android.flexbox.FlexboxLayout
import com.ixvonex.module.me_impl.me.MePage
import host.FragmentHost
import viewmodel.ViewModelHost

/** A page of a header over a grid of entries (the Me page): its layouts and sizes, its view model. */
interface ListPageConfig {
    fun itemLayoutParams(): (FlexboxLayout.LayoutParams) -> Unit
    fun itemGravity(): Int
    fun fragmentManager(): FragmentManager?
    fun itemSpacing(): Int
    fun headerLayout(): Int
    fun getItemLayout(): Int
    fun createFragmentHost(): FragmentHost
    fun paddingDp(): Int
    fun viewModelHost(): ViewModelHost
    fun columnSpan(): Int

    /** The page: the header (its fragments in the fragment host) over the grid. */
    fun createPageView(context: Context): View = MePage.create(context, this)
}
