/*
 * Binds one comment row. setComment stores a CommentViewModel2, raises bit 0x2 in dirtyFlags and
 * requests a rebind; executeBindings then copies the model's avatar URL and two strings onto the
 * row's views. An included header layout is held as a child binding, and this class forwards its
 * pending state, invalidation, lifecycle owner and binding pass. Taps on the container reach
 * onCommentAction, which passes them to the model's action handler. Every method here reads or
 * writes dirtyFlags inside synchronized (this).
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

import free.tube.premium.mariodev.tuber.R;

import callback.ClickHandler;
import comments.CommentItemViewModel;
import comments.CommentViewModel2;
import databinding.BindingComponent;
import image.ImageLoader;
import lifecycle.LifecycleOwner;
import resources.ResourceUtils;

public class CommentItemBinding extends BaseCommentItemBinding implements ClickHandler.ClickCallback {

    /**
     * Slot 0 (the root) includes list_comments_header at slot 5, so mapBindings fills slot 5 with
     * that layout's binding, which the constructor casts to CommentHeaderBinding2.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    public final LinearLayout rootLayout;

    // 0x1: header binding changed, 0x2: comment changed, 0x4: full invalidation
    public long dirtyFlags = -1L;

    public final View.OnClickListener clickListener;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[]{"list_comments_header"}, new int[]{
                5}, new int[]{R.layout.list_comments_header});
        // These views are found by id rather than by binding tag: tv_content goes to slot 6 and
        // tv_dislike to slot 7, giving eight slots, 0 to 7, in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_content, 6);
        sViewsWithIds.put(R.id.tv_dislike, 7);
    }

    public CommentItemBinding(BindingComponent bindingComponent, View view) {
        // Walks the view tree once and returns an 8-entry array of views and included bindings,
        // indexed by the slots set up in the static block.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view,
                8, sIncludes, sViewsWithIds));
    }

    public CommentItemBinding(BindingComponent bindingComponent, View view, Object[] bindings) {
        // The 1 reserves one observed local field, which onFieldChange receives as localFieldId 0
        // for the header binding; the other arguments take slots 1 to 7 in the order the base
        // constructor expects.
        super(bindingComponent, view, 1
                , (ConstraintLayout) bindings[1]
                , (CircleImageView) bindings[2]
                , (AppCompatTextView) bindings[6]
                , (TextView) bindings[7]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (CommentHeaderBinding2) bindings[5]
        );
        // Clears the tags mapBindings used to locate these views.
        this.container.setTag(null);
        this.imgComment.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvHeader.setTag(null);
        this.tvTime.setTag(null);
        setContainedBinding(headerBinding);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(view);
        // Built once and reused; executeBindings attaches it to the container only on a full
        // invalidation.
        clickListener = new ClickHandler(this, 1);
        // Replaces the initial -1 with 0x4, so the first pass both loads the comment and attaches
        // the click listener.
        invalidateAll();
    }

    /**
     * Forwards the owner to the header binding so both observe the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        headerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 50 is accepted and any other id returns false. A value of the wrong type throws
        // ClassCastException at the cast.
        if (50 == variableId) {
            setComment((CommentViewModel2) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setComment(@Nullable CommentViewModel2 comment) {
        // The reference is written outside the lock; only the flag update below is synchronized.
        this.comment = comment;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(50);
        // Schedules executeBindings rather than binding at once, so several changes made before
        // the pass are applied together.
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Snapshots and clears the flags under the lock, so a flag raised while the views are
        // being updated survives for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CommentViewModel2 comment = this.comment;
        String imageUrl = null;
        String headerText = null;
        String commentText = null;

        // Mask 0x6 covers a comment change (0x2) and a full invalidation (0x4). Example: after
        // setComment alone the flags are 0x2, so the model is read here but the listener is not
        // reattached. Flags of only 0x1 skip both blocks. With a null comment all three values
        // stay null, and the views receive null.
        if ((dirtyFlags & 0x6L) != 0) {
            if (comment != null) {
                headerText = comment.getHeaderText();
                commentText = comment.getCommentText();
                imageUrl = comment.getAvatarUrl();
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.container.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The same default avatar drawable is passed in both drawable positions.
            ImageLoader.loadImage(
                    imgComment,
                    imageUrl,
                    ResourceUtils.getDrawable(imgComment.getContext(), com.ixvonex.extractor.host.nongp.R.drawable.ic_avatar_default),
                    ResourceUtils.getDrawable(imgComment.getContext(), com.ixvonex.extractor.host.nongp.R.drawable.ic_avatar_default),
                    0,
                    0,
                    false
            );

            tvHeader.setText(commentText);
            tvTime.setText(headerText);
        }
        // Runs whatever the flags are, because the header binding checks its own state.
        ViewDataBinding.executeBindingsOn(headerBinding);
    }

    /**
     * True while either this row or the included header still has work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, which discards any 0x1 or 0x2 already set. This is
            // harmless because 0x4 already triggers every update those bits would.
            dirtyFlags = 0x4L;
        }
        // Invalidating the header too makes a full rebind cover both bindings.
        headerBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Only slot 0, the header binding, is observed, and any other id is ignored.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChildChanged((CommentHeaderBinding2) object, fieldId);
        }
        return false;
    }

    /**
     * A header change with fieldId 0 sets 0x1 and returns true to ask for a rebind; any other
     * field id is reported as not handled.
     */
    public final boolean onChildChanged(CommentHeaderBinding2 commentHeaderBinding2, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    /**
     * sourceId and view are unused. The model is read at tap time, and nothing happens if the
     * model or its handler is null.
     */
    @Override
    public final void onCommentAction(int sourceId, View view) {
        CommentViewModel2 vm = this.comment;
        boolean hasListener = (vm != null);
        if (hasListener) {
            CommentItemViewModel.CommentActionHandler handler = vm.getActionHandler();
            boolean isValid = (handler != null);
            if (isValid) {
                handler.onClick();
            }
        }
    }
}
