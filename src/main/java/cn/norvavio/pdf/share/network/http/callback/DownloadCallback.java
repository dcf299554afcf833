/*
 * Writes the body to a ".part" file beside the target, then renames it to the target. The target
 * name is only taken once the whole body is written. A failed copy leaves the .part file and an
 * existing target untouched.
 */
package cn.norvavio.pdf.share.network.http.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Saves the response body as directory/fileName and hands the file to onResponse. Progress is
 * reported as the fraction written so far, with the total length in bytes (-1 when unknown).
 */
public abstract class DownloadCallback extends RequestCallback<File> {
    private final String directory;
    private final String fileName;

    public DownloadCallback(String directory, String fileName) {
        // With a null parser the base uses its default ResponseParser. It is unused here, since
        // parseResponse is overridden.
        super(null);
        this.directory = directory;
        this.fileName = fileName;
    }

    @Override
    protected File parseResponse(Response response) throws IOException {
        File dir = new File(directory);
        // A failed mkdirs is only an error when the directory is still missing.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        File target = new File(dir, fileName);
        File partial = new File(dir, fileName + ".part");
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty body");
        }
        long total = body.contentLength();
        long written = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(partial)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                // For example, 4096 of 16384 bytes reports 0.25. An unknown length (-1) reports
                // nothing until the end.
                if (total > 0) {
                    onProgress(written / (float) total, total);
                }
            }
        }
        // The old file is removed first, so the rename does not run into it.
        if (target.exists() && !target.delete()) {
            throw new IOException("cannot replace " + target);
        }
        if (!partial.renameTo(target)) {
            throw new IOException("cannot rename " + partial);
        }
        // The final report is always 1. With an unknown length it carries the bytes written, e.g.
        // (1, 5000) for 5000 bytes.
        onProgress(1f, total > 0 ? total : written);
        return target;
    }
}
