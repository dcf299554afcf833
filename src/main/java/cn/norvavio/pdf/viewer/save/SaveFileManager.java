/*
 * Supplies the file hooks a PdfSaver uses: choosing a temporary file to write into, then
 * committing it to the destination and updating the crash-history record for the cache copy.
 * createTempFile either reuses a file picked by findReusableFile or empties a hidden .temp file
 * beside the cache file. lastFile remembers which case happened, so isReusedFile can report it. A
 * save whose destination is the cache file records a crash entry first and marks it temporary once
 * committed, while a commit to any other path removes the selected record.
 */
package cn.norvavio.pdf.viewer.save;

import android.net.Uri;
import android.os.Build;

import app.io.AppLog;
import app.io.FileUtils;

import cn.norvavio.moffice.pdf.core.io.SaveFileDelegate;
import cn.norvavio.pdf.share.crash.CrashHistoryManager;
import cn.norvavio.pdf.share.crash.CrashRecord;
import cn.norvavio.pdf.share.external.ExternalStorageHelper;
import cn.norvavio.pdf.share.external.StorageInfo;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.document.DocumentManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class SaveFileManager implements SaveFileDelegate {
    private static final String TAG = "SaveFileManager";
    private File lastFile = null;

    @Override
    public File createTempFile(boolean async, File dstFile, boolean overWrite) {
        File cacheFile = DocumentManager.getInstance().getCacheFile();
        if (cacheFile == null) return null;

        // Assigned on every call, so a fresh .temp file leaves it null and isReusedFile then
        // returns false.
        lastFile = findReusableFile(async, cacheFile, dstFile, overWrite);
        if (lastFile != null) return lastFile;

        try {
            File newFile;
            // For a cache file at /a/b/doc.cache this gives /a/b/.temp, the same file on every
            // call.
            newFile = new File(cacheFile.getParent() + "/.temp");
            FileUtils.createFile(newFile.getPath(), false);
            // A file that createFile did not bring into existence gives no save target.
            if (!newFile.exists()) return null;

            // Opening with append false and writing nothing truncates the file, discarding earlier
            // temp content.
            FileWriter fw = new FileWriter(newFile, false);
            fw.write("");
            fw.flush();
            fw.close();

            return newFile;
        } catch (IOException e) {
            AppLog.errorWithThrowable(TAG, "createTempFile: ", e);
        }
        return null;
    }

    private File findReusableFile(boolean async, File cacheFile, File dstFile, boolean overWrite) {
        // 保存路径与缓存路径相同时，记录保存任务，直接返回
        if (cacheFile.equals(dstFile)) {
            recordSaveTask(overWrite, cacheFile);
            return null;
        }
        if (!async) {
            // Synchronous calls only: reuse needs a selected crash record whose immutable flag
            // equals overWrite.
            CrashRecord record = CrashHistoryManager.getInstance().getSelected();
            // 复用的条件
            if (record != null && record.isImmutable() == overWrite) {
                // 复用缓存文件或当前打开的文件，都不可用时返回null
                if (cacheFile.exists()) {
                    return cacheFile;
                } else {
                    // Without a cache file, the opened file is offered only when it is a separate
                    // copy from the original and still exists.
                    File openingFile = DocumentManager.getInstance().getCurrentFile();
                    if(!openingFile.equals(DocumentManager.getInstance().getOriginalFile())
                            && openingFile.exists()){
                        return openingFile;
                    }
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public void deleteFile(File newFile) {
        if (newFile != null && newFile.exists())
            newFile.delete();
    }

    @Override
    public boolean isReusedFile(File file, boolean overWrite) {
        return lastFile != null;
    }

    @Override
    public boolean commitFile(File srcFile, File dstFile) {
        if (copyToTarget(srcFile, dstFile)) {
            updateSaveTask(dstFile);
            return true;
        }
        return false;

    }

    private boolean copyToTarget(File tempFile, File dstFile) {
        StorageInfo storageInfo = ExternalStorageHelper.getStorageInfo(dstFile);
        // Writable external storage on API 19+ is written through a document Uri, a new document
        // when the target is missing and otherwise one derived from its path. Every other target
        // gets a file move.
        if (storageInfo != null && storageInfo.writable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            boolean firstTime = !dstFile.exists();
            // 目标文件路径
            String targetPath = dstFile.getAbsolutePath();
            // 首次，在目标路径创建文件，非首次，获取文件真实路径
            Uri targetUri = firstTime ? ExternalStorageHelper.createDocumentForPath(targetPath)
                    : Uri.parse(ExternalStorageHelper.toDocumentPath(targetPath));

            return ExternalStorageHelper.copyFileToUri(targetUri, tempFile);
        } else {
            // 将临时文件写入目标路径
            return FileUtils.moveFileSafely(tempFile, dstFile);
        }
    }


    private void updateSaveTask(File dstFile) {
        File cacheFile = DocumentManager.getInstance().getCacheFile();
        CrashRecord record = CrashHistoryManager.getInstance()
                .getSelected();
        if (record == null) return;
        // 保存到其他文件了
        if (!cacheFile.equals(dstFile)) {
            CrashHistoryManager.getInstance()
                    .removeRecord(record);
        } else {
            // Committing to the cache path keeps the record but flags it temporary and persists
            // it.
            record.setTemporary(true);
            CrashHistoryManager.getInstance()
                    .saveRecord(record);
        }
    }

    private void recordSaveTask(boolean overWrite, File cacheFile) {
        CrashRecord record = CrashHistoryManager.getInstance().getSelected();
        if (null == record) {
            record = new CrashRecord();
        }
        File originFile = DocumentManager.getInstance().getOriginalFile();
        File currentFile = DocumentManager.getInstance().getCurrentFile();
        record.setSourceFile(originFile.getAbsolutePath());
        record.setOpeningFile(currentFile.getAbsolutePath());
        record.setBackupFile(cacheFile.getAbsolutePath());
        record.setTemporary(false);
        // The immutable flag stores overWrite, which findReusableFile later compares to decide
        // reuse.
        record.setImmutable(overWrite);
        record.setMode(DataStates.getInstance().getMode());
        CrashHistoryManager.getInstance()
                .saveRecord(record);
    }

}
