/*
 * Renders each selected page to its own bitmap in parallel and saves every bitmap to its own file
 * in the app directory. The file name is a hash of the class name, the document path and the page
 * number. cancelAll submits one PageDrawTask per page to TaskExecutor, then waits on the futures
 * in page order and collects the files. dispose sets a volatile flag and cancels the unfinished
 * futures. Each task checks the flag before it renders and again before it saves.
 */
package cn.norvavio.pdf.reader.shell.convert2pic.export.picture;

import android.graphics.Bitmap;

import base.lib.core.DebugConfig;
import app.io.AppLog;
import app.io.task.TaskExecutor;

import cn.norvavio.moffice.pdf.core.shared.cache.PageCache;
import cn.norvavio.moffice.pdf.core.std.CanvasPageRender.BitmapPool;
import cn.norvavio.pdf.reader.shell.convert2pic.config.ConvertConfig;
import cn.norvavio.pdf.reader.shell.convert2pic.engine.Convert2PicManager;
import cn.norvavio.pdf.share.ShareApplication;
import cn.norvavio.pdf.share.util.file.FileKeyHelper;
import cn.norvavio.pdf.share.util.BitmapUtils;
import cn.norvavio.pdf.viewer.document.DocumentManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class PicsGenerator implements Generator<List<File>> {
    private static final String TAG = "Convert2PicsTool";
    private static boolean debug = DebugConfig.enabled;

    private List<Integer> pageNums = null;
    /**
     * Created by cancelAll; while it is null, dispose can only set the flag.
     */
    private List<Future<File>> futures = null;
    private volatile boolean cancelled = false;

    public PicsGenerator(ConvertConfig configuration) {
        List<Integer> pages = configuration.getPageIndexList();
        if (pages == null || pages.isEmpty()) {
            throw new IllegalArgumentException(" the pageIndex list is null or empty ");
        }
        pageNums = new ArrayList<>(pages.size());
        for (Integer index : pages) {
            // Stores one-based page numbers; PageDrawTask subtracts 1 again when it requests the
            // bitmap.
            pageNums.add(index + 1);
        }
    }

    private File exportFile(String longPicFilePath, Bitmap generated) {
        // Returns null when cancelled after rendering, and no file is written.
        if (cancelled) {
            return null;
        }
        File picFile = new File(longPicFilePath);
        if (picFile.exists()) {
            picFile.delete();
        }
        boolean succeed = BitmapUtils.saveBitmap(generated, longPicFilePath);

        if (debug) {
            AppLog.debug(TAG, "export: saveSucceed = " + succeed);
        }
        BitmapPool.getInstance().clear();
        // A failed save deletes the file, so the caller finds it missing and shares nothing.
        if (!succeed) {
            picFile.delete();
        }
        return picFile;
    }

    /**
     * Builds the output path from the app directory and the hashed page key.
     */
    private String getPageRatio(int pageNumber) {
        return ShareApplication.getInstance().getAppConfig().getDirectory()
                + switchToPage(pageNumber);
    }

    private String switchToPage(int pageNumber) {
        String disk = DocumentManager.getInstance().getOriginalFile().getPath();
        StringBuilder pageKeyBuilder = new StringBuilder();
        pageKeyBuilder.setLength(0);
        // Example key before hashing: "PicsGenerator#/sdcard/a.pdf#3"; it is stable, so the same
        // page of the same document always maps to the same file.
        pageKeyBuilder.append(PicsGenerator.class.getSimpleName())
                .append("#")
                .append(disk)
                .append("#")
                .append(pageNumber);
        return FileKeyHelper.hashKey(pageKeyBuilder.toString());
    }

    private int toPageNumber(int pageNumber) {
        // Same slot height as LongPicGenerator.getPageRatio, including the 12px gap; it is used as
        // the bitmap height.
        return (int) (PageCache.getInstance().getPageScale(pageNumber)
                / (PageCache.getInstance().getPageRatio(pageNumber) / 876.0f) + 0.5f) + 12;
    }


    @Override
    public List<File> cancelAll() throws InterruptedException {
        futures = new ArrayList<>(pageNums.size());
        for (int mPageNum : pageNums) {
            Future<File> future = TaskExecutor.submit(new PageDrawTask(mPageNum));
            futures.add(future);
        }

        List<File> results = new ArrayList<>(pageNums.size());
        try {
            // Waits in submission order, so the results stay in page order; entries are null for
            // tasks that saw the cancel flag.
            for (Future<File> future : futures) {
                if (cancelled) {
                    throw new InterruptedException("some one cancel the tasks");
                }
                File result = future.get();
                results.add(result);
            }
        } catch (ExecutionException e) {
            AppLog.errorWithThrowable(TAG, "generatePicture: Exception", e);
            // A failed page task is rethrown as InterruptedException with the original cause
            // attached, so callers handle a single exception type.
            InterruptedException failure = new InterruptedException("a page task failed");
            failure.initCause(e);
            throw failure;
        }
        // The mismatch is only logged, and the partial list is still returned.
        if (results.size() != pageNums.size()) {
            AppLog.error(TAG, "generatePicture: error state, the result count is not same as target size ");
        }
        return results;
    }

    @Override
    public void dispose() {
        cancelled = true;
        if (futures == null) {
            return;
        }
        for (Future<File> future : futures) {
            if (!future.isDone()) {
                // cancel(true) interrupts tasks that are already running; tasks that have finished
                // are left alone.
                future.cancel(true);
            }
        }
    }

    private class PageDrawTask implements Callable<File> {

        private int mPageNum = 0;

        public PageDrawTask(int pageNum) {
            this.mPageNum = pageNum;
        }

        @Override
        public File call() {
            if (PicsGenerator.this.cancelled) {
                return null;
            }

            if (debug) {
                AppLog.debug(TAG, "draw mPageNum = " + mPageNum);
            }

            // Converts back to the zero-based index and asks for an 876px-wide bitmap of the
            // computed slot height.
            Bitmap image = Convert2PicManager.getInstance().getPageBitmap(mPageNum - 1, 876, toPageNumber(mPageNum));

            String path = getPageRatio(mPageNum);
            return exportFile(path, image);
        }
    }
}
