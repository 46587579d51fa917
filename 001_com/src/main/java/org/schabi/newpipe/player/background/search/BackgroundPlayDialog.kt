package org.schabi.newpipe.player.background.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import free.tube.premium.mariodev.tuber.R

/**
 * The background-play search dialog (its argument "name": the media searched for): the search's
 * progress and status, then what was found; it closes after the pause that follows.
 */
class BackgroundPlayDialog : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.dialog_background_play, container, false)
        val vm = ViewModelProvider(this)[BackgroundPlayDialogViewModel::class.java]
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setVariable(108, vm)
        if (savedInstanceState == null) {
            vm.mediaName.value = arguments?.getString("name")
            vm.function = { dismissAllowingStateLoss() }
            vm.startProgress()
        }
        return binding.root
    }
}
