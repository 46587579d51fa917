/*
 * Binds a dialog layout to a BackgroundPlayDialogViewModel. It shows the view model's status text
 * as the dialog title and a formatted remaining time, and switches two included panels between
 * VISIBLE and GONE from two Boolean LiveData values. Change notices arrive through onFieldChange,
 * which turns each observed source into one bit of mDirtyFlags. executeBindings then takes and
 * clears those bits under the lock, re-reads only the sources whose bit (or the view-model or
 * full-invalidate bit) is set, writes the views, and finally runs the three included bindings.
 * Until a view model is given through setViewModel or setVariable id 108, both panels resolve to
 * GONE and the title to null.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import free.tube.premium.mariodev.tuber.R;
import org.schabi.newpipe.player.background.search.BackgroundPlayDialogViewModel;

public class BackgroundPlayDialogBinding extends BackgroundPlayBaseBinding {

    /**
     * Eleven-slot include table: slot 0 hosts one include that lands in slot 6, and slot 1 hosts
     * two includes that land in slots 4 and 5. Within each call, the names, slot indices and
     * layout ids must stay in matching order.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to the fixed slots 7 to 10 of the bindings array so the constructor can cast
     * them. Slots 2 and 3 are cast in the constructor but appear in neither table.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0,
            new String[] {"dialog_background_play_result"},
            new int[] {6},
            new int[] {R.layout.bs});
        sIncludes.setIncludes(1,
            new String[] {"progress_search", "error_retry_dialog"},
            new int[] {4, 5},
            new int[] {R.layout.qv,
                R.layout.cd});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_tips, 7);
        sViewsWithIds.put(R.id.tv_tips, 8);
        sViewsWithIds.put(R.id.v_divider, 9);
        sViewsWithIds.put(R.id.tv_searching, 10);
    }
    @NonNull
    public final FrameLayout mboundView0;
    @NonNull
    public final ConstraintLayout mboundView1;
    /**
     * Bit set of pending work: 0x1 to 0x40 mark the seven observed fields in onFieldChange order,
     * 0x80 marks a new view model and 0x100 a full invalidate. It starts as all ones, but the
     * constructor's invalidateAll replaces it with 0x100 straight away.
     */
    public long mDirtyFlags = -1L;

    public BackgroundPlayDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills an 11-element array using the two tables above; the
        // second constructor then casts its slots one by one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public BackgroundPlayDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the local-field count, one per onFieldChange case 0 to 6. The included bindings
        // come from slots 5, 4 and 6, and the plain views from slots 7, 2, 3, 10, 8 and 9, in the
        // order the base type's parameters expect. A slot holding another view type makes the cast
        // throw ClassCastException.
        super(bindingComponent, root, 7
            , (ErrorRetryBinding) bindings[5]
            , (ProgressSearchBinding) bindings[4]
            , (DialogBackgroundPlayResultBinding) bindings[6]
            , (ImageView) bindings[7]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[10]
            , (TextView) bindings[8]
            , (View) bindings[9]
            );
        // Marks the three included bindings as children of this one, so their rebind requests go
        // through this binding.
        setContainedBinding(this.mErrorRetry);
        setContainedBinding(this.mProgressSearch);
        setContainedBinding(this.mBackgroundPlayResult);
        this.mboundView0 = (FrameLayout) bindings[0];
        // The tags of the two containers and of the title and duration views are cleared once
        // mapping has located them.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mDialogTitle.setTag(null);
        this.mDuration.setTag(null);
        setRootTag(root);
        // Invalidating at construction makes the first executeBindings treat every source as
        // changed and hand the view model to the children.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 alone is enough, because every mask in executeBindings includes it, so all
                // read blocks run on the next pass. Assigning rather than OR-ing drops any bits
                // already pending, which that full pass covers anyway.
                mDirtyFlags = 0x100L;
        }
        // The children are invalidated too, since their views are not covered by this binding's
        // flags.
        mProgressSearch.invalidateAll();
        mErrorRetry.invalidateAll();
        mBackgroundPlayResult.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This binding counts as pending if it has any dirty bit or if any of the three
            // children has pending work. The children are checked only after the lock is released.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mProgressSearch.hasPendingBindings()) {
            return true;
        }
        if (mErrorRetry.hasPendingBindings()) {
            return true;
        }
        if (mBackgroundPlayResult.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 108 is accepted, as the view model. Any other id returns false and
        // leaves the binding unchanged, and a value of another type makes the cast throw
        // ClassCastException.
        if (108 == variableId) {
            setViewModel((BackgroundPlayDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable BackgroundPlayDialogViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x80 is part of every read mask, so a new view model re-reads all four LiveData
            // sources and is passed down to the children on the next pass.
            mDirtyFlags |= 0x80L;
        }
        // Listeners on this binding hear that variable 108 changed, then a pass is scheduled.
        notifyPropertyChanged(108);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0, 3, 4 and 6 are the ones passed to updateLiveDataRegistration in executeBindings;
        // 1, 2 and 5 carry the included bindings. The return value tells the caller whether
        // anything was marked dirty, and unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelVisible((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeErrorRetry((ErrorRetryBinding) object, fieldId);
            case 2 :
                return onChangeBackgroundPlayResult((DialogBackgroundPlayResultBinding) object, fieldId);
            case 3 :
                return onChangeViewModelTitle((LiveData<String>) object, fieldId);
            case 4 :
                return onChangeViewModelDuration((LiveData<Integer>) object, fieldId);
            case 5 :
                return onChangeProgressSearch((ProgressSearchBinding) object, fieldId);
            case 6 :
                return onChangeViewModelPlaying((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelVisible(LiveData<Boolean> ViewModelVisible, int fieldId) {
        // Only fieldId 0 sets the visible bit 0x1 and reports a change; any other field id returns
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeErrorRetry(ErrorRetryBinding ErrorRetry, int fieldId) {
        // Same pattern with bit 0x2 for the included error-retry binding.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBackgroundPlayResult(DialogBackgroundPlayResultBinding BackgroundPlayResult, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelTitle(LiveData<String> ViewModelTitle, int fieldId) {
        // Bit 0x8 feeds the title block, whose mask is 0x188.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelDuration(LiveData<Integer> ViewModelDuration, int fieldId) {
        // Bit 0x10 feeds the duration block, whose mask is 0x190.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeProgressSearch(ProgressSearchBinding ProgressSearch, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelPlaying(LiveData<Boolean> ViewModelPlaying, int fieldId) {
        // Bit 0x40 feeds the error-retry visibility, whose mask is 0x1c0.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. Changes that arrive while the views are
        // being written set fresh bits and cause another pass, so they are not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelVisible = false;
        String viewModelTitleGet = null;
        LiveData<Boolean> viewModelVisible1 = null;
        String androidxDatabindingViewDataBindingSafeUnboxViewModelDurationGetViewResourcesGetStringR_string_d2 = null;
        LiveData<String> viewModelTitle = null;
        Integer viewModelDurationGet = null;
        LiveData<Integer> viewModelDuration = null;
        boolean viewModelPlaying = false;
        LiveData<Boolean> viewModelPlaying1 = null;
        int viewModelPlayingViewVISIBLEViewGONE = 0;
        int viewModelVisibleViewVISIBLEViewGONE = 0;
        // The field is read once, so the whole pass works with one view model even if setViewModel
        // runs meanwhile.
        BackgroundPlayDialogViewModel viewModel = mViewModel;

        // Mask 0x181 combines the visible change 0x1, a new view model 0x80 and a full invalidate
        // 0x100. After setViewModel only 0x80 is set, and 0x80 & 0x181 = 0x80, so this block runs.
        // After a title change only 0x8 is set, and this block is skipped.
        if ((dirtyFlags & 0x181L) != 0) {
                if (viewModel != null) {
                    // read viewModel.visible
                    viewModelVisible1 = viewModel.getRunning();
                }
                // Re-registering with the LiveData actually read keeps local field 0 observing it,
                // or none when there is no view model, so its later changes come back as
                // onFieldChange(0, ...).
                updateLiveDataRegistration(0, viewModelVisible1);

                // safeUnbox turns a missing or null value into false, which makes the result panel
                // GONE.
                if (viewModelVisible1 != null) {
                    // read viewModel.visible.getValue()
                    viewModelVisible = safeUnbox(viewModelVisible1.getValue());
                }
            if((dirtyFlags & 0x181L) != 0) {
                if(viewModelVisible) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }

                // read ViewModelVisible.getValue() ? View.VISIBLE : View.GONE
                viewModelVisibleViewVISIBLEViewGONE = ((viewModelVisible) ? (View.VISIBLE) : (View.GONE));
        }
        // The title block runs for a title change (0x8), a new view model or a full invalidate.
        // With no view model or no value yet, the title text is set to null.
        if ((dirtyFlags & 0x188L) != 0) {
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getStatusText();
                }
                updateLiveDataRegistration(3, viewModelTitle);

                if (viewModelTitle != null) {
                    // read viewModel.title.getValue()
                    viewModelTitleGet = viewModelTitle.getValue();
                }
        }
        // The duration block runs for a duration change (0x10), a new view model or a full
        // invalidate. The text is always rebuilt from resource R.string.d2 with the unboxed
        // integer.
        if ((dirtyFlags & 0x190L) != 0) {
                if (viewModel != null) {
                    // read viewModel.duration
                    viewModelDuration = viewModel.getTimeRemaining();
                }
                updateLiveDataRegistration(4, viewModelDuration);

                if (viewModelDuration != null) {
                    // read viewModel.duration.getValue()
                    viewModelDurationGet = viewModelDuration.getValue();
                }

                // viewModelDurationGet is null with no view model or no value yet: it counts as 0.
                androidxDatabindingViewDataBindingSafeUnboxViewModelDurationGetViewResourcesGetStringR_string_d2 = mDuration.getResources().getString(R.string.d2, safeUnbox(viewModelDurationGet));
        }
        // The playing block runs for a change of getFinished() (0x40), a new view model or a full
        // invalidate. A true value shows the error-retry panel; false, null or no view model hides
        // it.
        if ((dirtyFlags & 0x1c0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.playing
                    viewModelPlaying1 = viewModel.getFinished();
                }
                updateLiveDataRegistration(6, viewModelPlaying1);

                if (viewModelPlaying1 != null) {
                    // read viewModel.playing.getValue()
                    viewModelPlaying = safeUnbox(viewModelPlaying1.getValue());
                }
            if((dirtyFlags & 0x1c0L) != 0) {
                if(viewModelPlaying) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }

                // read ViewModelPlaying.getValue() ? View.VISIBLE : View.GONE
                viewModelPlayingViewVISIBLEViewGONE = ((viewModelPlaying) ? (View.VISIBLE) : (View.GONE));
        }
        // This uses the same mask as the block that computed the value, so the visibility is
        // written only when it was recomputed.
        if ((dirtyFlags & 0x1c0L) != 0) {
            this.mErrorRetry.getRoot().setVisibility(viewModelPlayingViewVISIBLEViewGONE);
        }
        // Only a new view model or a full invalidate passes the view model down. Each child then
        // reads its own sources from it during its pass.
        if ((dirtyFlags & 0x180L) != 0) {
            this.mErrorRetry.setViewModel(viewModel);
            this.mProgressSearch.setViewModel(viewModel);
            this.mBackgroundPlayResult.setViewModel(viewModel);
        }
        // The result panel follows the getRunning() flag computed under the same mask.
        if ((dirtyFlags & 0x181L) != 0) {
            this.mBackgroundPlayResult.getRoot().setVisibility(viewModelVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            TextViewBindingAdapter.setText(this.mDialogTitle, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            TextViewBindingAdapter.setText(this.mDuration, androidxDatabindingViewDataBindingSafeUnboxViewModelDurationGetViewResourcesGetStringR_string_d2);
        }
        // The children run last, after they have received this pass's view model.
        executeBindingsOn(mProgressSearch);
        executeBindingsOn(mErrorRetry);
        executeBindingsOn(mBackgroundPlayResult);
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwarding the owner keeps the children's LiveData observations tied to the same
        // lifecycle as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        mProgressSearch.setLifecycleOwner(lifecycleOwner);
        mErrorRetry.setLifecycleOwner(lifecycleOwner);
        mBackgroundPlayResult.setLifecycleOwner(lifecycleOwner);
    }
}
