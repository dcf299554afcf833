/*
 * Backs the bottom bar of the picture-selection screen. It exposes observable flags for
 * long-picture mode, share enablement and select-all. When the manager's options are in
 * long-picture mode, the constructor sums page heights to decide whether the pages exceed the
 * manager's long-picture limit, and turning long-picture mode on then shows a warning toast. Share
 * clicks notify the registered ShareCallback and then share the same options through a lazily
 * created PicShareHelper. Preview clicks show the preview fragment. release cancels toasts, drops
 * the helper and callback, and clears the activity reference.
 */
package cn.norvavio.pdf.reader.shell.convert2pic.vm;

import android.app.Activity;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.shell.convert2pic.Convert2PicPreviewFragment;
import cn.norvavio.pdf.reader.shell.convert2pic.PicShareHelper;
import cn.norvavio.pdf.reader.shell.convert2pic.model.Convert2PicOptions;
import cn.norvavio.pdf.reader.shell.convert2pic.manager.Convert2PicManager;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.util.ToastUtils;

import java.lang.ref.SoftReference;

public class SelectPicBottomBarVM extends AndroidViewModel {

    public ObservableBoolean longPicMode = new ObservableBoolean(false);
    /**
     * Set only by checkLongPicLimit in the constructor and never reset, so it reflects the options
     * and pages as they were at construction.
     */
    private boolean longPicLimited;

    private SoftReference<Activity> activityRef = null;
    private ShareCallback callback = null;
    private PicShareHelper shareHelper = null;
    public ObservableBoolean shareEnabled = new ObservableBoolean(false);
    public ObservableBoolean selectAll = new ObservableBoolean(false);

    public SelectPicBottomBarVM(@NonNull Activity activity) {
        super(activity.getApplication());
        activityRef = new SoftReference<>(activity);
        checkLongPicLimit();
    }

    public void toggleLongPic(){
        boolean current = longPicMode.get();
        longPicMode.set(!current);
        // The toast appears only when the mode is being switched on and the limit was exceeded.
        // Switching it off is silent.
        if(longPicLimited && !current){
            ToastUtils.showToast(getApplication().getBaseContext(), R.string.pdf_shell_long_pic_limited);
        }
    }

    public void onPreviewClicked(){
        BaseFragmentActivity activity = getFragmentActivity();
        if(activity == null){
            Logger.debug("SelectPicBottomBarVM","onPreviewClicked: activity is null");
            return;
        }
        openPreview(activity);
    }

    public void onShareClicked(){
        if(callback == null)
        {
            Logger.debug("SelectPicBottomBarVM","Ignore ,onShareClicked mCallback is null ");
            return;
        }
        // The options are read once, so the callback and the share helper receive the same object.
        final Convert2PicOptions options = Convert2PicManager.getInstance().getOptions();
        if(callback != null)
            callback.onShare(options);

        if(shareHelper == null){
            shareHelper = new PicShareHelper(getFragmentActivity());
        }
        shareHelper.share(options);
    }

    /**
     * 累计页面高度超过上限时，标记长图受限
     */
    private void checkLongPicLimit(){
        // Outside long-picture mode the flag stays false.
        final boolean isPicMode = Convert2PicManager.getInstance().getOptions().isLongPic();
        if(!isPicMode){
            return;
        }
        int limit = Convert2PicManager.getInstance().getLongPicLimit();
        int total = Convert2PicManager.getInstance().getPageCount();
        int position = 0;
        float used = 0;
        // For example, with limit 1000 and page heights 400, 400, 400, the running total reaches
        // 800 at i=1, making position 1. At i=2 the total of 1200 passes the limit and the loop
        // stops. Since 1+1 < 3, the pages are marked limited.
        for(int i = 0; i < total; ++i){
            used += Convert2PicManager.getInstance().getPageHeight(i);
            if(used > limit){
                break;
            }
            position = i;
        }
        // If even the first page exceeds the limit, position stays 0, so any document with more
        // than one page is marked limited.
        if(position + 1 < total){
            longPicLimited = true;
        }
    }

    public void onStart() {

    }

    private void openPreview(BaseFragmentActivity activity) {
        // An existing preview fragment is reused. Only if none is found is a new one built through
        // the router path.
        Fragment fragment = activity.findFragment(Convert2PicPreviewFragment.class);
        if (fragment == null) {
            fragment = (Fragment) activity.buildRoute("/pdf/shell/Convert2PicPreviewFragment").navigation();
        }
        // Shown in the shell's content in place of the thumbnail-select screen.
        activity.showFragment(fragment);
    }


    private BaseFragmentActivity getFragmentActivity() {
        if(activityRef != null && activityRef.get() != null) {
            Activity activity = activityRef.get();
            if (activity instanceof BaseFragmentActivity) {
                return (BaseFragmentActivity) activity;
            }
        }
        Logger.debug("SelectPicBottomBarVM","onBackClicked: getActivity is null");
        return null;
    }

    public void setCallback(ShareCallback callback)
    {
        this.callback = callback;
    }

    public void release() {
        ToastUtils.cancel();
        if(shareHelper!=null){
            shareHelper.release();
            shareHelper = null;
        }
        if(callback!=null){
            callback = null;
        }
        // After this, getFragmentActivity returns null, so later preview or share calls find no
        // activity.
        activityRef.clear();
    }

    public interface ShareCallback
    {
        void onShare(Convert2PicOptions options);
    }
}
