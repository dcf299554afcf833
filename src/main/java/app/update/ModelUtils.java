/*
 * Helpers for the updater: the download file type for each model type, and a base HTTPS URI whose
 * host depends on the debug flag.
 */
package app.update;

import android.net.Uri;

import app.core.Initializer;
import app.classifier.ClassifierFactory;

public class ModelUtils {

    /**
     * Detection, image and document types map to tflite, the other five listed types map to zip,
     * and any other type stays unknown.
     */
    public static String getModelType(ClassifierFactory.ModelType modelType) {
        String fileType = "unknown";
        switch (modelType) {
            case SCAN_DETECT:
            case IMAGE_CLASSIFY:
            case DOC_CLASSIFY:
                fileType = "tflite";
                break;
            case TITLE_CLASSIFY:
            case LABEL_CLASSIFY:
            case PROMETHEUS_ANALYSE:
            case VOLTUNTEER_CLASSIFY:
            case NOVEL_CLASSIFY:
                fileType = "zip";
        }
        return fileType;
    }

    /**
     * Sets only the scheme and host, so callers append the path and query themselves.
     */
    public static Uri.Builder buildBaseUri() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        if (Initializer.isDebug()) {
            builder.authority("test.models.example");
        } else {
            builder.authority("models.example");
        }
        return builder;
    }
}
