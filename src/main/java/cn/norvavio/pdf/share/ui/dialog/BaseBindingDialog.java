package cn.norvavio.pdf.share.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.Window;

/**
 * Dialog whose content is a data binding layout. The layout is inflated when the dialog is first
 * created (on show), so subclass fields set in the constructor are ready by then; after that
 * {@link #binding} holds the views and the setup hooks run: setupWindow first, then the view
 * hooks.
 */
public abstract class BaseBindingDialog<B extends ViewDataBinding> extends Dialog {
    protected B binding;

    public BaseBindingDialog(@NonNull Context context) {
        super(context);
    }

    public BaseBindingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), getLayoutId(), null, false);
        setContentView(binding.getRoot());
        setupWindow();
        setupViews();
        initView();
        initViews();
        bindViews();
    }

    /** The views of the layout; null until the dialog is first shown. */
    public B getBinding() {
        return binding;
    }

    /** The layout to inflate; subclasses override this or one of the other two layout getters. */
    @LayoutRes
    protected int getLayoutId() {
        return getLayoutResId();
    }

    @LayoutRes
    protected int getLayoutResId() {
        return getLayoutRes();
    }

    @LayoutRes
    protected int getLayoutRes() {
        throw new IllegalStateException(getClass().getName() + " names no layout");
    }

    protected void setupWindow() {
    }

    protected void setupViews() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void bindViews() {
    }
}
