package host

import android.util.SparseArray
import androidx.fragment.app.FragmentManager

/** The fragments a page's layout holds, and the values (by binding variable) its layout shows. */
class FragmentHost(val fragmentManager: FragmentManager) {
    private val values = SparseArray<Any?>()

    fun put(variableId: Int, value: Any?): FragmentHost = apply { values.put(variableId, value) }

    fun get(variableId: Int): Any? = values.get(variableId)
}
