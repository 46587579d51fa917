package pagebase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.RecyclerView
import free.tube.premium.mariodev.tuber.R
import host.FragmentHost
import viewmodel.ViewModelHost

/** A page of the app's parts. */
interface PageComponent

/**
 * A data-bound list page with a title: its binding takes the view model and the list's
 * configuration under the binding-variable ids the page gives; the view model follows the view.
 */
abstract class BaseListFragment<VM : ViewModelHost> : Fragment() {
    private var vm: ViewModelHost? = null

    val viewModel: ViewModelHost get() = vm ?: createViewModel().also { vm = it }

    abstract fun createViewModel(): ViewModelHost
    abstract fun getComponent(): FragmentHost
    abstract fun getLayoutResId(): Int
    abstract fun getTitle(): CharSequence

    /** The id of the page fragment manager's variable. */
    abstract fun getToolbarId(): Int

    /** The id of the page pair's variable. */
    abstract fun getEmptyStateId(): Int

    /** The id of the view model's variable. */
    abstract fun getErrorStateId(): Int

    /** The id of the item decoration's variable. */
    abstract fun getMenuResId(): Int

    /** The id of the layout manager's variable. */
    abstract fun getLoadingStateId(): Int

    /** The id of the item layouts' variable. */
    abstract fun getNavigationId(): Int
    abstract fun getItemDecoration(): RecyclerView.ItemDecoration?
    abstract fun getLayoutManager(): RecyclerView.LayoutManager
    abstract fun getAdditionalLayoutIds(): IntArray
    abstract fun getPageFragmentManager(): FragmentManager?
    abstract fun getFragmentInfo(): Pair<Class<out Fragment>, Bundle>?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.page_title)?.text = getTitle()
        val binding = DataBindingUtil.bind<ViewDataBinding>(view)!!
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setVariable(getToolbarId(), getPageFragmentManager())
        binding.setVariable(getEmptyStateId(), getFragmentInfo())
        binding.setVariable(getMenuResId(), getItemDecoration())
        binding.setVariable(getNavigationId(), getAdditionalLayoutIds())
        binding.setVariable(getLoadingStateId(), getLayoutManager())
        binding.setVariable(getErrorStateId(), viewModel)
        (viewModel as? LifecycleObserver)?.let { viewLifecycleOwner.lifecycle.addObserver(it) }
    }
}
