package viewutil

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Gives [view] (a header of [parent]'s list) the list's layout params: the full width, its own height. */
fun adaptToContainer(view: View, parent: ViewGroup) {
    view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}
