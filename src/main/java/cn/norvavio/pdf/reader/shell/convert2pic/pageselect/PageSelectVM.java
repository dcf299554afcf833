/*
 * View model for page selection, holding an observable flag that the fragment listens to, plus a
 * soft link to that fragment used to close its activity.
 */
package cn.norvavio.pdf.reader.shell.convert2pic.pageselect;

import android.arch.lifecycle.AndroidViewModel;
import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import app.io.AppLog;

import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;

import java.lang.ref.SoftReference;

/**
 * 页选择 view model
 */

public class PageSelectVM extends AndroidViewModel {
    /**
     * A soft reference, so get() can return null once cleared; getHostActivity checks for that.
     */
    private SoftReference<Fragment> fragmentRef = null;

    public ObservableBoolean allSelected     = new ObservableBoolean(false);

    public PageSelectVM(@NonNull Fragment fragment){
        // The fragment must already be attached, since its activity supplies the application.
        super(fragment.getActivity().getApplication());
        fragmentRef = new SoftReference<>(fragment);
    }

    private BaseFragmentActivity getHostActivity(){
        if (fragmentRef != null && fragmentRef.get() != null){
            FragmentActivity activity = fragmentRef.get().getActivity();
            if( activity instanceof BaseFragmentActivity) {
                return (BaseFragmentActivity) activity;
            }
        }
        AppLog.error("ThumbnailVM", "getActivity is null");
        return null;
    }

    /**
     * Does nothing when there is no host activity of the expected type.
     */
    public void closeHost(){
        if (getHostActivity() == null){
            return;
        }
        getHostActivity().onBackPressed();
    }

    /**
     * 切换选中状态
     */
    public void toggleAllSelected() {
        // Each call flips the flag and so notifies listeners; the fragment treats every
        // notification as a toggle of the page shown.
        allSelected.set(!allSelected.get());
    }
}
