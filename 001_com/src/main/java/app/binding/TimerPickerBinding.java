/*
 * Binds a picker layout built around two WheelView views, wvHour and wvMin, locating the root and
 * ten views by id and passing them to BaseTimerPickerBinding. setVariable and the three setters
 * store a fragment manager, a fragment and a MoreOptionsTimerCustomViewModel in inherited fields,
 * but no view is bound from them, so executeBindings just clears dirtyFlags. invalidateAll raises
 * 0x8, which hasPendingBindings reports until the next pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixvonex.extractor.host.nongp.R;
import com.wheelview.WheelView;

import free.tube.premium.mariodev.tuber.ptoapp.player.more.MoreOptionsTimerCustomViewModel;
import databinding.BindingComponent;

public class TimerPickerBinding extends BaseTimerPickerBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    public final ConstraintLayout rootLayout;

    public long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // ivBack uses the imported com.ixvonex R class and the other ids use the free.tube R
        // class. Ten slots plus the root at slot 0 make the 11 entries passed to mapBindings.
        sViewsWithIds.put(R.id.ivBack, 1);
        sViewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.tvTitle, 2);
        sViewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.tvConfirmTop, 3);
        sViewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.vSelectDecor, 4);
        sViewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.wheelLayout, 5);
        sViewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.wvHour, 6);
        sViewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.tvHour, 7);
        sViewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.wvMin, 8);
        sViewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.tvMin, 9);
        sViewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.tvConfirmBottom, 10);
    }

    public TimerPickerBinding(BindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 11, sIncludes, sViewsWithIds));
    }

    public TimerPickerBinding(BindingComponent bindingComponent, View view, Object[] objects) {
        // Order is set by the base constructor rather than by slot. For example, the second
        // argument is slot 10 (tvConfirmBottom), and the hour and minute wheels come from slots 6
        // and 8.
        super(bindingComponent, view, 0
                , (ImageView) objects[1]
                , (TextView) objects[10]
                , (TextView) objects[3]
                , (TextView) objects[7]
                , (TextView) objects[9]
                , (TextView) objects[2]
                , (View) objects[4]
                , (LinearLayout) objects[5]
                , (WheelView) objects[6]
                , (WheelView) objects[8]
        );
        this.rootLayout = (ConstraintLayout) objects[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Overwrites the initial -1 with 0x8, so a pass stays pending after construction.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (34 == variableId) {
            setManager((FragmentManager) variable);
        } else if (36 == variableId) {
            setFragment((Fragment) variable);
        } else if (108 == variableId) {
            setViewModel((MoreOptionsTimerCustomViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * This setter and the two below just assign the field, without marking anything dirty or
     * scheduling a rebind.
     */
    public void setManager(@Nullable FragmentManager manager) {
        this.manager = manager;
    }

    public void setFragment(@Nullable Fragment fragment) {
        this.fragment = fragment;
    }

    public void setViewModel(@Nullable MoreOptionsTimerCustomViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

}
