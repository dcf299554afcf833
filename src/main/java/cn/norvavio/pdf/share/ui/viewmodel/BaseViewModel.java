package cn.norvavio.pdf.share.ui.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.content.Context;

import java.lang.ref.WeakReference;

import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;

/**
 * View model bound to the screen that created it. The screen is held weakly, so getActivity()
 * returns null once the screen is gone.
 */
public class BaseViewModel<T extends BaseFragmentActivity> extends ViewModel {
    private final WeakReference<T> activityRef;

    public BaseViewModel(T activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public T getActivity() {
        return activityRef.get();
    }

    public Context getContext() {
        return activityRef.get();
    }
}
