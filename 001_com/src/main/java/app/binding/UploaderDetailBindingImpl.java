/*
 * Locates the views of an uploader detail block (a button, two text views, a LinearLayout and a
 * CircleImageView) plus a LinearLayout root, and hands them to UploaderDetailBinding as typed
 * fields. No data is bound. setVariable accepts any id without storing anything, onFieldChange
 * ignores changes, and executeBindings only clears the pending flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import databinding.BindingComponent;

import free.tube.premium.mariodev.tuber.R;

public class UploaderDetailBindingImpl extends UploaderDetailBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Ids map to slots 1 to 5. Slot 0 is the LinearLayout root, which is read separately after
        // the superclass constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.detail_uploader_root_layout, 1);
        sViewsWithIds.put(R.id.detail_uploader_thumbnail_view, 2);
        sViewsWithIds.put(R.id.detail_sub_channel_text_view, 3);
        sViewsWithIds.put(R.id.detail_subscribers_count, 4);
        sViewsWithIds.put(R.id.detail_channel_subscribe, 5);
    }
    public final LinearLayout rootLayout;

    public UploaderDetailBindingImpl(BindingComponent bindingComponent, View root) {
        // Six slots: the root and the five id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public UploaderDetailBindingImpl(BindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit set on invalidation; executeBindings clears it without
                // reading it.
                mDirtyFlags = 0x1L;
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
        // Reports every variable id as set and keeps no value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // After this, hasPendingBindings returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag bits of pending bindings; all bits are set until the first invalidation
    public long mDirtyFlags = 0xffffffffffffffffL;
}
