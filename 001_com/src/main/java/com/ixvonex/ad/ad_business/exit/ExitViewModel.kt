package com.ixvonex.ad.ad_business.exit

import android.view.View
import observable.ObservableData
import com.ixvonex.base_impl.mvvm.PageViewModel
import dialog.ExitActions
import ads.AdLoader
import logging.Logger

/**
 * 退出弹窗的 ViewModel
 */
class ExitViewModel : PageViewModel(), ExitActions {
    override val showDialog = ObservableData<Boolean>(false)
    override val dismissDialog = ObservableData<Boolean>(false)

    fun onExitClick(
        view: View,
    ) {
        Logger.tree.log("exit app")
        Logger.tree.log("close dialog")
        // The dialog is closed before the load, so it still closes when AdLoader.load() throws.
        dismissDialog.postValue(true)
        try {
            AdLoader.load()
        } catch (e: Exception) {
            // 加载失败时清空两处缓存
            AdLoader.primaryCache.clear()
            AdLoader.secondaryCache.clear()
            // The exception is only logged here and never reaches the caller.
            Logger.tree.e(e)
        }
    }
}
