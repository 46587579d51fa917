/*
 * Declares the views of the sleep-timer picker for a concrete binding to supply through its
 * constructor. These are a back icon, two confirm labels, the hour and minute labels and wheels, a
 * title, the selection decor and the wheels' layout. A fragment manager, a fragment and the
 * custom-timer view model are kept as protected fields for subclasses to fill.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.wheelview.WheelView;
import free.tube.premium.mariodev.tuber.ptoapp.player.more.MoreOptionsTimerCustomViewModel;

/** The sleep timer's own time (layout timer_picker): hour and minute wheels, confirmed at the top or the bottom. */
public abstract class BaseTimerPickerBinding extends ViewDataBinding {
    public final ImageView ivBack;
    public final TextView tvConfirmBottom, tvConfirmTop, tvHour, tvMin, tvTitle;
    public final View vSelectDecor;
    public final LinearLayout wheelLayout;
    /**
     * wvHour and wvMin are the last two constructor arguments, in that order; swapping them at a
     * call site would put hours on the minute wheel.
     */
    public final WheelView wvHour, wvMin;
    protected FragmentManager manager;
    protected Fragment fragment;
    protected MoreOptionsTimerCustomViewModel viewModel;

    protected BaseTimerPickerBinding(Object component, View root, int localFieldCount, ImageView ivBack, TextView tvConfirmBottom,
            TextView tvConfirmTop, TextView tvHour, TextView tvMin, TextView tvTitle, View vSelectDecor, LinearLayout wheelLayout,
            WheelView wvHour, WheelView wvMin) {
        super(component, root, localFieldCount);
        this.ivBack = ivBack;
        this.tvConfirmBottom = tvConfirmBottom;
        this.tvConfirmTop = tvConfirmTop;
        this.tvHour = tvHour;
        this.tvMin = tvMin;
        this.tvTitle = tvTitle;
        this.vSelectDecor = vSelectDecor;
        this.wheelLayout = wheelLayout;
        this.wvHour = wvHour;
        this.wvMin = wvMin;
    }
}
