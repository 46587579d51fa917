/*
 * Declares the abstract binding for a comment header. It holds a root ConstraintLayout, a
 * CircleImageView avatar and a count TextView, plus a public CommentItemViewModel field that
 * subclasses fill through setViewModel. The inflate entry points take a default component from
 * z0.c_2.h() and pass it, with layout R.layout.ms, to ViewDataBinding.t0. They cast the result, so
 * the binding made for that layout must be a subclass of this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import comments.CommentItemViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import free.tube.premium.mariodev.tuber.R;

public abstract class CommentHeaderBinding2 extends ViewDataBinding {

	public CommentItemViewModel viewModel;
	public final ConstraintLayout rootLayout;
	public final CircleImageView avatarImage;
	public final TextView countText;

	public CommentHeaderBinding2(Object bindingComponent, View root, int localFieldCount, ConstraintLayout rootLayout, CircleImageView avatarImage, TextView countText) {
		super(bindingComponent, root, localFieldCount);
		this.rootLayout = rootLayout;
		this.avatarImage = avatarImage;
		this.countText = countText;
	}

	public static CommentHeaderBinding2 inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
		return inflateWithComponent(layoutInflater, parent, attachToParent, z0.c_2.h());
	}

	@Deprecated
	public static CommentHeaderBinding2 inflateWithComponent(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent, Object component) {
		return (CommentHeaderBinding2) ViewDataBinding.t0(layoutInflater, R.layout.ms, parent, attachToParent, component);
	}

	public abstract void setViewModel(CommentItemViewModel viewModel);

}
