/*
 * Builds on CoreFragment a fragment base that inflates its layout through data binding and shows
 * the content at once, with lazy loading off and no loading or error views. It adds a
 * LoadingDialog that subclasses show and hide around their own work, and it tracks whether the
 * fragment is resumed. createContentView fills the binding field, which stays null until
 * CoreFragment builds the content.
 */
package cn.norvavio.pdf.share.ui.fragment;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.ui.widgets.view.progress.LoadingDialog;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 基于DataBinding的Fragment抽象基类
 */
public abstract class BaseFragment<T extends ViewDataBinding> extends CoreFragment {

    /**
     * Built on the first showLoading call and reused after that, so its cancelable flag comes from
     * that first call.
     */
    private LoadingDialog progressDialog;

    protected T binding;

    /**
     * True between onResume and onPause, and cleared again in onDestroy.
     */
    protected boolean resumed;


    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    public boolean isEnabled() {
        return true;
    }


    /**
     * 获取布局id，各Fragment自行实现
     */
    protected abstract int getLayoutId();


    /**
     * 获取Binding对象
     */
    public final T getBinding() {
        // Null until createContentView has run.
        return binding;
    }

    public boolean isHeaderOverlay() {
        return false;
    }

    @Override
    protected View createErrorView(LayoutInflater inflater, ViewGroup container) {
        // A null view is skipped by showContentView, so a failed load leaves the content container
        // as it was.
        return null;
    }

    /**
     * 使用DataBinding和固定的容器展示内容
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, Object data) {
        // Inflated against the content container only for layout parameters; showContentView adds
        // the root to the container afterwards.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), getContentContainer(), false);
        return binding.getRoot();
    }

    /**
     * With both settings, onCreateView calls loadContent at once, which builds the content on the
     * main thread with null data, so loadData is never used.
     */
    @Override
    protected void configure(FragmentConfig fragmentConfig) {
        // 直接显示内容，不显示加载view
        fragmentConfig.enableEmpty();

        // 关闭懒加载
        fragmentConfig.disableLazyLoad();
    }

    /**
     * 设置布局沉浸
     */
    @Override
    protected void configImmersionBar(ImmersionBar immersionBar) {
        immersionBar.statusBarColor(R.color.white);
        immersionBar.statusBarDarkFont(true, 0.2f);
        immersionBar.fitsSystemWindows(true);
    }


    @Override
    protected View createLoadingView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }


    public void showLoading(boolean loadingCancelable) {
        // Does nothing once the activity is gone or finishing, so no dialog is created for a
        // closing screen.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (progressDialog == null) {
                LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder();
                builder.setActivity(getActivity());
                builder.setCancelable(loadingCancelable);
                progressDialog = builder.build();
            }
            progressDialog.show();
        }
    }


    /**
     * Ends showLoading: the loading dialog goes down. The content is built only for a view that
     * has none yet, so a later call keeps the content and its binding.
     */
    @Override
    protected void loadContent() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (getContentContainer() == null || getContentContainer().getChildCount() == 0) {
            super.loadContent();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy so that a showing dialog does not outlive
        // the fragment.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        resumed = false;
    }


    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }


    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

}
