/*
 * Abstract binding for the toolbar_item layout, exposing its icon, container and label views.
 * Inflation goes through inflateWithComponent with a null parent and attachToRoot false. The
 * returned root therefore has no parent and no layout parameters from one, and the caller must add
 * it to a view group.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import free.tube.premium.mariodev.tuber.R;

import databinding.BindingComponentHolder;

public abstract class ToolbarBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final LinearLayout containerLayout;
    @NonNull
    public final TextView labelView;

    public ToolbarBinding(Object obj, View view, int fixedSetterCount, AppCompatImageView appCompatImageView, LinearLayout linearLayout, TextView textView) {
        super(obj, view, fixedSetterCount);
        this.iconView = appCompatImageView;
        this.containerLayout = linearLayout;
        this.labelView = textView;
    }

    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, BindingComponentHolder.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ToolbarBinding inflateWithComponent(@NonNull LayoutInflater inflater, Object component) {
        // The cast holds only if the binding registered for R.layout.toolbar_item extends this
        // class.
        return (ToolbarBinding) ViewDataBinding.inflateInternal(inflater, R.layout.toolbar_item, null, false,
                component);
    }
}
