package listpage

import androidx.fragment.app.FragmentManager
import base.BaseActivity
import com.google.android.flexbox.FlexboxLayout
import com.ixvonex.module.feedback_impl.page.FeedbackPage
import host.FragmentHost
import viewmodel.ViewModelHost

/** A page of entries in a grid (the feedback page): its layouts and sizes, its view model. */
interface ListPageConfig {
    fun getLayoutRes(): Int
    fun getViewModel(): ViewModelHost
    fun getFragmentHost(): FragmentHost
    fun getColumnCount(): Int
    fun getPadding(): Int
    fun getSpacing(): Int
    fun getLayoutParamsSizer(): (FlexboxLayout.LayoutParams) -> Unit
    fun getItemLayout(): Int
    fun getChildFragmentManager(): FragmentManager?
    fun getTypeSize(): Int

    /** Shows the page in [activity]. */
    fun showPage(activity: BaseActivity) = FeedbackPage.show(activity, this)
}
