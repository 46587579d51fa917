/*
 * Drives a guide overlay whose root includes three child layouts (background, popup and auto play)
 * and a text view. A GuideViewModel, set through setViewModel or setVariable id 63, supplies two
 * LiveData values. A Boolean shows or hides the whole root, and an Integer state picks the guide
 * text label. executeBindings subscribes to both values, pushes the view model down to the three
 * child bindings, and then runs the children's pending bindings after its own. Clicks on the text
 * go through a ClickCallback to handleClick, which forwards them to the view model. invalidateAll,
 * hasPendingBindings and setLifecycleOwner also fan out to the three children.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import adapters.TextViewBindingAdapter;
import callback.ClickCallback;
import databinding.BindingComponent;
import guide.GuideViewModel;
import lifecycle.LifecycleOwner;
import lifecycle.ObservableValue;

import free.tube.premium.mariodev.tuber.R;

public class GuideBindingImpl extends GuideBinding implements ClickCallback.Listener  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root, includes three layouts. They are stored at slots 2, 3 and 4 in the
        // order the names are listed, and the table is sized for all five slots.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"video_detail_guide_background", "video_detail_guide_popup", "video_detail_guide_auto_play"},
            new int[] {2, 3, 4},
            new int[] {free.tube.premium.mariodev.tuber.R.layout.video_detail_guide_background,
                free.tube.premium.mariodev.tuber.R.layout.video_detail_guide_popup,
                free.tube.premium.mariodev.tuber.R.layout.video_detail_guide_auto_play});
        sViewsWithIds = null;
    }
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final View.OnClickListener guideTextClickListener;

    public GuideBindingImpl(BindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public GuideBindingImpl(BindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of local fields that onFieldChange handles, ids 0 to 4.
        super(bindingComponent, root, 5
            , (GuideAutoPlayBinding) bindings[4]
            , (GuideBackgroundBinding) bindings[2]
            , (GuidePopupBinding) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // Registers each child as contained in this binding, so ViewDataBinding routes the
        // children's rebind requests through this one.
        this.setContainedBinding(this.autoPlayGuideBinding);
        this.setContainedBinding(this.backgroundGuideBinding);
        this.setContainedBinding(this.popupGuideBinding);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.guideText.setTag(null);
        setRootTag(root);
        // Source id 1 is passed back to handleClick, which treats every source the same.
        guideTextClickListener = new ClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full bit 0x40, which every mask in executeBindings includes. It
                // then invalidates each child so they rebind in full too.
                mDirtyFlags = 0x40L;
        }
        this.backgroundGuideBinding.invalidateAll();
        this.popupGuideBinding.invalidateAll();
        this.autoPlayGuideBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks this binding's own flags first, under the lock, and then each child in turn. The
        // first pending one returns true.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (backgroundGuideBinding.hasPendingBindings()) {
            return true;
        }
        if (popupGuideBinding.hasPendingBindings()) {
            return true;
        }
        if (autoPlayGuideBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, so the caller learns this layout has no such variable.
        if (63 == variableId) {
            setViewModel((GuideViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(GuideViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // The view model bit 0x20 is in every mask except the bare 0x40. A new view model
            // therefore redoes the visibility, the label and the children's view model, but not
            // the click listener.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Passes the same owner to each of the three children after setting it on this binding.
        super.setLifecycleOwner(lifecycleOwner);
        this.backgroundGuideBinding.setLifecycleOwner(lifecycleOwner);
        this.popupGuideBinding.setLifecycleOwner(lifecycleOwner);
        this.autoPlayGuideBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 2 and 4 are the LiveData slots registered in executeBindings through
        // updateLiveDataRegistration. Each case turns a change into its own dirty bit, and any
        // other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeAutoPlayGuideBinding((GuideAutoPlayBinding) object, fieldId);
            case 1 :
                return onChangeBackgroundGuideBinding((GuideBackgroundBinding) object, fieldId);
            case 2 :
                return onChangeViewModelVisibleState((ObservableValue) object, fieldId);
            case 3 :
                return onChangePopupGuideBinding((GuidePopupBinding) object, fieldId);
            case 4 :
                return onChangeViewModelStateValue((ObservableValue) object, fieldId);
        }
        return false;
    }
    // field id 0 stands for a change of the whole object
    public final boolean onChangeAutoPlayGuideBinding(GuideAutoPlayBinding object, int fieldId) {
        // Returns true only after setting its bit, telling the caller that a rebind is needed. Any
        // other field id changes nothing and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBackgroundGuideBinding(GuideBackgroundBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangePopupGuideBinding(GuidePopupBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelVisibleState(ObservableValue<Boolean> ViewModelVisibleState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x4 is picked up by the visibility mask 0x64 in executeBindings.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelStateValue(ObservableValue<Integer> ViewModelStateValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x10 is picked up by the label mask 0x70 in executeBindings.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the flags in one locked step, so changes arriving during this
            // pass stay pending for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GuideViewModel viewModel = this.viewModel;
        java.lang.Integer viewModelStateValueCurrent = null;
        java.lang.String guideTextLabel = null;
        int viewModelVisibleStateCurrentViewVISIBLEViewGONE = 0;
        LiveData viewModelVisibleState = null;
        LiveData viewModelStateValue = null;
        java.lang.Boolean viewModelVisibleStateCurrent = null;
        boolean viewModelVisibleStateCurrentBoolean0 = false;
        boolean viewModelStateValueCurrentIntegerItemBoolean = false;

        // 0x74 is the union of the visibility mask 0x64 (visible state, view model, full) and the
        // label mask 0x70 (state value, view model, full). When neither mask matches, both
        // LiveData reads are skipped.
        if ((dirtyFlags & 0x74L) != 0) {
                if ((dirtyFlags & 0x64L) != 0) {

                        if (viewModel != null) {
                            viewModelVisibleState = viewModel.getVisibleState();
                        }
                        // Registers the current LiveData, or null when there is no view model, at
                        // local field 2. Later value changes then reach
                        // onChangeViewModelVisibleState and set bit 0x4.
                        this.updateLiveDataRegistration(2, viewModelVisibleState);


                        if (viewModelVisibleState != null) {
                            viewModelVisibleStateCurrent = (java.lang.Boolean) viewModelVisibleState.getValue();
                        }

                        // A null LiveData or a null value unboxes to false, so the root becomes
                        // GONE, for example before the view model has posted a value.
                        viewModelVisibleStateCurrentBoolean0 = ViewDataBinding.safeUnbox(viewModelVisibleStateCurrent);
                    if((dirtyFlags & 0x64L) != 0) {
                        if(viewModelVisibleStateCurrentBoolean0) {
                                // Records the chosen branch in the local flag copy only;
                                // mDirtyFlags is not touched.
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }

                        viewModelVisibleStateCurrentViewVISIBLEViewGONE = ((viewModelVisibleStateCurrentBoolean0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                if ((dirtyFlags & 0x70L) != 0) {

                        if (viewModel != null) {
                            viewModelStateValue = viewModel.getStateValue();
                        }
                        // Registers the state LiveData at local field 4, so its changes reach
                        // onChangeViewModelStateValue and set bit 0x10.
                        this.updateLiveDataRegistration(4, viewModelStateValue);


                        if (viewModelStateValue != null) {
                            viewModelStateValueCurrent = (java.lang.Integer) viewModelStateValue.getValue();
                        }

                            // Only state 3 selects the final label. A value of 3 gives true, while
                            // 0, 1, any other number or a null value (unboxed to 0) gives the
                            // default label.
                            viewModelStateValueCurrentIntegerItemBoolean = (ViewDataBinding.safeUnbox(viewModelStateValueCurrent) == 3);
                        if((dirtyFlags & 0x70L) != 0) {
                            if(viewModelStateValueCurrentIntegerItemBoolean) {
                                    dirtyFlags |= 0x400L;
                            }
                            else {
                                    dirtyFlags |= 0x200L;
                            }
                        }
                    guideTextLabel = ((viewModelStateValueCurrentIntegerItemBoolean) ? (this.guideText.getResources().getString(R.string.guide_action_final)) : (this.guideText.getResources().getString(R.string.guide_action_default)));
                }
        }
        if ((dirtyFlags & 0x60L) != 0) {

                // Hands the current view model, which may be null, to all three children whenever
                // it or the full bit has changed.
                this.autoPlayGuideBinding.setViewModel(viewModel);
                this.backgroundGuideBinding.setViewModel(viewModel);
                this.popupGuideBinding.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // This runs only when 0x64 matched, which is also when the value above was computed,
            // so the local default is never applied.
            this.rootLayout.setVisibility(viewModelVisibleStateCurrentViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x40L) != 0) {

                // The click listener is attached only on a full invalidation, not on every view
                // model change.
                this.guideText.setOnClickListener(guideTextClickListener);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // Applied under the same 0x70 mask that computed the label, so the null default never
            // reaches the view.
            TextViewBindingAdapter.setText(this.guideText, guideTextLabel);
        }
        // Children run their pending bindings last, after receiving the view model above, so they
        // bind against the new one in this same pass.
        ViewDataBinding.executeBindingsOn(backgroundGuideBinding);
        ViewDataBinding.executeBindingsOn(popupGuideBinding);
        ViewDataBinding.executeBindingsOn(autoPlayGuideBinding);
    }
    @Override
    public final void handleClick(int sourceId, View view) {
        // A null view model makes the click do nothing. sourceId is not checked, and the clicked
        // view is passed on as it is.
        GuideViewModel viewModel = this.viewModel;
        boolean viewModelNotNull = false;



        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {


            viewModel.onGuideClick(view);
        }
    }
    // dirty flag bits: 0x1 auto play guide, 0x2 background guide, 0x4 visible state,
    // 0x8 popup guide, 0x10 state value, 0x20 view model, 0x40 full invalidation
    public long mDirtyFlags = 0xffffffffffffffffL;
}
