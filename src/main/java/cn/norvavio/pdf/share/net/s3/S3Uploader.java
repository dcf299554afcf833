package cn.norvavio.pdf.share.net.s3;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import cn.norvavio.pdf.share.http.OkHttpHelper;
import cn.norvavio.pdf.share.util.ProgressInputStream;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Puts a file's content to object storage, reporting the bytes sent. Blocks the calling thread.
 */
public class S3Uploader {

    /**
     * The file's content as a request body, read through ProgressInputStream, which reports to
     * listener.
     */
    public static RequestBody fileBody(final File file, final ProgressInputStream.ProgressListener listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try (InputStream in = new ProgressInputStream(new FileInputStream(file), listener);
                     Source source = Okio.source(in)) {
                    sink.writeAll(source);
                }
            }
        };
    }

    /** The (closed) response of the PUT, or null when it could not be sent. */
    public Response upload(S3UploadInfo info, File file, ProgressInputStream.ProgressListener listener) {
        RequestBody body = fileBody(file, listener);
        Request.Builder builder = new Request.Builder().url(info.url).put(body);
        for (Map.Entry<String, String> header : info.headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        try (Response response = OkHttpHelper.getClient().newCall(builder.build()).execute()) {
            return response;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
