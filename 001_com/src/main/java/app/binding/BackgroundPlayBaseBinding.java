/*
 * Declares the views of the background-play search dialog, which a concrete binding passes in
 * through the constructor. These include the three included panels, each as its own binding. The
 * view model is held for subclasses, which must supply setViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import org.schabi.newpipe.player.background.search.BackgroundPlayDialogViewModel;

/**
 * The background-play search dialog (layout dialog_background_play): its title and remaining
 * time, the search's progress, the result and the retry panels (included layouts).
 */
public abstract class BackgroundPlayBaseBinding extends ViewDataBinding {
    /**
     * The panels are nested bindings, so their inner views are reached through them rather than
     * through fields here.
     */
    public final ErrorRetryBinding mErrorRetry;
    public final ProgressSearchBinding mProgressSearch;
    public final DialogBackgroundPlayResultBinding mBackgroundPlayResult;
    public final ImageView ivTips;
    public final TextView mDialogTitle;
    public final TextView mDuration;
    public final TextView tvSearching;
    public final TextView tvTips;
    public final View vDivider;
    /**
     * Java leaves this null until a subclass assigns it.
     */
    protected BackgroundPlayDialogViewModel mViewModel;

    protected BackgroundPlayBaseBinding(Object component, View root, int localFieldCount, ErrorRetryBinding errorRetry,
            ProgressSearchBinding progressSearch, DialogBackgroundPlayResultBinding backgroundPlayResult, ImageView ivTips,
            TextView dialogTitle, TextView duration, TextView tvSearching, TextView tvTips, View vDivider) {
        super(component, root, localFieldCount);
        this.mErrorRetry = errorRetry;
        this.mProgressSearch = progressSearch;
        this.mBackgroundPlayResult = backgroundPlayResult;
        this.ivTips = ivTips;
        this.mDialogTitle = dialogTitle;
        this.mDuration = duration;
        this.tvSearching = tvSearching;
        this.tvTips = tvTips;
        this.vDivider = vDivider;
    }

    /**
     * Abstract, so each concrete binding decides how the view model reaches its views and panels.
     */
    public abstract void setViewModel(BackgroundPlayDialogViewModel viewModel);
}
