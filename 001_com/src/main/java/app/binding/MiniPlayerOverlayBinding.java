/*
 * Binds the player overlay views: the constructor finds the root frame and ten views by id and
 * hands them to OverlayPlayerBinding. There are no variables, included layouts or observed fields,
 * so a binding pass only clears dirtyFlags. invalidateAll raises 0x1, and hasPendingBindings
 * reports it until the next executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import free.tube.premium.mariodev.tuber.R;

import databinding.BindingComponent;

public class MiniPlayerOverlayBinding extends OverlayPlayerBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    public long dirtyFlags = -1L;

    public final FrameLayout rootLayout;

    static {
        sIncludes = null;
        // Slots 1 to 10 follow the overlay ids and slot 0 is the root, so mapBindings is asked for
        // 11 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.overlay_background, 1);
        sViewsWithIds.put(R.id.overlay_layout, 2);
        sViewsWithIds.put(R.id.overlay_thumbnail_space, 3);
        sViewsWithIds.put(R.id.overlay_metadata_layout, 4);
        sViewsWithIds.put(R.id.overlay_title_text_view, 5);
        sViewsWithIds.put(R.id.overlay_channel_text_view, 6);
        sViewsWithIds.put(R.id.overlay_buttons_layout, 7);
        sViewsWithIds.put(R.id.overlay_play_pause_button, 8);
        sViewsWithIds.put(R.id.overlay_queue_button, 9);
        sViewsWithIds.put(R.id.overlay_close_button, 10);
    }

    public MiniPlayerOverlayBinding(BindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 11, sIncludes, sViewsWithIds));
    }

    public MiniPlayerOverlayBinding(BindingComponent bindingComponent, View view, Object[] bindings) {
        // The base constructor takes views in its own order, so the indices are not sequential.
        // For example, the fourth argument is slot 10, the overlay_close_button view, which ends
        // up as closeButton. The 0 means no observed local fields.
        super(bindingComponent, view, 0
                , (View) bindings[1]
                , (LinearLayout) bindings[7]
                , (TextView) bindings[6]
                , (ImageButton) bindings[10]
                , (RelativeLayout) bindings[2]
                , (LinearLayout) bindings[4]
                , (ImageButton) bindings[8]
                , (ImageButton) bindings[9]
                , (View) bindings[3]
                , (TextView) bindings[5]
        );
        rootLayout = (FrameLayout) bindings[0];
        // Clears the tag mapBindings used for the root before setRootTag stores this binding on
        // it.
        rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Returns true for every id without storing anything.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * No view depends on a variable, so the pass only resets the flags.
     */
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
        // Overwrites the initial -1, so a pass is still reported as pending after construction.
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * With zero observed fields no id can match, so this always returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
