/*
 * After inflation, the toolbar asks AppJoint for an IHomeToolbarStyleProvider; with none, it stays
 * as inflated. Otherwise it sets home_search's background from the theme attribute searchBg.
 * Inside a FragmentActivity, it also places the provider's plugin fragment in home_plugin.
 */
package com.ixvonex.module.toolbar_business.home.real

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import free.tube.premium.mariodev.tuber.R
import io.github.prototypez.appjoint.AppJoint

/** The toolbar of the home screen, styled by the app's [IHomeToolbarStyleProvider]. */
class HomeToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Toolbar(context, attrs) {

    override fun onFinishInflate() {
        super.onFinishInflate()
        val style = AppJoint.service(IHomeToolbarStyleProvider::class.java) ?: return
        val value = TypedValue()
        // resolveAttribute with resolveRefs true yields the attribute's resource id; an attribute
        // absent from the theme leaves the background unchanged.
        if (context.theme.resolveAttribute(style.searchBg, value, true)) {
            findViewById<View>(R.id.home_search)?.setBackgroundResource(value.resourceId)
        }
        val plugin = style.pluginFragmentClass ?: return
        val activity = context as? FragmentActivity ?: return
        // Skipped when home_plugin already holds a fragment, for example one restored with the
        // activity, so a second inflation does not replace it.
        if (activity.supportFragmentManager.findFragmentById(R.id.home_plugin) == null) {
            activity.supportFragmentManager.beginTransaction().replace(R.id.home_plugin, plugin, null).commit()
        }
    }
}
