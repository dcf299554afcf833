/*
 * Posts a JSON report as a URL-encoded form to the upload_data endpoint under the base URI, tagged
 * with project PROMETHEUS_ANALYSE and device android. The outcome is only logged: the response
 * code on success or the exception message on failure, and nothing is returned to the caller.
 */
package app.report;

import android.net.Uri;

import app.classifier.ClassifierFactory;
import app.update.ModelUtils;
import app.util.ClassifyLog;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class ReportUploader {
    /**
     * Builds the form body: the keys and the report JSON pass through URLEncoder. The md5 and
     * the literal "txt" are appended as given, and the parameter field is always sent with an
     * empty value.
     */
    private static String buildBody(String reportsJson) {
        String body;

        try {
            body = URLEncoder.encode(ReportParams.messageKey, "UTF-8") + '=' + URLEncoder.encode(reportsJson, "UTF-8");
            body += '&' +
                    URLEncoder.encode(ReportParams.md5Key, "UTF-8") + '=' + ClassifyLog.md5(reportsJson);
            body += '&' +
                    URLEncoder.encode(ReportParams.fileTypeKey, "UTF-8") + '=' + "txt";
            body += '&' +
                    URLEncoder.encode(ReportParams.parameterKey, "UTF-8") + '=';
        } catch (UnsupportedEncodingException e) {
            body = "";
            ClassifyLog.error(e.getMessage());
        }
        return body;
    }

    public static void report(String reportsJson) {
        Uri.Builder builder = ModelUtils.buildBaseUri();

        // The project query value is the PROMETHEUS_ANALYSE type's string form, and equ is fixed
        // to android.
        builder.appendPath(ReportParams.uploadPath).appendQueryParameter(ReportParams.projectKey,
                ClassifierFactory.ModelType.PROMETHEUS_ANALYSE.toString()).
                appendQueryParameter(ReportParams.equipmentKey, "android");

        String err;
        try {
            URL url = new URL(builder.build().toString());

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-type", ReportParams.contentType);
                connection.setRequestProperty("charset", "UTF-8");

                OutputStream output = connection.getOutputStream();
                try {
                    // If encoding failed, buildBody returned an empty string and an empty form is
                    // posted.
                    output.write(buildBody(reportsJson).getBytes());
                    output.flush();
                } finally {
                    output.close();
                }

                // getResponseCode completes the exchange; any status, success or not, is only
                // logged.
                ClassifyLog.info("reportPrometheus result: " + connection.getResponseCode());
                // Returning here skips the error log below, which only a caught exception reaches.
                return;
            } finally {
                // Runs on both the return and the exception paths, releasing the connection.
                connection.disconnect();
            }
        } catch (MalformedURLException e) {
            err = e.getMessage();
        } catch (IOException e) {
            err = e.getMessage();
        }
        ClassifyLog.error(err);
    }

}
