/*
 * Inflates the layout named by createDataBindingConfig and ties the binding to the view's
 * lifecycle. It sets the view model from createMainViewModel under its variable id, then sets each
 * extra variable. onPageCreate is called once the view exists.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import databinding.DataBindingConfig

/** A page whose layout's binding takes its view model and further variables, as [createDataBindingConfig] says. */
abstract class BaseMvvmFragment<VM : ViewModel> : Fragment() {
    /**
     * Assigned only in onCreateView; reading it before then throws, as lateinit does.
     */
    lateinit var dataBinding: ViewDataBinding
        private set

    abstract fun createMainViewModel(): VM
    abstract fun createDataBindingConfig(): DataBindingConfig

    fun <T : ViewModel> getViewModel(cls: Class<T>): T = ViewModelProvider(this)[cls]

    /** The page's view is made and bound. */
    open fun onPageCreate() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val config = createDataBindingConfig()
        dataBinding = DataBindingUtil.inflate(inflater, config.layoutId, container, false)
        // Set before the variables, so LiveData used in the layout's expressions is observed for
        // the life of the view.
        dataBinding.lifecycleOwner = viewLifecycleOwner
        dataBinding.setVariable(config.vmVariableId, createMainViewModel())
        config.bindingParams.forEach { (id, value) -> dataBinding.setVariable(id, value) }
        return dataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = onPageCreate()
}
