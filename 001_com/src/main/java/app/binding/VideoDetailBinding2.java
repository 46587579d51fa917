/*
 * Locates the views of a video detail screen and hands them to the base type: the app bar,
 * thumbnail, title, counters, control buttons, description, uploader row, tabs, pager, comments
 * area and an overlay bar. One included comment-item layout gets its own child binding. Nothing is
 * bound from data: there are no variables, and the only observed field is that included binding,
 * so executeBindings just clears the flags and runs the child's pass. The lifecycle owner,
 * invalidation and pending-work checks are all forwarded to the child so it stays in step with
 * this binding.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import free.tube.premium.mariodev.tuber.R;
import free.tube.premium.mariodev.tuber.ptoapp.views.AnimatedProgressBar;
import free.tube.premium.mariodev.tuber.ptoapp.views.CustomCollapsingToolbarLayout;

public class VideoDetailBinding2 extends VideoDetailBaseBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // A 58-slot include table: slot 2 hosts the comment-item include, whose binding lands in
        // slot 4 and is cast to CommentItemBinding2 in the constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(58);
        sIncludes.setIncludes(2,
            new String[] {"item_comments"},
            new int[] {4},
            new int[] {R.layout.hq});
        // Id-to-slot map for slot 3 and slots 5 to 57. Slots 0, 1 and 2 are cast in the
        // constructor without appearing here, and slot 4 is the include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.error_panel, 3);
        sViewsWithIds.put(R.id.detail_main_content, 5);
        sViewsWithIds.put(R.id.appbarlayout, 6);
        sViewsWithIds.put(R.id.detail_thumbnail_collapsing_layout, 7);
        sViewsWithIds.put(R.id.detail_thumbnail_root_layout, 8);
        sViewsWithIds.put(R.id.detail_thumbnail_image_view, 9);
        sViewsWithIds.put(R.id.detail_thumbnail_play_button, 10);
        sViewsWithIds.put(R.id.touch_append_detail, 11);
        sViewsWithIds.put(R.id.detail_duration_view, 12);
        sViewsWithIds.put(R.id.detail_position_view, 13);
        sViewsWithIds.put(R.id.detail_premieres_view, 14);
        sViewsWithIds.put(R.id.detail_premieres_title, 15);
        sViewsWithIds.put(R.id.detail_premieres_subtitle, 16);
        sViewsWithIds.put(R.id.player_placeholder, 17);
        sViewsWithIds.put(R.id.position_view, 18);
        sViewsWithIds.put(R.id.detail_title_root_layout, 19);
        sViewsWithIds.put(R.id.detail_video_title_view, 20);
        sViewsWithIds.put(R.id.detail_toggle_description_view, 21);
        sViewsWithIds.put(R.id.loading_progress_bar, 22);
        sViewsWithIds.put(R.id.detail_video_info_layout, 23);
        sViewsWithIds.put(R.id.detail_view_count_view, 24);
        sViewsWithIds.put(R.id.detail_upload_date_view, 25);
        sViewsWithIds.put(R.id.detail_thumbs_up_layout, 26);
        sViewsWithIds.put(R.id.detail_thumbs_up_img_view, 27);
        sViewsWithIds.put(R.id.detail_thumbs_up_count_view, 28);
        sViewsWithIds.put(R.id.detail_thumbs_down_layout, 29);
        sViewsWithIds.put(R.id.detail_thumbs_down_img_view, 30);
        sViewsWithIds.put(R.id.detail_control_panel, 31);
        sViewsWithIds.put(R.id.detail_controls_playlist_append, 32);
        sViewsWithIds.put(R.id.detail_controls_background, 33);
        sViewsWithIds.put(R.id.detail_controls_popup, 34);
        sViewsWithIds.put(R.id.detail_controls_share, 35);
        sViewsWithIds.put(R.id.detail_controls_download, 36);
        sViewsWithIds.put(R.id.detail_description_root_layout, 37);
        sViewsWithIds.put(R.id.detail_description_view, 38);
        sViewsWithIds.put(R.id.detail_root, 39);
        sViewsWithIds.put(R.id.detail_uploader_root_layout, 40);
        sViewsWithIds.put(R.id.detail_uploader_thumbnail_view, 41);
        sViewsWithIds.put(R.id.detail_sub_channel_thumbnail_view, 42);
        sViewsWithIds.put(R.id.detail_sub_channel_text_view, 43);
        sViewsWithIds.put(R.id.detail_subscribers_count, 44);
        sViewsWithIds.put(R.id.detail_channel_subscribe, 45);
        sViewsWithIds.put(R.id.viewpager, 46);
        sViewsWithIds.put(R.id.tablayout, 47);
        sViewsWithIds.put(R.id.v_comments_container, 48);
        sViewsWithIds.put(R.id.overlay_background, 49);
        sViewsWithIds.put(R.id.overlay_layout, 50);
        sViewsWithIds.put(R.id.overlay_thumbnail_space, 51);
        sViewsWithIds.put(R.id.overlay_metadata_layout, 52);
        sViewsWithIds.put(R.id.overlay_title_text_view, 53);
        sViewsWithIds.put(R.id.overlay_channel_text_view, 54);
        sViewsWithIds.put(R.id.overlay_buttons_layout, 55);
        sViewsWithIds.put(R.id.overlay_play_pause_button, 56);
        sViewsWithIds.put(R.id.overlay_close_button, 57);
    }
    /**
     * Starts as all ones and is replaced by 0x2 in the constructor's invalidateAll; 0x1 is set
     * when the included binding reports a change.
     */
    public long mDirtyFlags = -1L;

    public VideoDetailBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 58-element array that the second constructor casts slot by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 58, sIncludes, sViewsWithIds));
    }
    public VideoDetailBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one local field, the included comment binding, which reaches onFieldChange as
        // id 0. Each slot index must match the view type it is cast to, or construction fails with
        // ClassCastException.
        super(bindingComponent, root, 1
            , (AppBarLayout) bindings[6]
            , (Button) bindings[45]
            , (CommentItemBinding2) bindings[4]
            , (LinearLayout) bindings[2]
            , (RelativeLayout) bindings[1]
            , (LinearLayout) bindings[31]
            , (TextView) bindings[33]
            , (TextView) bindings[36]
            , (TextView) bindings[32]
            , (TextView) bindings[34]
            , (TextView) bindings[35]
            , (LinearLayout) bindings[37]
            , (TextView) bindings[38]
            , (TextView) bindings[12]
            , (CoordinatorLayout) bindings[5]
            , (TextView) bindings[13]
            , (TextView) bindings[16]
            , (TextView) bindings[15]
            , (LinearLayout) bindings[14]
            , (RelativeLayout) bindings[39]
            , (TextView) bindings[43]
            , (CircleImageView) bindings[42]
            , (TextView) bindings[44]
            , (CustomCollapsingToolbarLayout) bindings[7]
            , (ImageView) bindings[9]
            , (ImageView) bindings[10]
            , (FrameLayout) bindings[8]
            , (ImageView) bindings[30]
            , (LinearLayout) bindings[29]
            , (TextView) bindings[28]
            , (ImageView) bindings[27]
            , (LinearLayout) bindings[26]
            , (FrameLayout) bindings[19]
            , (ImageView) bindings[21]
            , (TextView) bindings[25]
            , (LinearLayout) bindings[40]
            , (CircleImageView) bindings[41]
            , (LinearLayout) bindings[23]
            , (TextView) bindings[20]
            , (TextView) bindings[24]
            , (View) bindings[3]
            , (ProgressBar) bindings[22]
            , (View) bindings[49]
            , (LinearLayout) bindings[55]
            , (TextView) bindings[54]
            , (ImageButton) bindings[57]
            , (RelativeLayout) bindings[50]
            , (LinearLayout) bindings[52]
            , (ImageButton) bindings[56]
            , (View) bindings[51]
            , (TextView) bindings[53]
            , (FrameLayout) bindings[17]
            , (AnimatedProgressBar) bindings[18]
            , (TabLayout) bindings[47]
            , (TextView) bindings[11]
            , (FrameLayout) bindings[48]
            , (FrameLayout) bindings[0]
            , (ViewPager) bindings[46]
            );
        // Makes the comment binding a child, so its rebind requests go through this binding.
        setContainedBinding(this.includedComments);
        // Clears the tags of the comments, content and root layout views once mapping has located
        // them.
        this.commentsLayout.setTag(null);
        this.contentLayout.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // This queues the first pass for both this binding and the comment child.
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding the owner makes the comment child's LiveData observation follow the same
        // lifecycle as this binding.
        includedComments.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 only signals that a pass is due; executeBindings does not test individual
                // bits.
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated as well, since its views lie outside this binding's flags.
        includedComments.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This binding counts as pending when it has any bit set or when the comment child has
            // pending work; the child is checked after the lock is released.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedComments.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared; true is returned for any id, and the value is dropped.
        boolean variableSet = true;

        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the comment binding, is observed; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludedComments((CommentItemBinding2) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeIncludedComments(CommentItemBinding2 IncludedComments, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and reports a change; other field ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are cleared under the lock before the child runs, so a change made during the
        // child's pass schedules another one.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The child's pending bindings run as part of this pass, which is the only view work this
        // binding does.
        executeBindingsOn(includedComments);
    }
}
