/*
 * Base class with an onStarted hook that does nothing unless overridden.
 */
package app.update.model;

public abstract class ModelCallback {
    public void onStarted(String modelType) {
    }
}
