package com.welsabex.ixvonex.main

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MainViewModel : ViewModel() {

    private val loginState = MutableLiveData(false)

    var fragmentManager: FragmentManager? = null
        private set

    fun setFragmentManager(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
    }

    /** Whether an account is logged in, as the main screen last heard it. */
    fun loginState(): MutableLiveData<Boolean> = loginState

    override fun onCleared() {
        fragmentManager = null
    }
}
