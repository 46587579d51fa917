/*
 * Gives typed access to the two views of the item_header layout: a LinearLayout container and its
 * title text. bind attaches to an existing root view using the default binding component, and
 * bindWithComponent lets a caller pass its own.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import databinding.BindingComponentHolder;

import free.tube.premium.mariodev.tuber.R;

public abstract class ItemHeaderBinding extends ViewDataBinding {

    public final LinearLayout containerLayout;
    public final AppCompatTextView titleView;


    public ItemHeaderBinding(Object _bindingComponent
        , View _root
        , int _localFieldCount
        , LinearLayout containerLayout
        , AppCompatTextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerLayout = containerLayout;
        this.titleView = titleView;
    }
    public static ItemHeaderBinding bind(View root) {
        return bindWithComponent(root, BindingComponentHolder.getDefaultComponent());
    }
    @Deprecated
    public static ItemHeaderBinding bindWithComponent(View root, Object component) {
        // Looks up the binding for R.layout.item_header on the given root and casts it to this
        // type.
        return (ItemHeaderBinding)ViewDataBinding.bind(component, root, R.layout.item_header);
    }
}
