/*
 * Binds a video list item: the constructor finds six views by id plus the root at slot 0 and
 * passes them to BaseVideoItemBinding, including an AnimatedProgressBar. A binding pass only
 * clears dirtyFlags. invalidateAll raises 0x1, and hasPendingBindings reports it until the next
 * pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import free.tube.premium.mariodev.tuber.R;
import free.tube.premium.mariodev.tuber.ptoapp.views.AnimatedProgressBar;

import databinding.BindingComponent;

public class VideoItemBinding extends BaseVideoItemBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    public long dirtyFlags = -1L;

    static {
        // Six ids in slots 1 to 6 plus the root make the seven entries mapBindings is asked for.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.itemThumbnailView, 1);
        sViewsWithIds.put(R.id.itemDurationView, 2);
        sViewsWithIds.put(R.id.itemVideoTitleView, 3);
        sViewsWithIds.put(R.id.itemUploaderView, 4);
        sViewsWithIds.put(R.id.itemAdditionalDetails, 5);
        sViewsWithIds.put(R.id.itemProgressView, 6);
    }

    public VideoItemBinding(BindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    public VideoItemBinding(BindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 0, the root RelativeLayout, goes in as the fourth argument. The others follow the
        // base constructor's order; for example, the first is slot 5, itemAdditionalDetails.
        super(bindingComponent, view, 0
                , (TextView) bindings[5]
                , (TextView) bindings[2]
                , (AnimatedProgressBar) bindings[6]
                , (RelativeLayout) bindings[0]
                , (ImageView) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
        );
        // rootLayout is not declared in this class, so it is the inherited field. Its tag is
        // cleared before setRootTag stores this binding on the view.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Accepts every id without storing anything.
        return variableSet;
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
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields were reserved (count 0), so this always returns false.
        switch (localFieldId) {
        }
        return false;
    }
}
