/*
 * Passes an existing PDF file to Android's print framework unchanged. print checks its inputs and
 * the print service, then starts a job with a FileAdapter. The framework later calls onLayout and
 * then onWrite on that adapter. onWrite copies the file's bytes into the descriptor the framework
 * supplies.
 */
package cn.norvavio.pdf.reader.shell.print;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sends a PDF file to the system print service.
 */
public class PrintHelper {

    /**
     * Does nothing when the file does not exist.
     */
    public void print(Activity activity, String path) {
        // Null arguments return quietly, as a missing file does, so the caller gets no error in
        // any of these cases.
        if (activity == null || path == null) {
            return;
        }
        final File file = new File(path);
        if (!file.exists()) {
            return;
        }
        // getSystemService can return null, and then nothing is printed.
        PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        if (printManager == null) {
            return;
        }
        // The file name becomes the job name. Default attributes leave every print setting to the
        // system.
        printManager.print(file.getName(), new FileAdapter(file), new PrintAttributes.Builder().build());
    }

    /**
     * Hands the file over as it is; the print service lays out its pages.
     */
    private static class FileAdapter extends PrintDocumentAdapter {
        private final File file;

        FileAdapter(File file) {
            this.file = file;
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                             CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }
            // No page count is set, so it stays unknown to the framework.
            PrintDocumentInfo info = new PrintDocumentInfo.Builder(file.getName())
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .build();
            // Passing true reports the layout as changed on every call.
            callback.onLayoutFinished(info, true);
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                            CancellationSignal cancellationSignal, WriteResultCallback callback) {
            try (InputStream in = new FileInputStream(file);
                 OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                // Copies the whole file in 16 KiB chunks, whatever page ranges were requested.
                byte[] buffer = new byte[16 * 1024];
                int n;
                // read returns -1 at the end of the stream. A return of 0 would also end the loop.
                while ((n = in.read(buffer)) > 0) {
                    // Cancellation is checked only between chunks, so a cancel that comes after
                    // the last chunk still finishes the job.
                    if (cancellationSignal.isCanceled()) {
                        callback.onWriteCancelled();
                        return;
                    }
                    out.write(buffer, 0, n);
                }
                // Reports all pages as written, since the file is passed through whole.
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            } catch (IOException e) {
                // Any read or write error fails the job with the exception's message, which may be
                // null. A file deleted since print was called also lands here.
                callback.onWriteFailed(e.getMessage());
            }
        }
    }
}
