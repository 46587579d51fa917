package com.ixvonex.base_impl.mvvm

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welsabex.ixvonex.main.IMainFirstForeground
import databinding.DataBindingConfig

/**
 * An activity whose content is the layout of its [DataBindingConfig]; the binding, where the layout
 * has one, gets the view model and the extra parameters of the config.
 */
abstract class MVVMActivity<VM : ViewModel> : AppCompatActivity() {

    lateinit var vm: VM
        private set

    protected var binding: ViewDataBinding? = null
        private set

    private var pageForegrounded = false

    protected abstract fun createDataBindingConfig(): DataBindingConfig

    protected abstract fun createMainViewModel(): VM

    protected fun <T : ViewModel> obtainViewModel(cls: Class<T>): T = ViewModelProvider(this)[cls]

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vm = createMainViewModel()
        val config = createDataBindingConfig()
        binding = DataBindingUtil.setContentView<ViewDataBinding>(this, config.layoutId)?.also { b ->
            b.lifecycleOwner = this
            b.setVariable(config.vmVariableId, vm)
            config.bindingParams.forEach { (id, value) -> b.setVariable(id, value) }
        }
    }

    /** Carries the tracking parameters of the intent being replaced over to the new one. */
    fun transfer(old: Intent?, new: Intent?) {
        if (old == null || new == null || new.hasExtra(KEY_TRANSMIT)) return
        old.getSerializableExtra(KEY_TRANSMIT)?.let { new.putExtra(KEY_TRANSMIT, it) }
    }

    /**
     * The first foreground of this page; the first page of the process to come to the foreground
     * gets the process variant instead.
     */
    fun onFirstForeground(intent: Intent?, from: String) {
        if (pageForegrounded) return
        pageForegrounded = true
        val page = this as? IMainFirstForeground ?: return
        if (processForegrounded) {
            page.onPageFirstForeground(from)
        } else {
            processForegrounded = true
            page.onProcessFirstForeground(from)
        }
    }

    companion object {
        const val KEY_TRANSMIT = "data_buried_point_params"
        private var processForegrounded = false
    }
}
