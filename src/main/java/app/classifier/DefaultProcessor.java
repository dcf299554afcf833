/*
 * Fallback processor for the DEFAULT model type: it reports ready, prepares nothing, returns null
 * for any input, and on close logs an error only when Initializer.isEnabled() is true.
 */
package app.classifier;

import android.content.Context;

import app.core.Initializer;
import app.util.ClassifyLog;

public class DefaultProcessor extends BaseProcessor<Object, Object> {

    public DefaultProcessor(Context context) {
        super(context);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void prepare() {

    }

    @Override
    public Object doProcess(Object data) {
        return null;
    }

    @Override
    public ClassifierFactory.ModelType getModelType() {
        return ClassifierFactory.ModelType.DEFAULT;
    }

    @Override
    public void close() {
        if (Initializer.isEnabled()) {
            ClassifyLog.error("so library not loaded or so library not downloaded");
        }

    }
}
