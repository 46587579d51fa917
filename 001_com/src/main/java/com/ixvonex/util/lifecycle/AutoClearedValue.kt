/*
 * Acts as a property delegate for a fragment: setValue stores the value, and getValue returns it
 * or throws when none is held. Each time the fragment gets a view lifecycle, an observer is
 * attached to it. When clearOnDestroyView is true, that observer runs clear on the value and drops
 * it once that lifecycle is destroyed.
 */
package com.ixvonex.util.lifecycle

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/** A value of a fragment's view (a binding of [type]): with [clearOnDestroyView] it is cleared, then dropped, with the view. */
class AutoClearedValue<T : Any>(
    private val type: KClass<T>,
    fragment: Fragment,
    private val clearOnDestroyView: Boolean,
    private val clear: T.() -> Unit
) : ReadWriteProperty<Fragment, T> {
    private var value: T? = null

    init {
        // Observed with the fragment as owner, so every new view gets its own observer; a null
        // owner, after the view is gone, is skipped.
        fragment.viewLifecycleOwnerLiveData.observe(fragment) { owner ->
            owner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    // With false, the value outlives the view and stays readable.
                    if (!clearOnDestroyView) return
                    value?.clear()
                    value = null
                }
            })
        }
    }

    /**
     * Throws before the first set and after a clear; the message names the type and the property.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        value ?: throw IllegalStateException("${type.simpleName} of ${property.name} is used while the fragment has no view")

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        this.value = value
    }
}
