/*
 * Binds a CommentModel to a comment row. setComment stores the model, marks it dirty and requests
 * a rebind, and executeBindings then copies the author name, like count and avatar URL into the
 * views. Setters and invalidateAll change mDirtyFlags under the object's lock. executeBindings
 * reads and clears the flags in one locked step, so a change made during a pass stays pending for
 * the next one. The presenter and reply depth are only stored, and no binding in this class reads
 * them.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import comment.CommentModel;
import databinding.BindingComponent;
import image.ImageBindingAdapters;
import presenter.ItemPresenter;
import resources.ResourceHelper;

import free.tube.premium.mariodev.tuber.R;

public class CommentItemBindingImpl extends CommentItemBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots 4 to 8 of the bindings array. Slots 0 to 3, the root and the
        // three bound views, are not in this map.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_content, 4);
        sViewsWithIds.put(R.id.tv_dislike, 5);
        sViewsWithIds.put(R.id.iv_reply, 6);
        sViewsWithIds.put(R.id.iv_edit, 7);
        sViewsWithIds.put(R.id.iv_delete, 8);
    }

    public CommentItemBindingImpl(BindingComponent bindingComponent, View root) {
        // Nine slots: the root, the avatar, author and like-count views, and the five id-mapped
        // views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public CommentItemBindingImpl(BindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Resets the tags of the root and the three bound views to null, then tags the root with
        // this binding through setRootTag.
        this.constraintRoot.setTag(null);
        this.avatarView.setTag(null);
        this.likeCountText.setTag(null);
        this.authorText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-invalidation bit, which the 0x9 mask in executeBindings accepts.
                // A full rebind therefore runs even when no comment has been set.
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
        // Any id not handled returns false, so the caller can tell this layout has no such
        // variable. For id 72, a null value throws NullPointerException when it is unboxed into
        // setReplyDepth's int parameter.
        if (50 == variableId) {
            setComment((CommentModel) variable);
        }
        else if (52 == variableId) {
            setPresenter((ItemPresenter) variable);
        }
        else if (72 == variableId) {
            setReplyDepth((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setComment(CommentModel Comment) {
        this.comment = Comment;
        synchronized(this) {
            // Sets the comment bit, so the next executeBindings reruns the comment bindings.
            // notifyPropertyChanged then tells observers of id 50.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }
    /**
     * Only stores the presenter: it sets no dirty bit and requests no rebind.
     */
    public void setPresenter(ItemPresenter<CommentModel> Presenter) {
        this.presenter = Presenter;
    }
    /**
     * Only stores the depth: it sets no dirty bit and requests no rebind.
     */
    public void setReplyDepth(int replyDepth) {
        this.replyDepth = replyDepth;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots the flags and clears them in one locked step, so bits that a setter sets
            // during this pass survive for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String commentAuthorName = null;
        java.lang.String commentThumbnailUrl = null;
        java.lang.String commentLikeCountText = null;
        CommentModel comment = this.comment;

        // 0x9 is the comment bit 0x1 combined with the full bit 0x8. After setComment alone the
        // flags are 0x1, and 0x1 & 0x9 = 0x1, so the block runs. With a null comment the three
        // strings stay null.
        if ((dirtyFlags & 0x9L) != 0) {
                if (comment != null) {
                    commentAuthorName = comment.getAuthorName();
                    commentThumbnailUrl = comment.getThumbnailUrl();
                    commentLikeCountText = comment.getLikeCount();
                }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // With a null comment, loadImage receives a null URL along with the default avatar
            // drawable, which is passed for both drawable arguments, and both texts below are set
            // to null.
            ImageBindingAdapters.loadImage(this.avatarView, commentThumbnailUrl, ResourceHelper.getDrawable(this.avatarView.getContext(), com.ixvonex.extractor.host.nongp.R.drawable.ic_avatar_default), ResourceHelper.getDrawable(this.avatarView.getContext(), com.ixvonex.extractor.host.nongp.R.drawable.ic_avatar_default), 0, 0, false);
            this.likeCountText.setText(commentLikeCountText);
            this.authorText.setText(commentAuthorName);
        }
    }
    // dirty flag bits: 0x1 comment, 0x8 full invalidation; all bits are set until the first invalidation
    public long mDirtyFlags = 0xffffffffffffffffL;
}
