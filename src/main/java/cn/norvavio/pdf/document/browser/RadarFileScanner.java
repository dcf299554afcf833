/*
 * Lists the files that sit directly inside a set of scan roots under external storage and turns
 * them into document entities tagged with the root's label. collectFiles walks each distinct root
 * once, filters the children by visibility and type, and wraps them. getRadarFiles sorts the
 * result and drops entries without a source label. It returns null when there is nothing to
 * return, and the two wrapper methods turn that null into an empty list.
 */
package cn.norvavio.pdf.document.browser;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;

import app.io.AppLog;

import cn.norvavio.pdf.document.fileradar.FileItemUtil;
import cn.norvavio.pdf.document.fileradar.FileTypeRegistry;
import cn.norvavio.pdf.document.data.local.db.entity.FileInfo;
import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.document.entites.FileDocumentEntity;
import cn.norvavio.pdf.document.entites.FileTypeUtil;
import cn.norvavio.pdf.document.entites.ScanRootEntry;
import cn.norvavio.pdf.share.util.AppFlavorUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class RadarFileScanner {
    @NonNull
    private static FileInfo toRadarFile(boolean fromCn, ScanRootEntry radarBean, File item) {
        FileInfo fileInfo = FileItemUtil.createItem(item);
        // fromCn picks which of the root's two labels becomes the source; for example, false
        // yields dirEn.
        fileInfo.setFromWhere(fromCn ? radarBean.dirCn : radarBean.dirEn);
        fileInfo.setDirCn(radarBean.dirCn);
        fileInfo.setDirEn(radarBean.dirEn);
        fileInfo.setModifyTime(new Date(item.lastModified()));
        return fileInfo;
    }

    public static ArrayList<DocumentEntity> getRadarFilesForDir(boolean fromCn, ScanRootEntry bean, Context context) {
        ArrayList<DocumentEntity> files = getRadarFiles(fromCn, new ScanRootEntry[]{bean}, context);
        return files == null ? new ArrayList<>() : files;
    }

    public static ArrayList<DocumentEntity> getRadarFiles(boolean fromCn, ScanRootEntry[] radarBeans, Context context) {
        // Null or empty input and an empty scan both return null rather than an empty list.
        if (radarBeans == null || radarBeans.length <= 0) {
            return null;
        }
        ArrayList<DocumentEntity> items = collectFiles(fromCn, radarBeans, context);
        if (items.isEmpty()) {
            AppLog.debug("RadarFilesMsg", "getRadarFiles() items is null");
            return null;
        }
        FileItemUtil.sortItems(items);
        ArrayList<DocumentEntity> actualItems = new ArrayList<>();
        // Filtering runs after sorting, so the kept entries stay in sorted order.
        for (DocumentEntity item : items) {
            if (item.getFromWhere() != null) {
                actualItems.add(item);
            }
        }
        return actualItems;
    }

    /**
     * Always uses the dirEn label as the source.
     */
    public static ArrayList<DocumentEntity> getRadarFilesNoLocal(ScanRootEntry[] bean, Context context) {
        ArrayList<DocumentEntity> files = getRadarFiles(false, bean, context);
        return files == null ? new ArrayList<>() : files;
    }

    private static boolean isSupportedFile(File file) {
        return file.exists() && file.isFile() && new FileTypeRegistry().isSharedFile(file.getName());
    }

    private static ArrayList<DocumentEntity> collectFiles(boolean fromCn, ScanRootEntry[] radarBeans, Context context) {
        ArrayList<DocumentEntity> items = new ArrayList<>();
        ArrayList<String> scannedPaths = new ArrayList<>();
        for (ScanRootEntry bean : radarBeans) {
            if (bean != null) {
                // relativePath is appended directly to the storage root path, so it must carry its
                // own leading separator, e.g. "/Download".
                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + bean.relativePath);
                if (dir.exists() && dir.isDirectory()) {
                    // Paths are compared in lower case, so two roots that differ only by case are
                    // scanned once, and the first root's labels win.
                    if (scannedPaths.isEmpty() || !scannedPaths.contains(dir.getAbsolutePath().toLowerCase())) {
                        scannedPaths.add(dir.getAbsolutePath().toLowerCase());
                        File[] children = dir.listFiles();
                        if (children != null && children.length > 0) {
                            // Only direct children are read; subfolders are not searched.
                            for (File file : children) {
                                if (!file.isDirectory() && !file.isHidden()
                                        && FileTypeUtil.isSupportedPath(file.getAbsolutePath())
                                        && (isSupportedFile(file) || AppFlavorUtil.isConverter(context))) {
                                    items.add(new FileDocumentEntity(toRadarFile(fromCn, bean, file)));
                                }
                            }
                        }
                    }
                }
            }
        }
        return items;
    }
}
