/*
 * Gives the save-as fragments the shared SaveAsModel, scoped to the hosting activity so every
 * fragment in that activity gets the same instance.
 */
package cn.norvavio.pdf.document.save.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.ViewDataBinding;

import cn.norvavio.pdf.document.save.SaveAsModel;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;

public abstract class BaseLiveFragment<T extends ViewDataBinding> extends BaseFragment<T> {
    public SaveAsModel getSaveAsModel() {
        // Without an attached activity, each call builds a new, unshared model, so events on it
        // reach no other fragment.
        if (getActivity() == null) {
            return new SaveAsModel(ShareApplication.getInstance());
        } else {
            return ViewModelProviders.of(getActivity()).get(SaveAsModel.class);
        }
    }

}
