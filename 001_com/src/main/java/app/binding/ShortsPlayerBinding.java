/*
 * Binds a VideoCardViewModel to a shorts player screen and forwards its state into an included
 * error-view binding. T reads three LiveData values from the model (error, count and status),
 * hands each to the matching errorView setter, and hides the content layout while error is true.
 * The dirty bits are 0x1 error, 0x2 count, 0x4 errorView, 0x8 status, 0x10 model and 0x20 set by
 * v0. The lifecycle owner, the dirty check and v0 are all passed on to errorView as well.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.exoplayer2.ui.PlayerView;

import de.hdodenhof.circleimageview.CircleImageView;

import free.tube.premium.mariodev.tuber.ptoapp.fragments.shorts.VideoCardViewModel;

@SuppressWarnings("unchecked")
public class ShortsPlayerBinding extends AbstractShortsPlayerBinding {

	/**
	 * Layout slot 0 includes one layout at bindings index 2. With the id map this fills indices 2
	 * to 18 of a 19-entry array, leaving 0 and 1 for the root and content layouts.
	 */
	public static final ViewDataBinding.j_2 includes = new ViewDataBinding.j_2(19);
	public static final SparseIntArray viewsWithIds;
	public long dirtyFlags = -1;
	public final ConstraintLayout rootLayout;
	public final ConstraintLayout contentLayout;

	static {
		includes.a(0, new String[]{"layout_shorts_error_view"}, new int[]{2}, new int[]{free.tube.premium.mariodev.tuber.R.layout.lr});
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.fl_player_view, 3);
		viewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.player_view, 4);
		viewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.iv_play, 5);
		viewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.ivMore, 6);
		viewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.ivLike, 7);
		viewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.tvLike, 8);
		viewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.ivDislike, 9);
		viewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.tvDislike, 10);
		viewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.ivComment, 11);
		viewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.tvComment, 12);
		viewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.ivShare, 13);
		viewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.tvShare, 14);
		viewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.tvVideoTitle, 15);
		viewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.ivChannelImg, 16);
		viewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.tvChannelName, 17);
		viewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.tvSubscribeChannel, 18);
	}

	public ShortsPlayerBinding(z0.b_2 bindingComponent, View view) {
		this(bindingComponent, view, ViewDataBinding.y0(bindingComponent, view, 19, includes, viewsWithIds));
	}

	public ShortsPlayerBinding(z0.b_2 bindingComponent, View view, Object[] bindings) {
		// The local field count of 4 matches the four cases in z0. errorView is passed to H0 right
		// after super, before the tags are cleared and v0 runs.
		super(bindingComponent, view, 4, (ShortsErrorViewBinding) bindings[2], (FrameLayout) bindings[3], (CircleImageView) bindings[16], (ImageView) bindings[11], (ImageView) bindings[9], (ImageView) bindings[7], (ImageView) bindings[6], (ImageView) bindings[5], (ImageView) bindings[13], (PlayerView) bindings[4], (TextView) bindings[17], (TextView) bindings[12], (TextView) bindings[10], (TextView) bindings[8], (TextView) bindings[14], (TextView) bindings[18], (TextView) bindings[15]);
		H0(errorView);
		rootLayout = (ConstraintLayout) bindings[0];
		rootLayout.setTag(null);
		contentLayout = (ConstraintLayout) bindings[1];
		contentLayout.setTag(null);
		J0(view);

		v0();
	}

	@Override
	public void I0(k1.p_2 lifecycleOwner) {
		super.I0(lifecycleOwner);
		// Runs after super, so the included binding gets the same owner as this one.
		errorView.I0(lifecycleOwner);
	}

	@Override
	public boolean K0(int variableId, Object variable) {
		boolean variableSet = true;
		if (108 == variableId) {
			setViewModel((VideoCardViewModel) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public boolean z0(int localFieldId, Object object, int fieldId) {
		// Slot ids match the N0 calls in T: 0 is error, 1 is count and 3 is status, while slot 2
		// is the included errorView. Each handler sets its bit only for fieldId 0.
		switch (localFieldId) {
			case 0:
				return onChangeViewModelError((k1.w_2<Boolean>) object, fieldId);
			case 1:
				return onChangeViewModelCount((k1.w_2<Integer>) object, fieldId);
			case 2:
				return onChangeErrorView((ShortsErrorViewBinding) object, fieldId);
			case 3:
				return onChangeViewModelStatus((k1.w_2<Integer>) object, fieldId);
		}
		return false;
	}

	public final boolean onChangeViewModelError(k1.w_2<Boolean> ViewModelError, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	public final boolean onChangeViewModelCount(k1.w_2<Integer> ViewModelCount, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}

	public final boolean onChangeErrorView(ShortsErrorViewBinding ErrorView, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}

	public final boolean onChangeViewModelStatus(k1.w_2<Integer> ViewModelStatus, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x8L;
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
		VideoCardViewModel ViewModel = this.viewModel;
		// the content is hidden while the error is shown
		int contentVisibility = View.VISIBLE;
		Integer ViewModelCount;
		Integer ViewModelStatus;
		Boolean ViewModelError;
		// 0x3b covers every bit that leads to a LiveData read (0x1, 0x2, 0x8, 0x10, 0x20), so bit
		// 0x4 alone, an errorView change, skips all reads. For example, a count change (0x2)
		// enters here but misses the error mask 0x31 and the status mask 0x38, so only count is
		// re-read.
		if ((dirtyFlags & 0x3bL) != 0) {
			if ((dirtyFlags & 0x31L) != 0) {
				LiveData ViewModelErrorData;
				if (ViewModel != null) {
					ViewModelErrorData = ViewModel.getError();
				} else {
					ViewModelErrorData = null;
				}
				N0(0, ViewModelErrorData);
				if (ViewModelErrorData != null) {
					ViewModelError = (Boolean) ViewModelErrorData.f();
				} else {
					ViewModelError = null;
				}
				// A null LiveData or a null value counts as false, which keeps the content
				// VISIBLE.
				boolean safeUnboxViewModelError = ViewModelError != null ? ViewModelError : false;
				if ((dirtyFlags & 0x31L) != 0) {
					dirtyFlags |= safeUnboxViewModelError ? 0x80L : 0x40L;
				}
				if (safeUnboxViewModelError) {
					contentVisibility = View.GONE;
				}
			} else {
				ViewModelError = null;
			}
			if ((dirtyFlags & 0x32L) != 0) {
				LiveData ViewModelCountData;
				if (ViewModel != null) {
					ViewModelCountData = ViewModel.getCount();
				} else {
					ViewModelCountData = null;
				}
				N0(1, ViewModelCountData);
				if (ViewModelCountData != null) {
					ViewModelCount = (Integer) ViewModelCountData.f();
				} else {
					ViewModelCount = null;
				}
			} else {
				ViewModelCount = null;
			}
			if ((dirtyFlags & 0x38L) != 0) {
				LiveData ViewModelStatusData;
				if (ViewModel != null) {
					ViewModelStatusData = ViewModel.getStatus();
				} else {
					ViewModelStatusData = null;
				}
				N0(3, ViewModelStatusData);
				if (ViewModelStatusData != null) {
					ViewModelStatus = (Integer) ViewModelStatusData.f();
				} else {
					ViewModelStatus = null;
				}
			} else {
				ViewModelStatus = null;
			}
		} else {
			ViewModelCount = null;
			ViewModelError = null;
			ViewModelStatus = null;
		}
		// Each setter runs only under its own mask, so flags of 0x2 call only setCount. A new
		// model (0x10) or v0's 0x20 hits every mask and pushes status, model, count and error. The
		// model itself goes to errorView only under 0x30.
		if ((dirtyFlags & 0x38L) != 0) {
			errorView.setStatus(ViewModelStatus);
		}
		if ((dirtyFlags & 0x30L) != 0) {
			errorView.setViewModel(ViewModel);
		}
		if ((dirtyFlags & 0x32L) != 0) {
			errorView.setCount(ViewModelCount);
		}
		if ((dirtyFlags & 0x31L) != 0) {
			errorView.setError(ViewModelError);
			// Visibility changes only in the error pass, because contentVisibility is computed
			// only in the matching branch above.
			contentLayout.setVisibility(contentVisibility);
		}
		// Runs on every pass whatever bits were set, including a pass where only 0x4 came from an
		// errorView change.
		ViewDataBinding.Z(errorView);
	}

	public void setViewModel(VideoCardViewModel ViewModel) {
		this.viewModel = ViewModel;
		synchronized (this) {
			// Bit 0x10 is in masks 0x31, 0x32, 0x38 and 0x30, so a new model re-reads all three
			// LiveData and passes each to N0 again.
			dirtyFlags |= 0x10L;
		}
		q(108);
		super.D0();
	}

	@Override
	public boolean p0() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		// Pending work in the included binding also counts as pending here.
		if (errorView.p0()) {
			return true;
		}
		return false;
	}

	@Override
	public void v0() {
		synchronized (this) {
			// Assigns 0x20 rather than ORing, then runs v0 on the included binding before D0.
			dirtyFlags = 0x20L;
		}
		errorView.v0();
		D0();
	}

}
