/*
 * Backs the convert-to-picture preview screen. It exposes observable flags and colours for data
 * binding and holds the activity through a soft reference. It turns button clicks into calls on
 * two listeners that the fragment registers, one for the preview popup and one for the output
 * popup. It can also swap in the thumbnail-select fragment, share the manager's current options
 * through a lazily created PicShareHelper, and pre-render template images to PNG files on a
 * background task the first time a model is chosen. releaseShare frees the share helper.
 */
package cn.norvavio.pdf.reader.shell.convert2pic.vm;

import android.app.Activity;
import android.arch.lifecycle.AndroidViewModel;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import cn.norvavio.base.util.Logger;
import app.io.task.TaskExecutor;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.viewer.geometry.AppResourceUtils;
import cn.norvavio.pdf.reader.shell.convert2pic.Convert2PicPreviewFragment;
import cn.norvavio.pdf.reader.shell.convert2pic.PicShareHelper;
import cn.norvavio.pdf.reader.shell.convert2pic.Convert2PicConfig;
import cn.norvavio.pdf.reader.shell.convert2pic.manager.Convert2PicManager;
import cn.norvavio.pdf.reader.shell.convert2pic.thumbnail.select.ThumbnailSelectFragment;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;

import java.io.File;
import java.lang.ref.SoftReference;

public class Convert2PicPreviewVM extends AndroidViewModel{

    public ObservableBoolean barVisible = new ObservableBoolean(true);
    public ObservableBoolean selectionEnabled = new ObservableBoolean(false);
    public ObservableInt backgroundColor = new ObservableInt();
    public ObservableInt textColor = new ObservableInt();

    private SoftReference<Activity> activityRef = null;
    private Convert2PicPreviewFragment.PopupActionListener previewCallback;
    private Convert2PicPreviewFragment.OutputPopupListener selectCallback;
    private PicShareHelper shareHelper;

    public Convert2PicPreviewVM(@NonNull Activity activity) {
        super(activity.getApplication());
        activityRef = new SoftReference<>(activity);
    }

    /**
     * Returns null when the soft reference has been cleared or when the activity is not a
     * BaseFragmentActivity. Callers such as openConvert2Pic check for null.
     */
    private BaseFragmentActivity getFragmentActivity() {
        if (activityRef != null && activityRef.get() != null) {
            Activity activity = activityRef.get();
            if (activity instanceof BaseFragmentActivity) {
                return (BaseFragmentActivity) activity;
            }
        }
        return null;
    }

    public void goBack(){
        activityRef.get().onBackPressed();
    }

    public void onConfirm(){
        // setPreviewCallback must have been called first, because this method calls the listener
        // without a null check.
        previewCallback.onOpenPopup();
    }

    public void openConvert2Pic()
    {
        BaseFragmentActivity activity = getFragmentActivity();
        if(activity == null){
            Logger.debug("ThumbnailVM","openConvert2Pic: activity is null");
            return;
        }
        showThumbnailSelect(activity);
    }

    private void showThumbnailSelect(BaseFragmentActivity activity) {
        // An existing ThumbnailSelectFragment is reused. Only if none is found is a new one built
        // through the router path.
        Fragment fragment = activity.findFragment(ThumbnailSelectFragment.class);
        if (fragment == null) {
            fragment = (Fragment) activity.buildRoute("/pdf/shell/ThumbnailSelectFragment").navigation();
        }
        activity.replaceFragment(R.id.pdf_shell_content, fragment);
    }

    public void onModelClicked() {
        if(previewCallback == null)
        {
            Logger.debug("ThumbnailVM", " onModelClicked mCallback is null ");
            return;
        }
        // The listener is told about the click before caching begins, so the model popup does not
        // wait on the file check.
        previewCallback.onModelClicked();
        ensureImagesCached();
        Logger.info("ThumbnailVM", " onModelClicked  ");
    }

    /**
     * 缓存不存在时在后台预先生成图片
     */
    private void ensureImagesCached() {
        final Context context = getFragmentActivity();
        File file = new File(AppResourceUtils.getPngDir(context));
        // The mere existence of the PNG directory counts as a complete cache, so later clicks skip
        // regeneration.
        if(file.exists()){
            return;
        }
        final int[] primaryIds = Convert2PicConfig.getPrimaryTemplates();
        final int[] extraIds = Convert2PicConfig.getExtraTemplates();
        // Primary ids come first, then extra ids. For example, 3 primary and 2 extra ids give 5
        // entries, with the extras at indexes 3 and 4.
        final int[] indexes = new int[primaryIds.length + extraIds.length];
        System.arraycopy(primaryIds, 0, indexes, 0, primaryIds.length);
        System.arraycopy(extraIds, 0, indexes, primaryIds.length, extraIds.length);

        // Saving runs off the calling thread, one raw resource per id in array order. The context
        // is captured when the task is created.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for(int idx : indexes) {
                    AppResourceUtils.saveRawResourceAsPng(context, idx);
                }
            }
        });
    }

    public void onCardClicked(){
        if(previewCallback == null)
        {
            Logger.debug("ThumbnailVM", " onCardClicked mCallback is null ");
            return;
        }
        previewCallback.onCardClicked();
        Logger.info("ThumbnailVM", " onCardClicked  ");

    }

    public void startShare()
    {
        // The helper is created on the first share and reused until releaseShare sets it back to
        // null.
        if(shareHelper == null){
            shareHelper = new PicShareHelper(getFragmentActivity());
        }
        // Options are read from the manager at click time, so they reflect whatever choices were
        // made last.
        shareHelper.share(Convert2PicManager.getInstance().getOptions());
    }

    /**
     * Each of the three actions maps to one OutputPopupListener method. setSelectCallback must
     * have been called before any of them.
     */
    public void onFirstAction()
    {
        selectCallback.onEnabled();
    }

    public void onSecondAction()
    {
        selectCallback.onDisabled();
    }

    public void onThirdAction()
    {
        selectCallback.onClosed();
    }

    public void setPreviewCallback(Convert2PicPreviewFragment.PopupActionListener callback){
        this.previewCallback = callback;
    }

    public void setSelectCallback(Convert2PicPreviewFragment.OutputPopupListener callback){
        this.selectCallback = callback;
    }

    public void onResume()
    {

    }

    public void onPause()
    {

    }

    public void releaseShare() {
        if(shareHelper != null){
            // Setting the field to null after release makes the next startShare build a fresh
            // helper.
            shareHelper.release();
            shareHelper = null;
        }
    }
}
