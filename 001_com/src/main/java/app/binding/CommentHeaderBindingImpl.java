/*
 * Binds a CommentItemViewModel to a comment header: the count LiveData feeds the count text, the
 * avatar-URL LiveData feeds the avatar image, and a click on the root layout goes to the model's
 * action handler. A long of dirty bits records what changed: 0x1 for count, 0x2 for avatar URL,
 * 0x4 for the view model and 0x8 set by v0. setViewModel and the two onChange methods set bits
 * under the object lock. T takes and clears them in one synchronized step before touching any
 * view, so a bit set during a pass is kept for the next pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import callback.ClickHandler;

import com.ixvonex.extractor.host.nongp.R;

import comments.CommentItemViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

@SuppressWarnings("unchecked")
public class CommentHeaderBindingImpl extends CommentHeaderBinding2 implements ClickHandler.ClickCallback {

	/**
	 * With no includes and no id map, the constructor reads slots 0, 1 and 2 of the array that y0
	 * builds with size 3: root, avatar and count.
	 */
	public static final ViewDataBinding.j_2 includes = null;
	public static final SparseIntArray viewsWithIds;
	/**
	 * Starts at -1, so every bit is set until the constructor's v0 call replaces the value with
	 * exactly 0x8.
	 */
	public long dirtyFlags = -1;
	public final View.OnClickListener clickCallback;

	static {
		viewsWithIds = null;
	}

	public CommentHeaderBindingImpl(z0.b_2 bindingComponent, View view) {
		this(bindingComponent, view, ViewDataBinding.y0(bindingComponent, view, 3, includes, viewsWithIds));
	}

	public CommentHeaderBindingImpl(z0.b_2 bindingComponent, View view, Object[] bindings) {
		super(bindingComponent, view, 2, (ConstraintLayout) bindings[0], (CircleImageView) bindings[1], (TextView) bindings[2]);
		rootLayout.setTag(null);
		avatarImage.setTag(null);
		countText.setTag(null);
		J0(view);
		// ClickHandler is given this callback and the number 1; the resulting listener is attached
		// to rootLayout in T only on a pass that carries bit 0x8.
		clickCallback = new ClickHandler(this, 1);

		v0();
	}

	@Override
	public boolean K0(int variableId, Object variable) {
		boolean variableSet = true;
		// Variable id 50 is the only one accepted; any other id returns false and leaves the model
		// untouched.
		if (50 == variableId) {
			setViewModel((CommentItemViewModel) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public boolean z0(int localFieldId, Object object, int fieldId) {
		// Local field ids 0 and 1 match the slots T passes to N0 for count and avatar URL; each
		// handler sets its bit only for fieldId 0 and otherwise returns false.
		switch (localFieldId) {
			case 0:
				return onChangeViewModelCount((k1.w_2<Integer>) object, fieldId);
			case 1:
				return onChangeViewModelAvatarUrl((k1.w_2<String>) object, fieldId);
		}
		return false;
	}

	public final boolean onChangeViewModelCount(k1.w_2<Integer> ViewModelCount, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	public final boolean onChangeViewModelAvatarUrl(k1.w_2<String> ViewModelAvatarUrl, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}

	@Override
	public void T() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		int viewModelCountInt0 = 0;
		String avatarUrl = null;
		CommentItemViewModel ViewModel = this.viewModel;
		// Mask 0xd is count, model and v0, and 0xe is avatar, model and v0. A new model or the
		// first pass therefore re-reads both LiveData, while a count change alone (0x1) skips the
		// avatar branch. With a null model each LiveData is null, N0 gets null for that slot, and
		// the count reaches F0 as null.
		if ((dirtyFlags & 0xfL) != 0) {
			if ((dirtyFlags & 0xdL) != 0) {
				LiveData ViewModelCount;
				if (ViewModel != null) {
					ViewModelCount = ViewModel.getCount();
				} else {
					ViewModelCount = null;
				}
				N0(0, ViewModelCount);
				viewModelCountInt0 = ViewDataBinding.F0(ViewModelCount != null ? (Integer) ViewModelCount.f() : null);
			}
			if ((dirtyFlags & 0xeL) != 0) {
				LiveData ViewModelAvatarUrl;
				if (ViewModel != null) {
					ViewModelAvatarUrl = ViewModel.getAvatarUrl();
				} else {
					ViewModelAvatarUrl = null;
				}
				N0(1, ViewModelAvatarUrl);
				if (ViewModelAvatarUrl != null) {
					avatarUrl = (String) ViewModelAvatarUrl.f();
				}
			}
		}
		// Only the pass after v0 carries 0x8, so a later setViewModel (0x4) does not attach the
		// listener again.
		if ((dirtyFlags & 0x8L) != 0) {
			rootLayout.setOnClickListener(clickCallback);
		}
		if ((dirtyFlags & 0xeL) != 0) {
			// The same default avatar drawable goes in both drawable positions; avatarUrl stays
			// null when the model or its LiveData is null.
			imageloading.ImageLoader.loadImage(avatarImage, avatarUrl, i.a_2.d(avatarImage.getContext(), R.drawable.ic_avatar_default), i.a_2.d(avatarImage.getContext(), R.drawable.ic_avatar_default), 0, 0, false);
		}
		if ((dirtyFlags & 0xdL) != 0) {
			countText.setText(String.valueOf(viewModelCountInt0));
		}
	}

	@Override
	public void setViewModel(CommentItemViewModel ViewModel) {
		this.viewModel = ViewModel;
		synchronized (this) {
			dirtyFlags |= 0x4L;
		}
		q(50);
		super.D0();
	}

	@Override
	public final void onClick(int sourceViewId, View callbackArg_0) {
		// The model is read at click time, so a click does nothing when no model is set or the
		// model returns no action handler.
		CommentItemViewModel ViewModel = this.viewModel;
		if (ViewModel != null) {
			CommentItemViewModel.CommentActionHandler actionHandler = ViewModel.getActionHandler();
			if (actionHandler != null) {
				actionHandler.onHeaderClick();
			}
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
			// Assigns rather than ORs, dropping bits 0x1 to 0x4. The next T still takes both
			// branches, because 0x8 is in masks 0xd and 0xe.
			dirtyFlags = 0x8L;
		}
		D0();
	}

}
