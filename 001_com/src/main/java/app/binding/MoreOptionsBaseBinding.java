/*
 * Declares the more-options dialog's root layout and the container that hosts its navigation
 * pages, both supplied by a concrete binding. The dialog's view model, fragment manager and
 * fragment are kept as protected fields for subclasses.
 */
package app.binding;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import free.tube.premium.mariodev.tuber.ptoapp.player.more.MoreOptionsDialogViewModel;

/** The more-options dialog (layout more_options_dialog): the pages of its navigation graph. */
public abstract class MoreOptionsBaseBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    /**
     * Only the container view; the pages inside it are fragments, not fields of this binding.
     */
    public final FragmentContainerView navHostFragment;
    protected MoreOptionsDialogViewModel mViewModel;
    protected FragmentManager mFragmentManager;
    protected Fragment mFragment;

    protected MoreOptionsBaseBinding(Object component, View root, int localFieldCount, ConstraintLayout rootLayout,
            FragmentContainerView navHostFragment) {
        super(component, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.navHostFragment = navHostFragment;
    }
}
