/*
 * Backs the bottom bar of the picture selection screen with a data-bound selected flag, an enabled
 * flag, and handlers for preview, selection toggle and share. When built, it works out once, from
 * the page ratios held by the Convert2PicManager singleton, whether the pages exceed the
 * long-picture limit. Toggling selection on then shows a short toast. Sharing first notifies a
 * ShareCallback with the current config, then hands the config to a GenerateAndShareTools created
 * on first use. release tears down the toast, the share helper, the callback and the activity
 * reference, after which navigation and sharing find no activity.
 */
package cn.norvavio.pdf.reader.shell.convert2pic.vm;

import android.app.Activity;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import app.io.AppLog;

import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.shell.convert2pic.FillConvert2PicPreviewFragment;
import cn.norvavio.pdf.reader.shell.convert2pic.GenerateAndShareTools;
import cn.norvavio.pdf.reader.shell.convert2pic.engine.Convert2PicManager;
import cn.norvavio.pdf.reader.shell.convert2pic.config.ConvertConfig;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.util.ToastUtils;

import java.lang.ref.SoftReference;

public class FillSelectPicBottomBarVM extends AndroidViewModel {
    public ObservableBoolean isSelected = new ObservableBoolean(false);
    private SoftReference<Activity> activityRef = null;
    private ShareCallback shareCallback = null;
    private GenerateAndShareTools shareController = null;
    public ObservableBoolean isEnabled = new ObservableBoolean(false);
    /**
     * Set only by initLongPicLimit during construction; it is not recomputed if the pages or the
     * config change later.
     */
    private boolean limitReached = false;

    public FillSelectPicBottomBarVM(@NonNull Activity activity) {
        super(activity.getApplication());

        activityRef = new SoftReference<>(activity);
        initLongPicLimit();
    }

    /**
     * After this call getActivity returns null because the soft reference is cleared, so this view
     * model should not be used again.
     */
    public void release() {
        ToastUtils.cancelToast();
        if (shareController != null) {
            shareController.release();
            shareController = null;
        }
        if (shareCallback != null) {
            shareCallback = null;
        }
        activityRef.clear();

    }

    public void onStop() {

    }

    /**
     * 对长图的限制
     */
    private void initLongPicLimit() {
        // Sums page ratios until the running total passes the thumbnail size, and sets the flag
        // when not every page fits. Example: size 3 with ratios 1.0, 1.5, 1.0 gives totals 1.0,
        // 2.5, 3.5; the loop stops at page 2 with lastRetain 1, and 2 < 3 sets the flag. If the
        // first page alone passes the size, lastRetain stays 0, so only documents with more than
        // one page are flagged; zero pages never are.
        ConvertConfig config = Convert2PicManager.getInstance().getConfig();
        // When the config reports not visible, the check is skipped and the limit stays off.
        if (!config.isVisible()) {
            return;
        }
        int thumbnailSize = Convert2PicManager.getInstance().getThumbnailSize();
        float totalRatio = 0.f;
        int pageCount = Convert2PicManager.getInstance().getPageCount();
        int lastRetain = 0;
        for (int i = 0; i < pageCount; i++) {
            float pageRatio = Convert2PicManager.getInstance().getPageRatio(i);
            totalRatio += pageRatio;
            if (totalRatio > thumbnailSize) {
                break;
            }
            lastRetain = i;
        }
        if ((lastRetain + 1) < pageCount) {
            limitReached = true;
        }
    }

    public void onPreviewClicked() {
        BaseFragmentActivity activity = getActivity();
        if (activity == null) {
            AppLog.error("FillSelectPicBottomBarVM", "onPreviewClicked: activity is null");
            return;
        }
        showPreviewFragment(activity);
    }

    /**
     * Flips the flag; the toast appears only when the new state is selected, so deselecting is
     * silent.
     */
    public void toggleSelected() {
        boolean selected = !isSelected.get();
        isSelected.set(selected);
        // 此处限制长图分享
        if (limitReached && selected) {
            ToastUtils.showShort(getApplication().getBaseContext(), R.string.pdf_shell_long_pic_limited);
        }
    }

    /**
     * Without a callback nothing is shared at all; with one, the callback sees the config before
     * the share helper runs.
     */
    public void onShareClicked() {
        if (shareCallback == null) {
            AppLog.error("FillSelectPicBottomBarVM", "Ignore ,onShareClicked mCallback is null ");
            return;
        }
        ConvertConfig convertConfig = Convert2PicManager.getInstance().getConfig();
        if (shareCallback != null) {
            shareCallback.onShare(convertConfig);
        }
        // The helper is built once, with the activity that is current at the first share, and kept
        // until release.
        if (shareController == null) {
            shareController = new GenerateAndShareTools(getActivity());
        }
        shareController.share(convertConfig);
    }

    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    /**
     * Reuses a FillConvert2PicPreviewFragment the activity already holds, or else builds one from
     * the router path, then passes it to the activity's showFragment.
     */
    private void showPreviewFragment(BaseFragmentActivity activity) {
        Fragment fragment = activity.findFragmentByClass(FillConvert2PicPreviewFragment.class);
        if (fragment == null) {
            fragment = (Fragment) activity.buildRoute(
                    "/fill/pdf/shell/FillConvert2PicPreviewFragment").navigation();
        }
        activity.showFragment(fragment);
    }

    /**
     * Logs and returns null when the reference is cleared or collected, or when the activity is
     * not a BaseFragmentActivity.
     */
    private BaseFragmentActivity getActivity() {
        if (activityRef != null && activityRef.get() != null) {
            Activity activity = activityRef.get();
            if (activity instanceof BaseFragmentActivity) {
                return (BaseFragmentActivity) activity;
            }
        }
        AppLog.error("FillSelectPicBottomBarVM", "onBackClicked: getActivity is null");
        return null;
    }

    public interface ShareCallback {
        void onShare(ConvertConfig convertConfig);
    }
}
