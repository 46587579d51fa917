/*
 * Inflates the layout a subclass names, then in onViewCreated builds that subclass's view model
 * and stores it in vm. When the fragment also implements TabFragmentSupport, it hands the view,
 * the model and the view lifecycle to bindTabs.
 */
package ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tab.TabFragmentSupport
import tab.TabSource

/** A fragment showing its layout with its view model; a tab bar fragment fills its bar from it. */
abstract class BaseMvvmFragment<VM : ViewModel> : Fragment() {
    /**
     * Reading vm before onViewCreated has run throws UninitializedPropertyAccessException.
     */
    lateinit var vm: VM
        private set

    abstract fun getLayoutId(): Int

    abstract fun createMainViewModel(): VM

    fun <T : ViewModel> getFragmentViewModel(cls: Class<T>): T = ViewModelProvider(this)[cls]

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vm = createMainViewModel()
        // The cast throws ClassCastException when a tab fragment's view model does not implement
        // TabSource.
        if (this is TabFragmentSupport) bindTabs(view, vm as TabSource, viewLifecycleOwner)
    }
}
