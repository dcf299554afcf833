/*
 * Handles the actions of an image preview dialog: saving the image file into the device media
 * store, sharing it through a system share sheet, or just dismissing. The dialog is held through a
 * SoftReference, and every action cancels it first. A save runs on a TaskExecutor thread, and its
 * Future is kept so that a second save is ignored while one is still running and cancelSave can
 * interrupt it.
 */
package cn.norvavio.pdf.reader.shell.imgpreview;

import android.app.Dialog;
import android.arch.lifecycle.AndroidViewModel;
import android.content.Context;
import android.provider.MediaStore;

import app.io.FileUtils;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.share.util.StringUtil;
import app.io.task.TaskExecutor;
import cn.norvavio.pdf.reader.R;
import cn.norvavio.pdf.reader.core.ReaderManager;
import cn.norvavio.pdf.share.ui.widgets.share.SystemShare;
import cn.norvavio.pdf.share.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.SoftReference;
import java.util.concurrent.Future;

public class ImgPreviewDialogVM extends AndroidViewModel {

    private String imagePath = null;
    /**
     * Future of the latest save; null when no save has started or after cancelSave.
     */
    private Future saveTask = null;
    private SoftReference<Dialog> dialogRef = null;

    /**
     * The AndroidViewModel application comes from the reader's current activity, not from the
     * dialog.
     */
    public ImgPreviewDialogVM(Dialog dialog, String imagePath) {
        super(ReaderManager.getInstance().getReader().getActivity().getApplication());
        this.imagePath = imagePath;
        dialogRef = new SoftReference<>(dialog);
    }

    private void shareImage(Context context, String imagePath) {
        // A missing file makes sharing a silent no-op.
        if (!FileUtils.fileExists(imagePath)) {
            return;
        }
        new SystemShare.Builder(context).setMimeType("image/*").setFile(new File(imagePath)).setMultiple(false).build().share();
    }

    /**
     * Returns true only when insertImage hands back a non-empty string. A null or missing file
     * returns false without touching the media store.
     */
    private boolean saveToGallery(File ImgFile, Context ctx) {
        if (ImgFile == null || !ImgFile.exists()) {
            return false;
        }
        try {
            // Copies the file into the media store, with the file name as title and "pdf_img" as
            // description.
            String path = MediaStore.Images.Media.insertImage(
                    ctx.getContentResolver(),
                    ImgFile.getPath(),
                    ImgFile.getName(),
                    "pdf_img");
            return !StringUtil.isNullOrEmpty(path);
        } catch (FileNotFoundException e) {
            Logger.error("ImgPreviewDialogVM", "save2SysPhoto ", e);
            return false;
        }
    }

    public void onSave() {
        dialogRef.get().cancel();
        // A save whose Future is not done yet blocks a new one, so rapid taps don't insert the
        // image twice.
        if (saveTask != null && !saveTask.isDone()) {
            Logger.debug("ImgPreviewDialogVM", "Ignore onSave , reason: the task is running");
            return;
        }
        saveTask = TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a TaskExecutor thread. The success toast shows only when the media store
                // returned a non-empty string.
                if (saveToGallery(new File(imagePath), dialogRef.get().getContext())) {
                    ToastUtils.showToast(ReaderManager.getInstance().getReader().getActivity(), R.string.pdf_menu_img_save_success);
                } else {
                    ToastUtils.showToast(ReaderManager.getInstance().getReader().getActivity(), R.string.pdf_menu_img_save_fail);
                }
            }
        });
    }

    public void onShare() {
        dialogRef.get().cancel();
        shareImage(dialogRef.get().getContext(), imagePath);
    }

    public void onCancel() {
        dialogRef.get().cancel();
    }

    /**
     * cancel(true) may interrupt a running save. Clearing the field lets the next onSave start
     * fresh.
     */
    public void cancelSave() {
        if (saveTask != null) {
            saveTask.cancel(true);
        }
        saveTask = null;
    }
}
