/*
 * Binds a CommentViewModel to a comment row. The user name, avatar URL, reply count and like count
 * are copied into the row's views, and the reply count is also formatted into a replies label.
 * Only setComment marks the binding dirty (bit 0x1); v0 sets bit 0x8, and T acts when either bit
 * is in mask 0x9. The item listener and position come in through K0 but are only stored.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import comments.CommentViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import free.tube.premium.mariodev.tuber.R;

import presenters.CommentPresenter;

@SuppressWarnings("unchecked")
public class CommentRowBinding extends AbstractCommentRowBinding {

	public static final ViewDataBinding.j_2 includes = null;
	public static final SparseIntArray viewsWithIds;
	public long dirtyFlags = -1;

	static {
		// Indices 6 to 10 come from this id map. Slots 0 to 5 are the views whose tags the
		// constructor clears, and all eleven come from the array y0 builds with size 11.
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.tv_content, 6);
		viewsWithIds.put(R.id.tv_dislike, 7);
		viewsWithIds.put(R.id.iv_edit, 8);
		viewsWithIds.put(R.id.iv_delete, 9);
		viewsWithIds.put(R.id.v_bottom_divider, 10);
	}

	public CommentRowBinding(z0.b_2 bindingComponent, View view) {
		this(bindingComponent, view, ViewDataBinding.y0(bindingComponent, view, 11, includes, viewsWithIds));
	}

	public CommentRowBinding(z0.b_2 bindingComponent, View view, Object[] bindings) {
		super(bindingComponent, view, 0, (ConstraintLayout) bindings[0], (CircleImageView) bindings[1], (ImageView) bindings[9], (ImageView) bindings[8], (AppCompatTextView) bindings[6], (TextView) bindings[7], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[2], (View) bindings[10]);
		rootLayout.setTag(null);
		avatarImage.setTag(null);
		likeCountText.setTag(null);
		replyCountText.setTag(null);
		repliesText.setTag(null);
		userNameText.setTag(null);
		J0(view);

		v0();
	}

	@Override
	public boolean K0(int variableId, Object variable) {
		boolean variableSet = true;
		// Ids 50, 52 and 72 select comment, listener and position. For id 72 the Integer is
		// unboxed, so a null value throws NullPointerException.
		if (50 == variableId) {
			setComment((CommentViewModel) variable);
		} else if (52 == variableId) {
			setItemListener((CommentPresenter<CommentViewModel>) variable);
		} else if (72 == variableId) {
			setPosition((Integer) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setComment(CommentViewModel Comment) {
		this.comment = Comment;
		synchronized (this) {
			dirtyFlags |= 0x1L;
		}
		q(50);
		super.D0();
	}

	/**
	 * Stores the listener without setting a dirty bit or calling D0, so this call rebinds nothing.
	 */
	public void setItemListener(CommentPresenter<CommentViewModel> ItemListener) {
		this.itemListener = ItemListener;
	}

	public void setPosition(int Position) {
		this.position = Position;
	}

	@Override
	public void T() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		String userName = null;
		String avatarUrl = null;
		String replyCount = null;
		String likeCount = null;
		String repliesLabel = null;
		CommentViewModel Comment = this.comment;
		// With a null comment all four strings stay null, yet the label is still built from
		// R.string.a7q with a null argument.
		if ((dirtyFlags & 0x9L) != 0) {
			if (Comment != null) {
				userName = Comment.getUserName();
				avatarUrl = Comment.getAvatarUrl();
				replyCount = Comment.getReplyCount();
				likeCount = Comment.getLikeCount();
			}
			repliesLabel = repliesText.getResources().getString(R.string.a7q, replyCount);
		}
		// Uses the same mask as the read above, so the model's values and the views are refreshed
		// in the same pass. The avatar load passes the same default drawable twice.
		if ((dirtyFlags & 0x9L) != 0) {
			imageloading.ImageLoader.loadImage(avatarImage, avatarUrl, i.a_2.d(avatarImage.getContext(), com.ixvonex.extractor.host.nongp.R.drawable.ic_avatar_default), i.a_2.d(avatarImage.getContext(), com.ixvonex.extractor.host.nongp.R.drawable.ic_avatar_default), 0, 0, false);
			likeCountText.setText(likeCount);
			replyCountText.setText(replyCount);
			repliesText.setText(repliesLabel);
			userNameText.setText(userName);
		}
	}

	@Override
	public boolean p0() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void v0() {
		synchronized (this) {
			// Replaces any pending bits with 0x8, which is enough for T because mask 0x9 includes
			// it.
			dirtyFlags = 0x8L;
		}
		D0();
	}

	@Override
	public boolean z0(int localFieldId, Object object, int fieldId) {
		return false;
	}

}
