/*
 * Declares the abstract binding for a comment item row, with seven views: a ConstraintLayout
 * container, a CircleImageView avatar, a "more" ImageView, three TextViews and an
 * AppCompatTextView. The constructor maps its parameters to differently named fields, such as
 * clCommentContent to commentContainer and tvCommentEmpty to emptyText. bind uses the default
 * component from z0.c_2.h(). bindWithComponent casts what ViewDataBinding.L returns for
 * R.layout.hq to this type.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

import free.tube.premium.mariodev.tuber.R;

public abstract class CommentItemBinding2 extends ViewDataBinding {

	public final ConstraintLayout commentContainer;
	public final CircleImageView avatarImage;
	public final ImageView moreButton;
	public final TextView commentText;
	public final TextView emptyText;
	public final AppCompatTextView contentText;
	public final TextView countText;

	public CommentItemBinding2(Object bindingComponent, View root, int localFieldCount, ConstraintLayout clCommentContent, CircleImageView ivAvatar, ImageView ivMore, TextView tvComment, TextView tvCommentEmpty, AppCompatTextView tvContent, TextView tvCount) {
		super(bindingComponent, root, localFieldCount);
		this.commentContainer = clCommentContent;
		this.avatarImage = ivAvatar;
		this.moreButton = ivMore;
		this.commentText = tvComment;
		this.emptyText = tvCommentEmpty;
		this.contentText = tvContent;
		this.countText = tvCount;
	}

	public static CommentItemBinding2 bind(View view) {
		return bindWithComponent(view, z0.c_2.h());
	}

	@Deprecated
	public static CommentItemBinding2 bindWithComponent(View view, Object component) {
		return (CommentItemBinding2) ViewDataBinding.L(component, view, R.layout.hq);
	}

}
