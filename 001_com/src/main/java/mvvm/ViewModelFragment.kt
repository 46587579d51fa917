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
