package app.classifier;

import android.content.Context;

import java.io.File;

import app.util.ClassifyLog;

/**
 * Where each model type's files are unpacked.
 */
public final class ModelDirs {

    private ModelDirs() {
    }

    /**
     * The model type's directory inside the model root; it may not exist yet.
     */
    public static File getModelDir(Context context, ClassifierFactory.ModelType type) {
        return new File(ClassifyLog.getModelDir(context), type.toString());
    }
}
