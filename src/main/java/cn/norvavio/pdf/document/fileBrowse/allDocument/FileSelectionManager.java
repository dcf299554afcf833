/*
 * Process-wide singleton that keeps the ordered list of selected document paths. selectFile adds
 * an existing path that is not yet selected and, in the converter flavour, runs ConverterHelper's
 * permission check over the whole selection; deselectFile undoes the permission only when a path
 * was really removed. getSelectedFiles hands out copies, sendFilesToWifi passes them to the Wi-Fi
 * send screen and then clears the selection, and release empties the list and drops the instance.
 */
package cn.norvavio.pdf.document.fileBrowse.allDocument;

import android.content.Context;

import app.io.FileUtils;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.analytics.ShareEventReporter;
import cn.norvavio.pdf.share.converter.ConverterHelper;
import cn.norvavio.pdf.share.util.AppFlavorUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class FileSelectionManager {

    /**
     * Set to null in release, so only an instance obtained from getInstance after release should
     * be used.
     */
    private ArrayList<String> selectedFiles = new ArrayList<>();
    private FileSelectionManager() {
    }

    private void startConvert(Context context, ArrayList<String> selectedFiles, boolean showAd, ConverterHelper.PermissionCallback callback) {
        ConverterHelper.checkPermission(context, selectedFiles, showAd, callback);
    }

    private void stopConverter(Context context) {
        ConverterHelper.undoPermission(context);
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile FileSelectionManager instance;

    public static FileSelectionManager getInstance() {
        if (instance == null) {
            synchronized (FileSelectionManager.class) {
                if (instance == null) {
                    instance = new FileSelectionManager();
                }
            }
        }
        return instance;
    }

    public void clearSelection() {
        selectedFiles.clear();
    }

    public void sendFilesToWifi(Context activity) {
        ShareEventReporter.getInstance().trackQuickShare("tool");
        ArrayList<String> files = getSelectedFiles();
        ARouter.getInstance()
                .build("/wifi/wifiShare/WifiSendActivity")
                .withStringArrayList("EXTRA_FILE_PATHS", files)
                .withTransition(R.anim.file_redar_activity_anim_enter,
                        R.anim.file_redar_activity_anim_exit)
                .navigation(activity);
        // Runs after the route has been built from a copy, so clearing does not empty the list
        // that was passed on.
        clearSelection();
    }

    public void deselectFile(Context context, String documentPath) {
        // Undoes the converter permission only when the path was in the list; an unknown path
        // changes nothing.
        if (selectedFiles.remove(documentPath)) {
            stopConverter(context);
        }
    }

    public void selectFile(Context context, String documentPath, boolean newSelect) {
        // Missing files and duplicates are ignored, so each path appears at most once.
        if (FileUtils.fileExists(documentPath) && !selectedFiles.contains(documentPath)) {
            selectedFiles.add(documentPath);
            if (AppFlavorUtil.isConverter(ShareApplication.getInstance())) {
                // newSelect is passed on as checkPermission's showAd flag, together with the whole
                // current selection.
                startConvert(context, selectedFiles, newSelect, new ConvertSelectionCallback(this, documentPath));
            }
        }
    }


    public boolean isSelected(String path) {
        return selectedFiles.contains(path);
    }


    public void release() {
        if (selectedFiles != null) {
            selectedFiles.clear();
        }
        selectedFiles = null;
        // Clearing the instance makes the next getInstance build a fresh manager with an empty
        // list.
        instance = null;
    }


    public ArrayList<String> getSelectedFiles() {
        // Always returns a new list, so route extras and callers never share the internal one.
        ArrayList<String> files = new ArrayList<>(selectedFiles.size());
        if (selectedFiles.isEmpty()) {
            return files;
        }

        files.addAll(selectedFiles);
        return files;
    }

}
