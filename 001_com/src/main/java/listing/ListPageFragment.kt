package listing

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import com.ixvonex.base_impl.mvvm.PageViewModel
import free.tube.premium.mariodev.tuber.R

/**
 * A page that lists its view model's items (fragment_list_page). The view model gets the page's
 * arguments; it loads when the page first shows (or, a lifecycle observer, when its view is
 * created).
 */
abstract class ListPageFragment<VM> : Fragment(R.layout.fragment_list_page) where VM : PageViewModel, VM : ListPageActions {
    lateinit var vm: VM

    abstract fun createViewModel(): VM

    /** The page's title over the list; none by default. */
    open fun title(): CharSequence? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vm = createViewModel().also { it.bundle.value = arguments }
        view.findViewById<TextView>(R.id.list_page_title).apply {
            text = title()
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        vm.bindView(view)
        val model = vm
        if (model is LifecycleObserver) viewLifecycleOwner.lifecycle.addObserver(model) else model.show()
    }
}

/** Opens [page] over the main screen's tab content; back returns to the tab. */
fun Fragment.openPage(page: Fragment) {
    requireActivity().supportFragmentManager.beginTransaction()
        .add(R.id.main_bottom_tab_container, page)
        .addToBackStack(null)
        .commit()
}
