/*
 * Backs the preview screen of the picture conversion flow with data-bound observable flags and
 * colors plus a set of click handlers. Card, model and thumbnail clicks go to a
 * PreviewActionListener. QR toggles and dismiss requests go to a PopupCallback, and both must be
 * set before those handlers run. Sharing reads the config from the Convert2PicManager singleton
 * and hands it to a GenerateAndShareTools built on first use and kept until
 * releaseShareController. Navigation works only when the held activity is a BaseFragmentActivity.
 */
package cn.norvavio.pdf.reader.shell.convert2pic.vm;

import android.app.Activity;
import android.arch.lifecycle.AndroidViewModel;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import app.io.AppLog;

import app.io.task.TaskExecutor;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.shell.convert2pic.Convert2PicResources;
import cn.norvavio.pdf.reader.shell.convert2pic.FillConvert2PicPreviewFragment;
import cn.norvavio.pdf.reader.shell.convert2pic.GenerateAndShareTools;
import cn.norvavio.pdf.reader.shell.convert2pic.engine.Convert2PicManager;
import cn.norvavio.pdf.reader.shell.convert2pic.config.ConvertConfig;
import cn.norvavio.pdf.reader.shell.convert2pic.thumbnail.select.ThumbnailSelectFragment;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.viewer.geometry.AppResourceUtils;

import java.io.File;
import java.lang.ref.SoftReference;

public class FillConvert2PicPreviewVM extends AndroidViewModel {
    /**
     * Data binding reads these observable fields; visible starts true, selected starts false, and
     * both colors start at 0 until set.
     */
    public ObservableBoolean isVisible = new ObservableBoolean(true);

    public ObservableBoolean isSelected = new ObservableBoolean(false);

    public ObservableInt backgroundColor = new ObservableInt();

    public ObservableInt textColor = new ObservableInt();

    /**
     * A soft reference, so the view model does not by itself keep the activity alive; get() may
     * return null once the activity is collected.
     */
    private SoftReference<Activity> activityRef = null;

    /**
     * Receives QR enable, QR disable and dismiss requests; enableQr, disableQr and requestDismiss
     * call it without a null check.
     */
    private FillConvert2PicPreviewFragment.PopupCallback previewListener;
    private GenerateAndShareTools shareController;

    /**
     * Receives card, model and output requests; onThumbnailClicked calls it without a null check.
     */
    private FillConvert2PicPreviewFragment.PreviewActionListener previewCallback;

    public void onStop() {

    }

    public FillConvert2PicPreviewVM(@NonNull Activity activity) {
        super(activity.getApplication());
        activityRef = new SoftReference<>(activity);
    }

    public void setCallback(FillConvert2PicPreviewFragment.PreviewActionListener callback) {
        previewCallback = callback;
    }

    public void setListener(FillConvert2PicPreviewFragment.PopupCallback listener) {
        previewListener = listener;
    }

    /**
     * Releases the share helper and drops it, so the next onShareClicked builds a fresh one; a
     * second call does nothing because of the null check.
     */
    public void releaseShareController() {
        if (shareController != null) {
            shareController.release();
            shareController = null;
        }
    }

    public void onBackClicked() {
        activityRef.get().onBackPressed();
    }

    /**
     * Returns null when the reference is unset or collected, or when the activity is not a
     * BaseFragmentActivity, so callers must check the result.
     */
    private BaseFragmentActivity getActivity() {
        if (activityRef == null || activityRef.get() == null) {
            return null;
        }
        Activity activity = activityRef.get();
        return activity instanceof BaseFragmentActivity ? ((BaseFragmentActivity) activity) : null;
    }

    /**
     * Saves each top and bottom raw image as a PNG on a background task, but only when the PNG
     * directory does not exist yet; if it exists, nothing is written.
     */
    private void clearTempPics() {
        final Context context = getActivity();
        File pngDir = new File(AppResourceUtils.getPngDir(context));
        if (pngDir.exists()) {
            return;
        }
        int[] topImages = Convert2PicResources.getTopImages();
        int[] bottomImages = Convert2PicResources.getBottomImages();
        // Joins both id arrays into one with the top images first; for example, 3 top and 2 bottom
        // ids give five entries, with the bottom ids at indexes 3 and 4.
        final int[] all = new int[topImages.length + bottomImages.length];
        System.arraycopy(topImages, 0, all, 0, topImages.length);
        System.arraycopy(bottomImages, 0, all, topImages.length, bottomImages.length);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (int id : all) {
                    AppResourceUtils.saveRawResourceAsPng(context, id);
                }
            }
        });
    }

    public void onCardClicked() {
        if (previewCallback == null) {
            AppLog.error("ThumbnailVM", " onCardClicked mCallback is null ");
            return;
        }
        previewCallback.onCardClicked();
        AppLog.debug("ThumbnailVM", " onCardClicked  ");
    }

    public void onModelClicked() {
        if (previewCallback == null) {
            AppLog.error("ThumbnailVM", " onModelClicked mCallback is null ");
            return;
        }
        // The callback is notified first; the PNG step then uses the activity as its context and
        // hands its writes to a background task.
        previewCallback.onModelClicked();
        clearTempPics();
        AppLog.debug("ThumbnailVM", " onModelClicked  ");
    }

    public void onThumbnailClicked() {
        previewCallback.onOutputRequested();
    }

    public void openConvert2Pic() {
        BaseFragmentActivity activity = getActivity();
        if (activity == null) {
            AppLog.error("ThumbnailVM", "openConvert2Pic: activity is null");
            return;
        }
        showThumbnailFragment(activity);
    }

    public void onResume() {

    }

    /**
     * Builds the share helper on the first click with the current activity and reuses it on later
     * clicks; the config is read fresh from the manager singleton each time.
     */
    public void onShareClicked() {
        if (shareController == null) {
            shareController = new GenerateAndShareTools(getActivity());
        }
        ConvertConfig convertConfig = Convert2PicManager.getInstance().getConfig();
        shareController.share(convertConfig);
    }

    public void enableQr() {
        previewListener.onQrEnabled();
    }

    public void disableQr() {
        previewListener.onQrDisabled();
    }

    public void requestDismiss() {
        previewListener.onDismissRequested();
    }

    /**
     * Reuses a ThumbnailSelectFragment the activity already holds, or else creates one through the
     * router path, then swaps it into the shell content container with an animation.
     */
    private void showThumbnailFragment(BaseFragmentActivity activity) {
        Fragment fragment = activity.findFragmentByClass(ThumbnailSelectFragment.class);
        if (fragment == null) {
            fragment = (Fragment) activity.buildRoute("/pdf/shell/ThumbnailSelectFragment").navigation();
        }
        activity.replaceFragmentWithAnim(R.id.pdf_shell_content, fragment);
    }
}
