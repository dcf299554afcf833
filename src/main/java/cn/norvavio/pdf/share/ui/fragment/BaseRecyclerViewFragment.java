/*
 * Fragment base for screens built around one RecyclerView. Once the content is loaded, it turns
 * off fixed size and nested scrolling on the view returned by getRecyclerView. It then calls
 * setupAdapter and after that setupData, so setupData can rely on the adapter already being in
 * place.
 */
package cn.norvavio.pdf.share.ui.fragment;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 基于DataBinding的RecyclerView的Fragment抽象基类
 */
public abstract class BaseRecyclerViewFragment<T extends ViewDataBinding> extends BaseFragment<T> {

    protected abstract RecyclerView getRecyclerView();

    protected abstract void setupAdapter();

    protected abstract void setupData();

    private void configureRecyclerView() {
        getRecyclerView().setHasFixedSize(false);
        getRecyclerView().setNestedScrollingEnabled(false);
    }


    @Override
    protected void onContentLoaded(View contentView, Bundle savedInstanceState, Object data) {
        configureRecyclerView();
        setupAdapter();
        setupData();
    }

}
