/*
 * Hosts the feedback page. It supplies the layout, a FeedbackViewModel from ViewModelFactory, a
 * fragment host from ServiceLocator, and fixed list-page settings that are read through
 * ListPageConfig: column count, padding, spacing, item layout and type size. Each item's layout
 * params are sized by LayoutParamsSizer.
 */
package com.ixvonex.module.feedback_impl.page

import androidx.fragment.app.FragmentManager
import base.BaseActivity
import com.google.android.flexbox.FlexboxLayout
import factory.viewmodel.ViewModelFactory
import free.tube.premium.mariodev.tuber.R
import holder.ViewModelHolder
import host.FragmentHost
import listpage.ListPageConfig
import locator.ServiceLocator
import viewmodel.ViewModelHost

class FeedbackActivity : BaseActivity(), ViewModelHolder, ListPageConfig {
    /**
     * This is a single shared object, so every call to getLayoutParamsSizer returns the same
     * function. It overwrites width with full parent width and height with content height on each
     * params object passed in.
     */
    object LayoutParamsSizer : (FlexboxLayout.LayoutParams) -> Unit {
        override fun invoke(params: FlexboxLayout.LayoutParams) {
            params.width = FlexboxLayout.LayoutParams.MATCH_PARENT
            params.height = FlexboxLayout.LayoutParams.WRAP_CONTENT
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_feedback


    override fun getViewModel(): ViewModelHost =
        ViewModelFactory.create(this, FeedbackViewModel::class.java)

    override fun getFragmentHost(): FragmentHost = ServiceLocator.fragmentHostOf(this)
    override fun getColumnCount(): Int = 17
    override fun getPadding(): Int = 30
    override fun getSpacing(): Int = 56
    override fun getLayoutParamsSizer(): (FlexboxLayout.LayoutParams) -> Unit = LayoutParamsSizer
    override fun getItemLayout(): Int = R.layout.item_feedback
    override fun getChildFragmentManager(): FragmentManager? = null
    override fun getTypeSize(): Int = 7
}
