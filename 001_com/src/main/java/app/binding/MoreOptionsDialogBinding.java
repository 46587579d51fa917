/*
 * Binds a dialog layout made of a root ConstraintLayout and a nav-host FragmentContainerView, and
 * accepts three variables through setVariable: a MoreOptionsDialogViewModel, a FragmentManager and
 * a Fragment. The setters only store the values in the base type's fields. They set no dirty bit
 * and request no rebind, and executeBindings writes no view, so setting them changes nothing on
 * screen.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;

import free.tube.premium.mariodev.tuber.R;
import free.tube.premium.mariodev.tuber.ptoapp.player.more.MoreOptionsDialogViewModel;

public class MoreOptionsDialogBinding extends MoreOptionsBaseBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The root is slot 0 and the nav host slot 1; the root goes straight to the base type,
        // which keeps it as rootLayout.
        sViewsWithIds.put(R.id.nav_host_fragment, 1);
    }

    public long mDirtyFlags = -1L;

    public MoreOptionsDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public MoreOptionsDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local-field count is 0, so onFieldChange never receives anything to handle.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (FragmentContainerView) bindings[1]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 only marks that a pass is due; executeBindings clears it without reading it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 108, 34 and 36 select the view model, fragment manager and fragment. Any other id
        // returns false, and a value of the wrong type makes the cast throw ClassCastException.
        if (108 == variableId) {
            setViewModel((MoreOptionsDialogViewModel) variable);
        }
        else if (34 == variableId) {
            setFragmentManager((FragmentManager) variable);
        }
        else if (36 == variableId) {
            setFragment((Fragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragmentManager(@Nullable FragmentManager FragmentManager) {
        // The value is stored only, with no rebind request, because no view depends on it.
        this.mFragmentManager = FragmentManager;
    }

    public void setFragment(@Nullable Fragment Fragment) {
        this.mFragment = Fragment;
    }

    public void setViewModel(@Nullable MoreOptionsDialogViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // No view depends on the variables, so the pass only clears the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
