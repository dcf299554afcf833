/*
 * Static entry point that holds the app Context and flags. One create overload builds a classifier
 * through ClassifierFactory; the other records the Context and copies Config values into
 * ModelConfigStore.
 */
package app.core;

import android.content.Context;
import android.support.annotation.Nullable;

import app.classifier.ClassifierFactory;
import app.classifier.TextClassifier;
import app.config.ModelConfigStore;

public class Initializer {

    private static Context context;
    private static boolean enabled;
    private static boolean debug;
    private static boolean ready;

    public static Context getContext() {
        return context;
    }

    /**
     * Locks on the class, so concurrent classifier creations run one at a time; the result type is
     * inferred at the call site.
     */
    public static synchronized <T extends TextClassifier> T create(Context context, ClassifierFactory.ModelType modelType) {
        return ClassifierFactory.create(context, modelType);
    }

    /**
     * A null config only records the Context. Otherwise the API key goes to setSoPath, the version
     * to setModelVersion and the model name to logMessage.
     */
    public static void create(Context context, @Nullable Config config) {
        Initializer.context = context;
        if (config != null) {
            logMessage(config.getModelName());
            ModelConfigStore.setSoPath(config.getApiKey());
            ModelConfigStore.setModelVersion(config.getVersion());
        }
    }

    public static void logMessage(String log) {
    }

    public static void setEnabled(boolean enabled) {
        Initializer.enabled = enabled;
    }

    public static boolean isReady() {
        return ready;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDebug() {
        return debug;
    }
}
