/*
 * Holds the views of a video detail screen: an included player-container binding, three ViewStub
 * wrappers, and plain views such as an error panel, scroll-to-top button, progress bar,
 * related-video list and fragment containers. There are no bound variables and no observed
 * LiveData; K0 accepts any id without storing it. T clears the flags and passes the player
 * container, and each stub's non-null g() result, to ViewDataBinding.Z. p0 and v0 also check or
 * reset the player container.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings("unchecked")
public class VideoDetailBinding3 extends AbstractVideoDetailBinding {

	public static final ViewDataBinding.j_2 includes = new ViewDataBinding.j_2(15);
	public static final SparseIntArray viewsWithIds;
	public long dirtyFlags = -1;

	static {
		// Layout slot 0 includes the player container at bindings index 3, and the ids fill the
		// other indices up to 14 of a 15-entry array. Index 0 is the RelativeLayout root and index
		// 1 is the content FrameLayout.
		includes.a(0, new String[]{"video_detail_player_container"}, new int[]{3}, new int[]{free.tube.premium.mariodev.tuber.R.layout.s9});
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.error_panel, 2);
		viewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.stub_playlist_info, 4);
		viewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.watch_list, 5);
		viewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.ivScrollToTop, 6);
		viewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.tvRelatedVideo, 7);
		viewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.loading_progress_bar, 8);
		viewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.panel_wrapper, 9);
		viewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.v_playlist_container, 10);
		viewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.v_comments_container, 11);
		viewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.v_playlist_info_shadow, 12);
		viewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.stub_mini_player, 13);
		viewsWithIds.put(free.tube.premium.mariodev.tuber.R.id.stub_guide, 14);
	}

	public VideoDetailBinding3(z0.b_2 bindingComponent, View view) {
		this(bindingComponent, view, ViewDataBinding.y0(bindingComponent, view, 15, includes, viewsWithIds));
	}

	public VideoDetailBinding3(z0.b_2 bindingComponent, View view, Object[] bindings) {
		// Each ViewStub is wrapped in z0.g_2 before being passed on, and each wrapper is then
		// given this binding through k.
		super(bindingComponent, view, 1, (PlayerContainerBinding) bindings[3], (View) bindings[2], (ImageView) bindings[6], (ProgressBar) bindings[8], (FrameLayout) bindings[9], new z0.g_2((ViewStub) bindings[14]), new z0.g_2((ViewStub) bindings[13]), new z0.g_2((ViewStub) bindings[4]), (TextView) bindings[7], (FragmentContainerView) bindings[11], (FragmentContainerView) bindings[10], (View) bindings[12], (RelativeLayout) bindings[0], (RecyclerView) bindings[5], (FrameLayout) bindings[1]);
		H0(playerContainer);
		stubGuide.k(this);
		stubMiniPlayer.k(this);
		stubPlaylistInfo.k(this);
		rootLayout.setTag(null);
		// Unlike rootLayout, whose tag is cleared, the content frame is tagged with the string
		// resource px.
		contentFrame.setTag(contentFrame.getResources().getString(free.tube.premium.mariodev.tuber.R.string.px));
		J0(view);
		v0();
	}

	@Override
	public void I0(k1.p_2 lifecycleOwner) {
		super.I0(lifecycleOwner);
		playerContainer.I0(lifecycleOwner);
	}

	@Override
	public boolean K0(int variableId, Object variable) {
		return true;
	}

	@Override
	public boolean z0(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0:
				// Only slot 0, the player container, is observed; bit 0x1 is set for fieldId 0,
				// and any other case returns false.
				return onChangePlayerContainer((PlayerContainerBinding) object, fieldId);
		}
		return false;
	}

	public final boolean onChangePlayerContainer(PlayerContainerBinding playerContainer, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	@Override
	public void T() {
		synchronized (this) {
			this.dirtyFlags = 0;
		}
		ViewDataBinding.Z(playerContainer);
		// Stubs whose g() returns null are skipped, so Z only ever receives non-null values here.
		if (stubGuide.g() != null) {
			ViewDataBinding.Z(stubGuide.g());
		}
		if (stubMiniPlayer.g() != null) {
			ViewDataBinding.Z(stubMiniPlayer.g());
		}
		if (stubPlaylistInfo.g() != null) {
			ViewDataBinding.Z(stubPlaylistInfo.g());
		}
	}

	@Override
	public boolean p0() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		if (playerContainer.p0()) {
			return true;
		}
		return false;
	}

	@Override
	public void v0() {
		synchronized (this) {
			// Bit 0x2 replaces any pending 0x1. The player container is reset before D0, so p0 on
			// either binding reports pending work.
			dirtyFlags = 0x2L;
		}
		playerContainer.v0();
		D0();
	}

}
