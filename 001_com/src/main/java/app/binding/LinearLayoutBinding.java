/*
 * Abstract holder for a layout's single LinearLayout, with static bind methods that attach an
 * already inflated view to its binding.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import free.tube.premium.mariodev.tuber.R;

public abstract class LinearLayoutBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout linearLayout;

    public LinearLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout linearLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linearLayout = linearLayout;
    }

    public static LinearLayoutBinding bind(@NonNull View view) {
        // Delegates to the overload below, using the default data-binding component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LinearLayoutBinding bind(@NonNull View view,
            Object component) {
        // Casts what ViewDataBinding.bind returns for layout R.layout.qx; a binding of another
        // type makes the cast throw ClassCastException.
        return (LinearLayoutBinding) ViewDataBinding.bind(component, view, R.layout.qx);
    }

}
