package app.binding

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import free.tube.premium.mariodev.tuber.R
import org.schabi.newpipe.player.background.search.BackgroundPlayDialogViewModel

/** A panel of the background-play search dialog: it shows what it reads of the dialog's view model. */
abstract class BackgroundPlayPanelBinding(root: View) : databinding.HandBinding(root) {
    private var model: BackgroundPlayDialogViewModel? = null

    fun setViewModel(viewModel: BackgroundPlayDialogViewModel?) {
        if (model === viewModel) return
        model = viewModel
        invalidateAll()
    }

    override fun executeBindings() {
        super.executeBindings()
        val vm = model ?: return
        lifecycleOwner?.let { bind(vm, it) }
    }

    protected abstract fun bind(vm: BackgroundPlayDialogViewModel, owner: androidx.lifecycle.LifecycleOwner)
}

/** The search's progress (layout qv), out of 1000. */
class ProgressSearchBinding(root: View) : BackgroundPlayPanelBinding(root) {
    override fun bind(vm: BackgroundPlayDialogViewModel, owner: androidx.lifecycle.LifecycleOwner) =
        vm.progress.observe(owner) { root.findViewById<ProgressBar>(R.id.search_progress).progress = it }
}

/** What was found (layout bs): the media's name. */
class DialogBackgroundPlayResultBinding(root: View) : BackgroundPlayPanelBinding(root) {
    override fun bind(vm: BackgroundPlayDialogViewModel, owner: androidx.lifecycle.LifecycleOwner) =
        vm.mediaName.observe(owner) { root.findViewById<TextView>(R.id.result_name).text = it }
}

/** Searching again (layout cd). */
class ErrorRetryBinding(root: View) : BackgroundPlayPanelBinding(root) {
    override fun bind(vm: BackgroundPlayDialogViewModel, owner: androidx.lifecycle.LifecycleOwner) =
        root.findViewById<View>(R.id.retry_search).setOnClickListener { vm.startProgress() }
}
