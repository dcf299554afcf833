/*
 * Wraps a stream, counts the bytes read through it, and reports the running total on the main
 * thread after every read call, including one that hits end of stream. Each report is a Runnable
 * posted through MainThreadHandler that reads mBytesRead when it runs. A report can therefore show
 * a total newer than the one at posting time.
 */
package cn.norvavio.pdf.share.util;

import java.io.IOException;
import java.io.InputStream;

public class ProgressInputStream extends InputStream {
    private long mBytesRead = 0;
    private InputStream mInputStream;
    private ProgressListener mListener;

    public interface ProgressListener {
        void onProgress(long bytesRead);
    }

    public ProgressInputStream(InputStream inputStream, ProgressListener listener) {
        this.mInputStream = inputStream;
        this.mListener = listener;
    }

    @Override
    public int read() throws IOException {
        int data = this.mInputStream.read();
        if (data != -1) {
            this.mBytesRead++;
        }
        if (this.mListener != null) {
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // the single-byte count is advanced on the reading thread
                    ProgressInputStream.this.mListener.onProgress(ProgressInputStream.this
                            .mBytesRead);
                }
            });
        }
        return data;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        // Counts only positive results, so -1 at end of stream and 0 leave the total unchanged.
        int actualReadSize = this.mInputStream.read(buffer, offset, count);
        if (actualReadSize > 0) {
            this.mBytesRead += (long) actualReadSize;
        }
        if (this.mListener != null) {
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ProgressInputStream.this.mListener.onProgress(ProgressInputStream.this
                            .mBytesRead);
                }
            });
        }
        return actualReadSize;
    }

    @Override
    public void close() throws IOException {
        // Closing this stream also closes the wrapped stream.
        this.mInputStream.close();
    }
}
