/*
 * Abstract binding for the download_toolbar layout, holding its toolbar, separator and list views
 * plus a nullable view model that subclasses set through setViewModel. Both factory methods
 * inflate the same layout, and inflate simply supplies the default binding component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welsabex.ixvonex.main.tool_bar.download.DownloadToolbarViewModel;

import free.tube.premium.mariodev.tuber.R;

import toolbar.ToolbarView;
import databinding.BindingComponentHolder;

public abstract class DownloadToolbarBinding extends ViewDataBinding {

    @NonNull
    public final ToolbarView toolbar;
    @NonNull
    public final View separatorView;
    @NonNull
    public final RecyclerView recyclerView;

    @Nullable
    public DownloadToolbarViewModel viewModel;

    public DownloadToolbarBinding(Object obj, View view, int fixedSetterCount, ToolbarView toolbar, View separatorView, RecyclerView recyclerView) {
        super(obj, view, fixedSetterCount);
        this.toolbar = toolbar;
        this.separatorView = separatorView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static DownloadToolbarBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, BindingComponentHolder.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DownloadToolbarBinding inflateWithComponent(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal returns the binding registered for R.layout.download_toolbar, and the
        // cast holds only if that class extends this one. When attachToRoot is false, root only
        // supplies layout parameters.
        return (DownloadToolbarBinding) ViewDataBinding.inflateInternal(inflater, R.layout.download_toolbar, root, attachToRoot,
                component);
    }

    /**
     * Left to the concrete binding, which decides how the model reaches the views.
     */
    public abstract void setViewModel(@Nullable DownloadToolbarViewModel viewModel);
}
