/*
 * Gives data-binding fragments one visibility signal that merges show/hide, the pager's
 * user-visible hint and resume. The first time the fragment is visible with a view, lazyLoad runs;
 * later showings call onVisible and hidings call onInvisible. Destroying the view resets this
 * state, so a recreated view gets lazyLoad again.
 */
package cn.norvavio.pdf.fillsign.common.view;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LazyFragment<T extends ViewDataBinding> extends Fragment {

    private boolean viewCreated = false;
    private boolean firstLoadPending = true;
    protected T binding;

    /**
     * The first visible dispatch in each view lifecycle clears firstLoadPending and calls lazyLoad
     * instead of onVisible, so onVisible never sees that first showing.
     */
    protected void dispatchVisibility(boolean visible) {
        if (visible) {
            if (firstLoadPending) {
                this.firstLoadPending = false;
                lazyLoad();
            } else {
                onVisible();
            }
        } else {
            onInvisible();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        viewCreated = true;
        // Covers a fragment marked visible before its view existed, because setUserVisibleHint
        // ignores calls until viewCreated is true.
        if (!isHidden() && getUserVisibleHint()) {
            dispatchVisibility(true);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resetLoadState();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisibility(!hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until the first load has run, so resume never triggers lazyLoad; that is left to
        // onCreateView and the visibility callbacks.
        if (!firstLoadPending && !isHidden() && getUserVisibleHint()) {
            dispatchVisibility(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated) {
            dispatchVisibility(isVisibleToUser);
        }
    }

    private void resetLoadState() {
        viewCreated = false;
        firstLoadPending = true;
    }

    protected abstract int getLayoutId();

    protected abstract void lazyLoad();

    protected abstract void onVisible();

    protected abstract void onInvisible();


    public final T getBinding() {
        return binding;
    }
}
