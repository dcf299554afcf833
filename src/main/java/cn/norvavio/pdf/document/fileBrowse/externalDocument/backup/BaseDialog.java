/*
 * Base for data-binding DialogFragments: subclasses supply a layout id and a bindView step, and
 * may override prepare() and block the back key. onCreateDialog runs first and builds the styled
 * dialog. onCreateView then inflates the layout and calls bindView, so getDialog() is already set
 * inside bindView.
 */
package cn.norvavio.pdf.document.fileBrowse.externalDocument.backup;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.pdf.share.R;

/**
 * Base Binding dialog.
 */
public abstract class BaseDialog<T extends ViewDataBinding> extends DialogFragment {
    private T binding;

    @LayoutRes
    public abstract int getLayoutRes();


    public void prepare() {
    }

    public boolean isBackDisabled() {
        return false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // prepare() runs before the style is set and before any view exists.
        prepare();
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PDFCommonDialogStyle);
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // Back works only when isBackDisabled() returns false and getDialog() is non-null.
                if (!isBackDisabled() && getDialog() != null) {
                    super.onBackPressed();
                }
            }
        };
    }

    public abstract void bindView(T binding);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // bindView runs before the root is returned, so subclasses can set listeners and observers
        // there.
        binding = DataBindingUtil.inflate(inflater, getLayoutRes(), container, false);
        bindView(binding);
        return binding.getRoot();
    }

    @Override
    public void dismiss() {
        // Does nothing when the fragment has no FragmentManager, such as when it is not attached.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
            super.dismiss();
        }
    }
}
