/*
 * Binds a video detail layout: the constructor finds the root LinearLayout and twelve views by id
 * and passes them to BaseVideoDetailBinding. There are no variables or observed fields, so
 * setVariable accepts every id and executeBindings only clears dirtyFlags. invalidateAll raises
 * 0x1, and hasPendingBindings reports it until the next pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import free.tube.premium.mariodev.tuber.R;

import databinding.BindingComponent;

public class VideoDetailBinding extends BaseVideoDetailBinding {

    /**
     * No included layouts, so every view is found by id.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    public long dirtyFlags = -1L;

    public final LinearLayout rootLayout;

    static {
        // Slots 1 to 12 follow these ids and slot 0 is the root, which gives the 13 entries
        // mapBindings is asked for.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.warning, 1);
        sViewsWithIds.put(R.id.detail_title_root_layout, 2);
        sViewsWithIds.put(R.id.detail_video_title_view, 3);
        sViewsWithIds.put(R.id.detail_toggle_description_view, 4);
        sViewsWithIds.put(R.id.detail_video_info_layout, 5);
        sViewsWithIds.put(R.id.detail_view_count_view, 6);
        sViewsWithIds.put(R.id.detail_upload_date_view, 7);
        sViewsWithIds.put(R.id.detail_thumbs_up_layout, 8);
        sViewsWithIds.put(R.id.detail_thumbs_up_img_view, 9);
        sViewsWithIds.put(R.id.detail_thumbs_up_count_view, 10);
        sViewsWithIds.put(R.id.detail_thumbs_down_layout, 11);
        sViewsWithIds.put(R.id.detail_thumbs_down_img_view, 12);
    }

    public VideoDetailBinding(BindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 13, sIncludes, sViewsWithIds));
    }

    public VideoDetailBinding(BindingComponent bindingComponent, View view, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: the first is slot 12
        // (detail_thumbs_down_img_view) and the last is slot 1 (warning).
        super(bindingComponent, view, 0
                , (ImageView) bindings[12]
                , (LinearLayout) bindings[11]
                , (TextView) bindings[10]
                , (ImageView) bindings[9]
                , (LinearLayout) bindings[8]
                , (FrameLayout) bindings[2]
                , (ImageView) bindings[4]
                , (TextView) bindings[7]
                , (LinearLayout) bindings[5]
                , (TextView) bindings[3]
                , (TextView) bindings[6]
                , (TextView) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag mapBindings used to find the root before setRootTag stores this binding
        // there.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Returns true for every id and keeps nothing.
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
            // Overwrites the initial -1, so a pass stays pending after construction.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields were reserved, so this always returns false.
        switch (localFieldId) {
        }
        return false;
    }
}
