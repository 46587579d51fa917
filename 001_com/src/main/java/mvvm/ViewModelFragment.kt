package mvvm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import host.FragmentHost

/** A data-bound list page: its layout, and the values its binding takes under which variable ids. */
interface ListPageConfig {
    fun layoutId(): Int
    fun viewModelVariableId(): Int
    fun itemLayouts(): IntArray?
    fun fragmentManagerVariableId(): Int
    fun listFragmentManager(): FragmentManager?
    fun itemDecoration(): RecyclerView.ItemDecoration?
    fun layoutManager(): RecyclerView.LayoutManager
    fun emptyFragmentVariableId(): Int
    fun itemLayoutsVariableId(): Int
    fun layoutManagerVariableId(): Int
    fun itemDecorationVariableId(): Int
    fun emptyFragment(): Pair<Class<out Fragment?>, Bundle>?
    fun fragmentHost(): FragmentHost?
}

/** A list page whose binding takes its view model ([createViewModel]); the view model follows the page's view. */
abstract class ViewModelFragment<VM : ViewModel> : Fragment(), ListPageConfig {
    private var vm: VM? = null

    abstract fun createViewModel(): ViewModel

    @Suppress("UNCHECKED_CAST")
    fun viewModel(): VM = vm ?: (createViewModel() as VM).also { vm = it }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = DataBindingUtil.bind<ViewDataBinding>(view)!!
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setVariable(fragmentManagerVariableId(), listFragmentManager())
        binding.setVariable(emptyFragmentVariableId(), emptyFragment())
        binding.setVariable(itemDecorationVariableId(), itemDecoration())
        binding.setVariable(itemLayoutsVariableId(), itemLayouts())
        binding.setVariable(layoutManagerVariableId(), layoutManager())
        binding.setVariable(viewModelVariableId(), viewModel())
        (viewModel() as? LifecycleObserver)?.let { viewLifecycleOwner.lifecycle.addObserver(it) }
    }
}

/**
 * A data-bound list page with a title, its view model made by [prepareViewModel]: the binding
 * takes the view model and the list's configuration under the ids the page gives.
 */
abstract class MvvmFragment<VM : ViewModel> : Fragment() {
    @Suppress("UNCHECKED_CAST")
    val viewModel: VM by lazy { prepareViewModel() as VM }

    abstract fun prepareViewModel(): ViewModel
    abstract val layoutId: Int
    abstract val title: CharSequence
    abstract val scopeProvider: FragmentHost
    abstract val viewModelVariableId: Int

    /** The id of the page fragment manager's variable. */
    abstract val adapterVariableId: Int

    /** The id of the secondary page's variable. */
    abstract val dataVariableId: Int

    /** The id of the item decoration's variable. */
    abstract val headerVariableId: Int

    /** The id of the layout manager's variable. */
    abstract val commentVariableId: Int

    /** The id of the item layouts' variable. */
    abstract val emptyViewId: Int
    abstract fun provideLayoutManager(): RecyclerView.LayoutManager
    abstract fun getItemDecoration(): RecyclerView.ItemDecoration?
    abstract fun getExtraLayoutIds(): IntArray
    abstract fun pageFragmentManager(): FragmentManager?
    abstract fun getSecondaryFragment(): Pair<Class<out Fragment>, Bundle>?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<android.widget.TextView>(free.tube.premium.mariodev.tuber.R.id.page_title)?.text = title
        val binding = DataBindingUtil.bind<ViewDataBinding>(view)!!
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setVariable(adapterVariableId, pageFragmentManager())
        binding.setVariable(dataVariableId, getSecondaryFragment())
        binding.setVariable(headerVariableId, getItemDecoration())
        binding.setVariable(emptyViewId, getExtraLayoutIds())
        binding.setVariable(commentVariableId, provideLayoutManager())
        binding.setVariable(viewModelVariableId, viewModel)
        (viewModel as? LifecycleObserver)?.let { viewLifecycleOwner.lifecycle.addObserver(it) }
    }
}
