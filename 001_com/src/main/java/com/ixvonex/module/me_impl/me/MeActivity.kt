/*
 * Sets up a list screen through ListPageConfig hooks: header and item layouts, item size, spacing,
 * padding, gravity and column span. Its view model comes from ViewModelFactory, and
 * createFragmentHost hands that model on to the host. loadTheme records the current theme, and
 * onResume finishes the activity if the theme has changed since then. Because lastTheme is
 * lateinit, onResume throws UninitializedPropertyAccessException unless loadTheme has run before
 * it.
 */
package com.ixvonex.module.me_impl.me

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentManager
import base.BaseActivity
import com.google.android.flexbox.FlexboxLayout
import factory.ViewModelFactory
import free.tube.premium.mariodev.tuber.R
import holder.ViewModelHolder
import host.FragmentHost
import listconfig.ListPageConfig
import locator.ServiceLocator
import theme.ThemeManager
import viewmodel.ViewModelHost

class MeActivity : BaseActivity(), ListPageConfig, ViewModelHolder {
    lateinit var lastTheme: String
    @JvmField
    val headerLayoutRes: Int = R.layout.aa
    @JvmField
    val itemLayoutRes: Int = R.layout.g1

    /**
     * -1 and -2 are the Android LayoutParams values MATCH_PARENT and WRAP_CONTENT, so each item
     * fills the available width and wraps its height.
     */
    override fun itemLayoutParams(): (FlexboxLayout.LayoutParams) -> Unit = { params ->
        params.width = -1
        params.height = -2
    }

    override fun itemGravity(): Int {
        return 17
    }

    override fun fragmentManager(): FragmentManager? {
        return null
    }

    override fun itemSpacing(): Int {
        return 56
    }

    override fun headerLayout(): Int {
        return headerLayoutRes
    }

    override fun loadTheme() {
        lastTheme = ThemeManager.currentTheme()
    }

    override fun getItemLayout(): Int {
        return itemLayoutRes
    }

    override fun createFragmentHost(): FragmentHost {
        val host = ServiceLocator.createHost(this)
        // The view model returned by getVm() is put into the host under key 17 before the host is
        // returned.
        host.put(17, getVm())
        return host
    }

    override fun paddingDp(): Int {
        return 30
    }

    override fun onResume() {
        super.onResume()
        // Recreate the screen when the theme changed while it was in the background
        if (lastTheme != ThemeManager.currentTheme()) {
            // finish() is posted to the main looper's queue, so it runs after onResume has
            // returned rather than during it.
            Handler(Looper.getMainLooper()).post { finish() }
        }
    }

    override fun viewModelHost(): ViewModelHost {
        return ViewModelFactory.get(this, MeViewModel::class.java)
    }

    override fun columnSpan(): Int {
        return 7
    }
}
