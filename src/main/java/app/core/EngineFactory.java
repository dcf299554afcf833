/*
 * Lazily builds one shared instance tied to the Context of the first getInstance call. Every
 * createEngine call returns a new ModelUpdater on that Context, whatever model type is requested.
 */
package app.core;

import android.content.Context;

import app.classifier.ClassifierFactory;
import app.update.ModelUpdater;

public class EngineFactory implements Engine {

    /**
     * volatile lets the unlocked null check in getInstance see a fully built instance; later calls
     * ignore their Context argument.
     */
    private volatile static EngineFactory instance;
    private Context context;
    private EngineFactory(Context cxt) {
        context = cxt;
    }

    public static EngineFactory getInstance(Context cxt) {
        if (instance == null) {
            synchronized (EngineFactory.class) {
                if (instance == null) {
                    instance = new EngineFactory(cxt);
                }
            }
        }
        return instance;
    }

    @Override
    public ModelUpdater createEngine(ClassifierFactory.ModelType type) {
        return new ModelUpdater(context);
    }
}
