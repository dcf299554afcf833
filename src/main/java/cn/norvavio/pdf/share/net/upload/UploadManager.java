/*
 * Sends one file with its token and key as a multipart POST through the shared client. Returns the
 * status code and body text.
 */
package cn.norvavio.pdf.share.net.upload;

import java.io.File;
import java.io.IOException;

import cn.norvavio.pdf.share.http.OkHttpHelper;
import cn.norvavio.pdf.share.net.s3.S3Uploader;
import cn.norvavio.pdf.share.util.ProgressInputStream;
import http.HttpResponse;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Uploads a file as a multipart form with its upload token and key. Blocks the calling thread.
 */
public class UploadManager {

    /** The server's answer, or null when the file could not be sent. */
    public HttpResponse upload(UploadToken token, File file, ProgressInputStream.ProgressListener listener) {
        // Nothing is sent without a token or upload URL, or when the path is missing or is a
        // directory.
        if (token == null || token.uploadUrl == null || file == null || !file.isFile()) {
            return null;
        }
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The token and key parts are added only when present, so the form may hold the file
        // alone.
        if (token.token != null) {
            form.addFormDataPart("token", token.token);
        }
        if (token.key != null) {
            form.addFormDataPart("key", token.key);
        }
        // The file part streams through S3Uploader's body, so the listener sees the bytes as
        // OkHttp writes them.
        form.addFormDataPart("file", file.getName(), S3Uploader.fileBody(file, listener));
        Request request = new Request.Builder().url(token.uploadUrl).post(form.build()).build();
        // The body is read inside the try, before the response is closed.
        try (Response response = OkHttpHelper.getClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            // A non-2xx code is returned as well; the caller checks it.
            return new HttpResponse(response.code(), body == null ? "" : body.string());
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
