/*
 * Abstract holder for a layout's RelativeLayout and its title TextView, with static bind methods
 * that attach an already inflated view to its binding.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import free.tube.premium.mariodev.tuber.R;

public abstract class RelativeTitleBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout relativeLayout;

    @NonNull
    public final TextView titleView;

    public RelativeTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout relativeLayout, TextView titleView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.relativeLayout = relativeLayout;
        this.titleView = titleView;
    }

    public static RelativeTitleBinding bind(@NonNull View view) {
        // Delegates to the overload below, using the default data-binding component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RelativeTitleBinding bind(@NonNull View view,
            Object component) {
        // Casts the binding that ViewDataBinding.bind returns for R.layout.qy; it throws
        // ClassCastException if that binding is of another type.
        return (RelativeTitleBinding) ViewDataBinding.bind(component, view, R.layout.qy);
    }

}
