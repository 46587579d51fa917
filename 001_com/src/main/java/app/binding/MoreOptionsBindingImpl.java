/*
 * Locates the 21 id-mapped views of a menu layout, plus its LinearLayout root, and hands them to
 * MoreOptionsMainBinding as typed fields. A fragment, a fragment manager and a
 * MoreOptionsMainViewModel can be set by id through setVariable, or through their setters; either
 * way the references are only stored. Nothing here reads them. executeBindings just clears the
 * pending flags and onFieldChange ignores every change, so the views keep whatever the layout or
 * other code gives them.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import databinding.BindingComponent;

import free.tube.premium.mariodev.tuber.R;

public class MoreOptionsBindingImpl extends MoreOptionsMainBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Ids map to slots 1 to 21 in the order listed; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llScreen, 1);
        sViewsWithIds.put(R.id.ivScreen, 2);
        sViewsWithIds.put(R.id.resizeTextView, 3);
        sViewsWithIds.put(R.id.llCaption, 4);
        sViewsWithIds.put(R.id.ivCaption, 5);
        sViewsWithIds.put(R.id.captionTextView, 6);
        sViewsWithIds.put(R.id.llRepeat, 7);
        sViewsWithIds.put(R.id.ivRepeat, 8);
        sViewsWithIds.put(R.id.repeatTextView, 9);
        sViewsWithIds.put(R.id.llTimer, 10);
        sViewsWithIds.put(R.id.ivTimer, 11);
        sViewsWithIds.put(R.id.timerTextView, 12);
        sViewsWithIds.put(R.id.llSound, 13);
        sViewsWithIds.put(R.id.ivSound, 14);
        sViewsWithIds.put(R.id.switchMute, 15);
        sViewsWithIds.put(R.id.llCast, 16);
        sViewsWithIds.put(R.id.ivCast, 17);
        sViewsWithIds.put(R.id.playWithKodi, 18);
        sViewsWithIds.put(R.id.llBrowser, 19);
        sViewsWithIds.put(R.id.ivBrowser, 20);
        sViewsWithIds.put(R.id.openInBrowser, 21);
    }
    public final LinearLayout rootLayout;

    public MoreOptionsBindingImpl(BindingComponent bindingComponent, View root) {
        // 22 slots: the root plus the 21 id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    public MoreOptionsBindingImpl(BindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's order, not slot order. Each index refers
        // to the map above; for example, bindings[6] is R.id.captionTextView and bindings[20] is
        // R.id.ivBrowser. The local field count is 0 because nothing is observed.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[12]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Resets the root's tag to null, then tags it with this binding through setRootTag.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 marks a full rebind; executeBindings clears it without reading it.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 36, 108 and 34 map to the fragment, the view model and the fragment manager; other
        // ids return false. A value of the wrong type throws ClassCastException at the cast.
        if (36 == variableId) {
            setFragment((androidx.fragment.app.Fragment) variable);
        }
        else if (108 == variableId) {
            setViewModel((free.tube.premium.mariodev.tuber.ptoapp.player.more.MoreOptionsMainViewModel) variable);
        }
        else if (34 == variableId) {
            setFragmentManager((androidx.fragment.app.FragmentManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the reference only; no dirty bit is set and no rebind is requested, and the same
     * holds for the two setters below.
     */
    public void setFragmentManager(androidx.fragment.app.FragmentManager FragmentManager) {
        this.fragmentManager = FragmentManager;
    }
    public void setFragment(androidx.fragment.app.Fragment Fragment) {
        this.fragment = Fragment;
    }
    public void setViewModel(free.tube.premium.mariodev.tuber.ptoapp.player.more.MoreOptionsMainViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change is reported as not needing a
        // rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags is all a pass does. hasPendingBindings then returns false until
            // the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag bits of pending bindings; all bits are set until the first invalidation
    public long mDirtyFlags = 0xffffffffffffffffL;
}
