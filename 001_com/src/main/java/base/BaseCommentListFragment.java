package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import host.FragmentHost;
import kotlin.Pair;
import org.schabi.newpipe.comment.ui.base.BaseCommentListViewModel;

/**
 * A comment list page: its layout's binding takes the view model and the list's configuration
 * under the binding-variable ids the page gives, and the view model follows the page's view.
 */
public abstract class BaseCommentListFragment<VM extends BaseCommentListViewModel<?>> extends Fragment {
    protected VM viewModel;

    /** The id of the view model's variable. */
    public abstract int getEmptyLayoutId();

    /** The id of the item decoration's variable. */
    public abstract int getErrorMessageLayoutId();

    /** The id of the layout manager's variable. */
    public abstract int getErrorLayoutId();

    /** The id of the item layouts' variable. */
    public abstract int getBindingVariableName();

    public abstract int getLayoutResId();

    public abstract RecyclerView.LayoutManager getLayoutManager();

    public abstract int[] getHeaderLayouts();

    /** The id of the content fragment manager's variable. */
    public abstract int getLayoutId();

    /** The id of the pages' variable. */
    public abstract int getBindingVariable();

    @Nullable
    public abstract FragmentManager getContentFragmentManager();

    @Nullable
    public abstract Pair<Class<? extends Fragment>, Bundle> getPages();

    public abstract ViewModel getViewModelHost();

    @Nullable
    public abstract RecyclerView.ItemDecoration getItemDecoration();

    public abstract FragmentHost getFragmentHost();

    protected <T extends ViewModel> T viewModelProvider(Class<T> cls) {
        return new ViewModelProvider(this).get(cls);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewModel = (VM) getViewModelHost();
        ViewDataBinding binding = DataBindingUtil.bind(view);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setVariable(getLayoutId(), getContentFragmentManager());
        binding.setVariable(getBindingVariable(), getPages());
        binding.setVariable(getErrorMessageLayoutId(), getItemDecoration());
        binding.setVariable(getBindingVariableName(), getHeaderLayouts());
        binding.setVariable(getErrorLayoutId(), getLayoutManager());
        binding.setVariable(getEmptyLayoutId(), viewModel);
        getViewLifecycleOwner().getLifecycle().addObserver(viewModel);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (viewModel != null) viewModel.onDetach();
    }
}
